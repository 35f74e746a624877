package com.ralnelin.pelrirex.util.core

sealed class Failure {
    object NetworkConnection : Failure()
    /**
     * Wraps anything thrown while executing a call, not only server-side errors.
     */
    class ServerException(val throwable: Throwable) : Failure()
    /**
     * The HTTP status of an unsuccessful response.
     */
    class ServerErrorCode(val code: Int) : Failure()

    /** * Extend this class for feature specific failures.*/
    abstract class FeatureFailure: Failure()

    // Sample usage of feature-specific failure
    class NullResult : FeatureFailure()
}
