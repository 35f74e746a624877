/*
 * Immutable record of a profile's id, name, location, contact details and two Long fields.
 */
package com.ralnelin.pelrirex.data.model

data class Profile(
    val id: String,
    val name: String,
    val location: String,
    val organization: Long,
    val dateAdded: Long,
    val email: String,
    val phone: String,
)
