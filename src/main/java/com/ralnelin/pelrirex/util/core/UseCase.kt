package com.ralnelin.pelrirex.util.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * run() works in the given scope (off the main thread); onResult is called on the main thread.
 */
abstract class UseCase<out Type, in Params> {

    abstract suspend fun run(params: Params): Either<Failure, Type>

    fun execute(onResult: (Either<Failure, Type>) -> Unit, params: Params, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            val result = run(params)
            withContext(Dispatchers.Main) { onResult(result) }
        }
    }
}
