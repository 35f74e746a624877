package com.ralnelin.pelrirex.util.core

/**
 * The either class can hold two values.
 *
 * A left-value for failures and right for a result.
 * This helps in making sure that the result for a repository/datasource call is
 * either failure or success and not both (edge cases).
 */

sealed class Either<out L, out R> {
    /** Represents the left side of [Either] class which by convention is a "failure".*/
    data class Left<out L>(val a: L): Either<L, Nothing>()
    /** Represents the right side of [Either] class which by convention is a "success".*/
    data class Right<out R>(val b: R): Either<Nothing, R>()

    val isRight get() = this is Right<R>
    val isLeft get() = this is Left<L>

    /**
     * These build a new value and ignore the receiver's contents.
     */
    fun <L> left(a: L) = Left(a)
    fun <R> right(b: R) = Right(b)

    /**
     * Exactly one of the two functions runs, and its result is returned as Any.
     */
    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
            when(this) {
                is Left -> fnL(a)
                is Right -> fnR(b)
            }
}
