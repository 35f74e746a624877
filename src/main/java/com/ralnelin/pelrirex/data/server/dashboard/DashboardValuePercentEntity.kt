package com.ralnelin.pelrirex.data.server.dashboard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValuePercent
import com.ralnelin.pelrirex.data.model.dashboard.OSCILLATION
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.util.core.ModelEntity
import com.ralnelin.pelrirex.util.core.default
import com.ralnelin.pelrirex.util.core.empty

data class DashboardValuePercentEntity(
    var value: Int,
    var oscillation: String,
    var percent: Float? = 0f
) : ModelEntity() {
    companion object {
        /**
         * The placeholder's section is preset to MEMBERSHIP_SIZE, the same default the plain
         * figure entity uses.
         */
        fun empty() = DashboardValuePercentEntity(
            value = Int.default(),
            oscillation = String.empty(),
            percent = Float.default()
        ).apply {
            section = SECTION_TYPE.MEMBERSHIP_SIZE

        }
    }

    var name: Int = Int.default()
    var image = Int.default()
    var section: SECTION_TYPE? = null

    override fun toModel(json: String) {
        val entity =
            Gson().fromJson<DashboardValuePercentEntity>(json,
                object : TypeToken<DashboardValuePercentEntity>() {}.type)

        value = entity.value
        oscillation = entity.oscillation

        name = entity.name
        image = entity.image
        section = entity.section
        percent = entity.percent
    }

    /**
     * A null percent, for example when the JSON sets it to null, becomes Float.default(). An
     * unmatched oscillation string falls back to EQUALS.
     */
    fun toDomain() = DashboardValuePercent(
        image = image,
        value = value,
        oscillation = OSCILLATION.values().firstOrNull { it.stringVal == oscillation } ?: OSCILLATION.EQUALS,
        sectionType = section,
        percent = percent ?: Float.default()
    )
}
