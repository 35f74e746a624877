/*
 * Sends an edited list of dashboard overview entries for one group and facilitator to the meeting
 * repository, posting members or meetings depending on the requested type.
 */
package com.ralnelin.pelrirex.activity.dashboard.uc

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.repository.MeetingRepository
import com.ralnelin.pelrirex.util.core.Either
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.UseCase

class EditHistoric(private val meetingRepository: MeetingRepository) : UseCase<List<DashboardOverview>, EditHistoric.Params>() {
    class Params(val groupNo: String, val facilitatorId: String, val data: List<DashboardOverview>, val type: TYPE_HISTORIC) {
    }

    enum class TYPE_HISTORIC {
        MEMBERS, REST
    }

    override suspend fun run(params: Params): Either<Failure, List<DashboardOverview>> {
        val result =
            when (params.type) {
                TYPE_HISTORIC.MEMBERS -> {
                    // The repository takes facilitatorId before groupNo, which is the reverse of
                    // the order in Params.
                    meetingRepository.postMembers(params.facilitatorId, params.groupNo, params.data)
                }

                TYPE_HISTORIC.REST -> {
                    meetingRepository.postMeetings(params.facilitatorId, params.groupNo, params.data)
                }
            }
        // A repository failure is passed on unchanged. On success the repository's own value is
        // dropped and the caller gets back the list it sent, so posting three entries yields those
        // same three entries.
        return when (result) {
            is Either.Left -> {
                Either.Left(result.a)
            }

            is Either.Right -> {
                Either.Right(params.data)
            }
        }
    }
}
