package com.ralnelin.pelrirex.data.server.dashboard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValue
import com.ralnelin.pelrirex.data.model.dashboard.OSCILLATION
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.util.core.ModelEntity
import com.ralnelin.pelrirex.util.core.default
import com.ralnelin.pelrirex.util.core.empty

data class DashboardValueEntity(
    var value: Int,
    var oscillation: String
) : ModelEntity() {
    companion object {
        fun empty() = DashboardValueEntity(
            value = Int.default(),
            oscillation = String.empty()
        ).apply {
            section = SECTION_TYPE.MEMBERSHIP_SIZE
        }
    }

    /**
     * Because image and section are declared in the class body, the data class equals, hashCode,
     * copy and toString leave them out.
     */
    var image = Int.default()
    var section: SECTION_TYPE? = null

    override fun toModel(json: String) {
        val entity =
            Gson().fromJson<DashboardValueEntity>(json, object : TypeToken<DashboardValueEntity>() {}.type)

        value = entity.value
        oscillation = entity.oscillation

        image = entity.image
        section = entity.section
    }

    /**
     * An oscillation string that matches no OSCILLATION stringVal, an empty one included, maps to
     * EQUALS.
     */
    fun toDomain() = DashboardValue(
        image = image,
        value = value,
        oscillation = OSCILLATION.values().firstOrNull { it.stringVal == oscillation } ?: OSCILLATION.EQUALS,
        sectionType = section
    )
}
