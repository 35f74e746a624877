/*
 * String helpers: empty() gives "", and removeZeros blanks only the exact text "0".
 */
package com.ralnelin.pelrirex.util.core

fun String.Companion.empty(): String = ""

fun String.removeZeros() = if (this.equals("0")) "" else this
