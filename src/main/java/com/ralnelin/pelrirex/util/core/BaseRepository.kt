/*
 * Runs a Retrofit call synchronously and wraps the outcome in an Either: the transformed body on
 * success, with default used when the body is null, otherwise the HTTP code or the thrown error as
 * a Failure.
 */
package com.ralnelin.pelrirex.util.core

import retrofit2.Call

abstract class BaseRepository {

    fun<T, R> request(call: Call<T>, transform: (T) -> R, default: T): Either<Failure, R> {
        return try {
            val response = call.execute()
            when (response.isSuccessful) {
                true -> Either.Right(transform((response.body() ?: default)))
                false -> Either.Left(Failure.ServerErrorCode(response.code()))
            }
        } catch (exception: Throwable) {
            Either.Left(Failure.ServerException(exception))
        }
    }

}
