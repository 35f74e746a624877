/*
 * Holds one dashboard member's name, an Int image, male and female DashboardValue entries and an
 * OSCILLATION, and can be passed through an Android Parcel. The Parcel constructor must read
 * fields in the same order writeToParcel writes them. CREATOR is the object the framework calls to
 * rebuild instances.
 */
package com.ralnelin.pelrirex.data.model.dashboard

import android.os.Parcel
import android.os.Parcelable

data class DashboardMember(
    val name: String,
    val image: Int,
    val males: DashboardValue,
    val females: DashboardValue,
    val oscillation: OSCILLATION,
) : Parcelable {

    /**
     * The !! makes a missing string or nested value throw instead of producing null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(DashboardMember::class.java.classLoader)!!,
        parcel.readParcelable(DashboardMember::class.java.classLoader)!!,
        OSCILLATION.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(image)
        parcel.writeParcelable(males, flags)
        parcel.writeParcelable(females, flags)
        // The enum is sent as its name; valueOf in the reading constructor throws
        // IllegalArgumentException if the name matches no OSCILLATION constant.
        parcel.writeString(oscillation.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DashboardMember> {
        override fun createFromParcel(parcel: Parcel): DashboardMember {
            return DashboardMember(parcel)
        }

        override fun newArray(size: Int): Array<DashboardMember?> {
            return arrayOfNulls(size)
        }
    }
}
