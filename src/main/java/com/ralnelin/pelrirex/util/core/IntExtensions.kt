/*
 * Companion-level defaults that return zero for Float, Int and Long.
 */
package com.ralnelin.pelrirex.util.core

fun Float.Companion.default(): Float = 0f

fun Int.Companion.default(): Int = 0

fun Long.Companion.default(): Long = 0L
