/*
 * Holds a dashboard figure plus a percent, and makes it Parcelable. writeToParcel and the Parcel
 * constructor share one field order, with percent last.
 */
package com.ralnelin.pelrirex.data.model.dashboard

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose

/**
 * Because percent follows the defaulted sectionType, callers that omit sectionType must pass
 * percent by name.
 */
data class DashboardValuePercent(
    @Expose val image: Int, val value: Int,
    @Expose val oscillation: OSCILLATION,
    @Expose val sectionType: SECTION_TYPE? = null,
    @Expose val percent: Float
) : Parcelable {
    /**
     * Must mirror writeToParcel: image, value, oscillation name, sectionType name, then percent. A
     * null sectionType comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        OSCILLATION.valueOf(parcel.readString() ?: "equals"),
        parcel.readString()?.let { SECTION_TYPE.valueOf(it) }, parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(image)
        parcel.writeInt(value)
        parcel.writeString(oscillation.name)
        parcel.writeString(sectionType?.name)
        // The constructor reads this float only after the sectionType string, so both steps must
        // keep this position.
        parcel.writeFloat(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DashboardValuePercent> {
        override fun createFromParcel(parcel: Parcel): DashboardValuePercent {
            return DashboardValuePercent(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<DashboardValuePercent?> {
            return arrayOfNulls(size)
        }
    }
}
