/*
 * Sets out how group data is read from local storage by group number; every result is an Either
 * with a Failure on the left side.
 */
package com.ralnelin.pelrirex.data.datasource

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.util.core.Either
import com.ralnelin.pelrirex.util.core.Failure

interface  LocalDataSource {
    fun getMembersData(groupNo: String) : Either<Failure, MeetingsInfo>
    fun getMeetings(groupNo: String) : Either<Failure, MeetingsInfo>
    fun getMeetingOverview(groupNo: String) : Either<Failure, DashboardOverview>
}
