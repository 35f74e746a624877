/*
 * Base for entities whose toModel takes a JSON string and returns nothing.
 */
package com.ralnelin.pelrirex.util.core

abstract class ModelEntity {
    abstract fun toModel(json: String)
}
