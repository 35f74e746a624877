/*
 * Holds one dashboard figure (integer image and value, an oscillation and an optional section
 * type) and makes it Parcelable; writeToParcel and the Parcel constructor must use the same field
 * order.
 */
package com.ralnelin.pelrirex.data.model.dashboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

data class DashboardValue(
    @Expose val image: Int, val value: Int,
    val oscillation: OSCILLATION, @Expose val sectionType: SECTION_TYPE? = null
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A null sectionType is written as a null
     * string and read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        OSCILLATION.valueOf(parcel.readString() ?: "equals"),
        parcel.readString()?.let { SECTION_TYPE.valueOf(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(image)
        parcel.writeInt(value)
        parcel.writeString(oscillation.name)
        parcel.writeString(sectionType?.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<DashboardValue> {
        override fun createFromParcel(parcel: Parcel): DashboardValue {
            return DashboardValue(parcel)
        }

        override fun newArray(size: Int): Array<DashboardValue?> {
            return arrayOfNulls(size)
        }
    }
}
