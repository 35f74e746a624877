package com.ralnelin.pelrirex.util.core

/**
 * Class to map state of a screen.
 *
 * Provides only the basic and
 * most common states.
 */
sealed class ScreenState<out T> {
    /**
     * Nothing makes Loading usable as a ScreenState of any type.
     */
    object Loading : ScreenState<Nothing>()
    class Render<out T>(val state: T) : ScreenState<T>()
}
