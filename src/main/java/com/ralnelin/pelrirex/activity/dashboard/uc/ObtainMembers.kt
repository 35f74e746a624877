/*
 * Fetches member information for a group and facilitator through the repository's obtainMembers
 * call and returns it as the same MeetingsInfo type the meetings use case uses.
 */
package com.ralnelin.pelrirex.activity.dashboard.uc

import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.data.repository.MeetingRepository
import com.ralnelin.pelrirex.util.core.Either
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.UseCase

class ObtainMembers(private val meetingRepository: MeetingRepository) : UseCase<MeetingsInfo, ObtainMembers.Params>() {
    class Params(val groupNo: String, val facilitatorId: String)

    override suspend fun run(params: Params): Either<Failure, MeetingsInfo> {
        return when (val result = meetingRepository.obtainMembers(params.facilitatorId, params.groupNo)) {
            is Either.Left -> {
                Either.Left(result.a)
            }

            is Either.Right -> {
                // A repository failure is kept as it is, and a null success turns into
                // Failure.NullResult, so a Right value is never null.
                if (result.b != null) {
                    Either.Right(result.b)
                } else {
                    Either.Left(Failure.NullResult())
                }
            }
        }
    }
}
