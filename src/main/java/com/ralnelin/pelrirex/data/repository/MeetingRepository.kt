package com.ralnelin.pelrirex.data.repository

import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.datasource.LocalDataSource
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.util.core.BaseRepository
import com.ralnelin.pelrirex.util.core.Either
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.NetworkHandler
import com.ralnelin.pelrirex.util.core.ServerResponseMapper
import com.ralnelin.pelrirex.util.core.empty
import retrofit2.Call

interface MeetingRepository {
    fun meetingOverview(
        facilitatorId: String,
        groupNo: String
    ): Either<Failure, DashboardOverview>


    fun obtainMeetings(
        facilitatorId: String,
        groupNo: String
    ): Either<Failure, MeetingsInfo>

    fun postMeetings(
        facilitatorId: String,
        groupNo: String,
        list: List<DashboardOverview>
    ): Either<Failure, Unit>

    fun obtainMembers(
        facilitatorId: String,
        groupNo: String
    ): Either<Failure, MeetingsInfo>

    fun postMembers(
        facilitatorId: String,
        groupNo: String,
        list: List<DashboardOverview>
    ): Either<Failure, Unit>

    /**
     * Connectivity is read once per method, before any call is built, so a connection that drops
     * mid-request is left to request and never redirected to local data.
     */
    class Network(
        val db: Db,
        private val networkHandler: NetworkHandler,
        private val service: AppEndPoints,
        private val serverMapper: ServerResponseMapper,
        private val localDataSource: LocalDataSource
    ) : BaseRepository(), MeetingRepository {

        override fun meetingOverview(
            facilitatorId: String,
            groupNo: String
        ): Either<Failure, DashboardOverview> {
            return when (networkHandler.isConnected()) {
                true -> {
                    // The same three headers are built in all five methods; only facilitatorID
                    // varies, while groupNo travels as a separate endpoint argument.
                    val headers: Map<String, String> = mapOf(
                        "Secret" to "YOUR_APP_SECRET",
                        "Token" to "YOUR_API_TOKEN",
                        "facilitatorID" to facilitatorId
                    )
                    // request receives the call, a transform from the raw response to
                    // DashboardOverview, and String.empty() as its third argument.
                    request(
                        service.getOverview(
                            headers,
                            groupNo
                        ),
                        { serverMapper.customParseOverview(it).toDomain() },
                        String.empty()
                    )
                }

                // The offline lookup is keyed by groupNo alone, so facilitatorId plays no part in
                // the result.
                false -> localDataSource.getMeetingOverview(groupNo)
            }
        }

        override fun obtainMeetings(
            facilitatorId: String,
            groupNo: String
        ): Either<Failure, MeetingsInfo> {
            return when (networkHandler.isConnected()) {
                true -> {
                    val headers: Map<String, String> = mapOf(
                        "Secret" to "YOUR_APP_SECRET",
                        "Token" to "YOUR_API_TOKEN",
                        "facilitatorID" to facilitatorId
                    )
                    // Meetings and members share customParseDetail, so both responses must fit the
                    // shape that parser reads to produce MeetingsInfo.
                    request(
                        service.getMeetingData(
                            headers,
                            groupNo
                        ),
                        { serverMapper.customParseDetail(it).toDomain() },
                        String.empty()
                    )
                }
                false -> localDataSource.getMeetings(groupNo)
            }
        }

        override fun postMeetings(
            facilitatorId: String,
            groupNo: String,
            list: List<DashboardOverview>
        ): Either<Failure, Unit> {
            return when (networkHandler.isConnected()) {
                true -> {
                    val headers: Map<String, String> = mapOf(
                        "Secret" to "YOUR_APP_SECRET",
                        "Token" to "YOUR_API_TOKEN",
                        "facilitatorID" to facilitatorId
                    )
                    // The whole list is serialized into one JSON string body before the call
                    // exists; an empty list is still sent.
                    val entity: String =
                        serverMapper.customParseDetailListToJsonEntity(list)
                    val call: Call<String> =
                        service.postMeeting(headers, groupNo, entity)
                    // The empty transform discards the response body, so success carries only
                    // Unit.
                    request(call, { }, String.empty())
                }

                // Writes have no local fallback or queue; the caller gets Left(NetworkConnection)
                // and must retry later.
                false -> Either.Left(Failure.NetworkConnection)
            }
        }

        override fun obtainMembers(
            facilitatorId: String,
            groupNo: String
        ): Either<Failure, MeetingsInfo> {
            return when (networkHandler.isConnected()) {
                true -> {
                    val headers: Map<String, String> = mapOf(
                        "Secret" to "YOUR_APP_SECRET",
                        "Token" to "YOUR_API_TOKEN",
                        "facilitatorID" to facilitatorId
                    )
                    request(
                        service.getMembersData(
                            headers,
                            groupNo
                        ),
                        { serverMapper.customParseDetail(it).toDomain() },
                        String.empty()
                    )
                }

                // Falls back to locally held member data for the group.
                false -> localDataSource.getMembersData(groupNo)
            }
        }

        override fun postMembers(
            facilitatorId: String,
            groupNo: String,
            list: List<DashboardOverview>
        ): Either<Failure, Unit> {
            return when (networkHandler.isConnected()) {
                true -> {
                    val headers: Map<String, String> = mapOf(
                        "Secret" to "YOUR_APP_SECRET",
                        "Token" to "YOUR_API_TOKEN",
                        "facilitatorID" to facilitatorId
                    )
                    val entity: String =
                        serverMapper.customParseDetailListToJsonEntity(list)
                    val call: Call<String> =
                        service.postMembers(headers, groupNo, entity)
                    // As in postMeetings, only success or failure of the call matters here.
                    request(call, { }, String.empty())
                }

                // Member uploads, like meeting uploads, fail immediately when offline.
                false -> Either.Left(Failure.NetworkConnection)
            }
        }
    }
}
