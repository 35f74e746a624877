/*
 * Base for models that can produce an empty instance of themselves.
 */
package com.ralnelin.pelrirex.util.core

abstract class Model {
    abstract fun empty(): Model
}
