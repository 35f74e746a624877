package com.ralnelin.pelrirex.data.server.dashboard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.util.core.ModelEntity
import com.ralnelin.pelrirex.util.core.default

data class MeetingsInfoEntity(
    var total: Int,
    var info: List<DashboardOverviewEntity>,
) : ModelEntity() {
    override fun toModel(json: String) {
        // Gson parses into a temporary instance, and its fields are then copied onto this one,
        // because toModel returns nothing and callers keep using this object.
        val tempItem: MeetingsInfoEntity =
            Gson().fromJson(json, object : TypeToken<MeetingsInfoEntity>() {}.type)
        this.total = tempItem.total
        this.info = tempItem.info
    }

    fun toDomain(): MeetingsInfo {
        return MeetingsInfo(
            total = this.total,
            info = this.info.map { it.toDomain() }
        )
    }

    companion object {
        fun empty(): MeetingsInfoEntity {
            return MeetingsInfoEntity(
                total = Int.default(),
                info = emptyList(),
            )
        }
    }
}
