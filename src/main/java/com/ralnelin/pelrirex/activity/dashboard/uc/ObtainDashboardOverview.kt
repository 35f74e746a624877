/*
 * Fetches the meeting overview for a group and facilitator from the repository and returns it as a
 * non-null result.
 */
package com.ralnelin.pelrirex.activity.dashboard.uc

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.repository.MeetingRepository
import com.ralnelin.pelrirex.util.core.Either
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.UseCase

class ObtainDashboardOverview(private val meetingRepository: MeetingRepository) : UseCase<DashboardOverview, ObtainDashboardOverview.Params>() {
    class Params(val groupNo: String, val facilitatorId: String)

    override suspend fun run(params: Params): Either<Failure, DashboardOverview> {
        return when (val result = meetingRepository.meetingOverview(params.facilitatorId, params.groupNo)) {
            is Either.Left -> {
                Either.Left(result.a)
            }

            is Either.Right -> {
                // A repository failure passes through as is, and a success that carries null
                // becomes Failure.NullResult, so a Right result here always holds a
                // DashboardOverview.
                if (result.b != null) {
                    Either.Right(result.b)
                } else {
                    Either.Left(Failure.NullResult())
                }
            }
        }
    }
}
