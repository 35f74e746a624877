package com.ralnelin.pelrirex.data.server.dashboard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.DashboardMember
import com.ralnelin.pelrirex.data.model.dashboard.OSCILLATION
import com.ralnelin.pelrirex.util.core.ModelEntity
import com.ralnelin.pelrirex.util.core.default
import com.ralnelin.pelrirex.util.core.empty

data class DashboardMemberEntity(
    var males: DashboardValueEntity,
    var females: DashboardValueEntity,
    var oscillation: String,
) : ModelEntity() {
    private var name: Int = Int.default()
    private var image: Int = Int.default()

    fun getName(): Int = name

    fun setName(name: Int) {
        this.name = name
    }


    /**
     * Gson parses into a fresh instance, including the private name and image fields, and every
     * field is copied onto this, so the receiver is overwritten in place.
     */
    override fun toModel(json: String) {
        val entity: DashboardMemberEntity =
            Gson().fromJson(
                json,
                object : TypeToken<DashboardMemberEntity>() {}.type
            )
        this.males = entity.males
        this.females = entity.females
        this.oscillation = entity.oscillation
        this.name = entity.name
        this.image = entity.image
    }

    companion object {
        /**
         * name and image keep their Int.default() values.
         */
        fun empty() =
            DashboardMemberEntity(
                DashboardValueEntity.empty(),
                DashboardValueEntity.empty(),
                String.empty()
            )
    }

    fun toDomain(db: Db): DashboardMember {
        return DashboardMember(
            String.empty(),
            this.image,
            males.toDomain(),
            females.toDomain(),
            OSCILLATION.values().find { it.stringVal == oscillation } ?: OSCILLATION.EQUALS
        )
    }
}
