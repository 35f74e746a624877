/*
 * Reads a group and its meetings from the local Db and passes them to LocalDataSourceMapper,
 * wrapping the mapped domain result in Either.Right. Each call opens its own Db, reads everything
 * it needs and closes it before mapping, so the mapper only sees data already loaded. No path here
 * builds a Left.
 */
package com.ralnelin.pelrirex.data.datasource

import android.app.Application
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.util.core.Either
import com.ralnelin.pelrirex.util.core.Failure

class DashboardLocalDataSource(
    val application: Application, private val localParse: LocalDataSourceMapper
) : LocalDataSource {


    /**
     * Keeps only the meeting with the latest MEETING_END, as a one-element list, or an empty list
     * when the group has no meetings.
     */
    override fun getMembersData(groupNo: String): Either<Failure, MeetingsInfo> {
        val database = Db(application)
        val group = database.group[groupNo]
        val meeting = database.meetings.getListByGroupName(groupNo)
            .toList()
            .sortedByDescending {
                it.getMEETING_END()
            }.firstOrNull()
        database.close()
        return Either.Right(
            localParse.parseMeetingsLocalToEntity(
                group,
                meeting?.let { listOf(it) } ?: emptyList()).toDomain()
        )
    }


    override fun getMeetings(groupNo: String): Either<Failure, MeetingsInfo> {
        val database = Db(application)
        val group = database.group[groupNo]
        // All meetings for the group, oldest MEETING_END first, as the mapper compares them.
        val meetings = database.meetings.getListByGroupName(groupNo)
            .toList()
            .sortedBy {
                it.getMEETING_END()
            }
        database.close()
        return Either.Right(localParse.parseMeetingsLocalToEntity(group, meetings).toDomain())
    }

    /**
     * Uses the same oldest-first order as getMeetings, but the mapper builds a dashboard overview
     * from the meetings and group instead of meetings info.
     */
    override fun getMeetingOverview(groupNo: String): Either<Failure, DashboardOverview> {
        val db = Db(application)
        val group = db.group.get(groupNo)
        var meetings = db.meetings.getListByGroupName(groupNo)
            .toList()
            .sortedBy {
                it.getMEETING_END()
            }
        db.close()
        return Either.Right(localParse.parseMeetingsToDashboardOverview(meetings, group).toDomain())
    }

}
