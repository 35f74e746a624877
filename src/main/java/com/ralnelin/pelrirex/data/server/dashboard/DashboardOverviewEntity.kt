package com.ralnelin.pelrirex.data.server.dashboard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.util.core.ModelEntity
import com.ralnelin.pelrirex.util.core.default

data class DashboardOverviewEntity(
    var id: Int? = null,
    var date: Long? = null,
    var males: DashboardValueEntity,
    var females: DashboardValueEntity,
    var totalSaving: DashboardValueEntity,
    var totalGivens: DashboardValueEntity,
    var totalOutstandingLoans: DashboardValueEntity,
    var avgAttendance: DashboardValuePercentEntity
) : ModelEntity() {
    companion object {
        /**
         * Builds a placeholder whose nested figures come from their own empty() factories, so
         * every non-null field has a value before any JSON is loaded.
         */
        fun empty() = DashboardOverviewEntity(
            id = Int.default(),
            date = Long.default(),
            males = DashboardValueEntity.empty(),
            females = DashboardValueEntity.empty(),
            totalSaving = DashboardValueEntity.empty(),
            totalGivens = DashboardValueEntity.empty(),
            totalOutstandingLoans = DashboardValueEntity.empty(),
            avgAttendance = DashboardValuePercentEntity.empty()
        )
    }

    override fun toModel(json: String) {
        // Gson builds a separate instance, and its fields are then copied onto this one, so
        // callers keep the same object reference after parsing.
        val entity =
            Gson().fromJson<DashboardOverviewEntity>(json, object : TypeToken<DashboardOverviewEntity>() {}.type)

        id = entity.id
        date = entity.date

        males = entity.males
        females = entity.females
        avgAttendance = entity.avgAttendance

        totalSaving = entity.totalSaving
        totalGivens = entity.totalGivens
        totalOutstandingLoans = entity.totalOutstandingLoans
    }

    /**
     * The names change here: avgAttendance becomes attendees and totalGivens becomes totalLoans.
     */
    fun toDomain() = DashboardOverview(
        id = id,
        date = date,
        males = males.toDomain(),
        females = females.toDomain(),
        attendees = avgAttendance.toDomain(),
        totalSaving = totalSaving.toDomain(),
        totalLoans = totalGivens.toDomain(),
        totalOutStandingLoans = totalOutstandingLoans.toDomain()
    )
}
