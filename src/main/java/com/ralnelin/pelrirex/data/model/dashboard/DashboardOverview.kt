/*
 * Holds one dashboard snapshot: an optional id and date, male, female and attendee figures, and
 * saving, loan and outstanding-loan totals, and can be passed through an Android Parcel. The two
 * nullable fields are each written behind an Int presence flag. The six nested values follow in
 * fixed order. The Parcel constructor mirrors writeToParcel step by step, so changing one side
 * without the other misaligns every later read.
 */
package com.ralnelin.pelrirex.data.model.dashboard

import android.os.Parcel
import android.os.Parcelable

data class DashboardOverview(
    val id: Int?,
    val date: Long?,
    val males: DashboardValue,
    val females: DashboardValue,
    val attendees: DashboardValuePercent,
    val totalSaving: DashboardValue,
    val totalLoans: DashboardValue,
    val totalOutStandingLoans: DashboardValue,

    ) : Parcelable {


    /**
     * Each nullable field reads its flag first and reads the value only when the flag is non-zero;
     * otherwise the field is null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readParcelable(DashboardOverview::class.java.classLoader)!!,
        parcel.readParcelable(DashboardOverview::class.java.classLoader)!!,
        parcel.readParcelable(DashboardOverview::class.java.classLoader)!!,
        parcel.readParcelable(DashboardOverview::class.java.classLoader)!!,
        parcel.readParcelable(DashboardOverview::class.java.classLoader)!!,
        parcel.readParcelable(DashboardOverview::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 5 writes 1 and then 5, while a null id writes only 0, so the reader
        // skips the value read.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (date != null) {
            parcel.writeInt(1)
            parcel.writeLong(date)
        } else {
            parcel.writeInt(0)
        }

        // These six writes must stay in the same order as the six readParcelable calls in the
        // constructor, which throw through !! if any value is missing.
        parcel.writeParcelable(males, flags)
        parcel.writeParcelable(females, flags)
        parcel.writeParcelable(attendees, flags)
        parcel.writeParcelable(totalSaving, flags)
        parcel.writeParcelable(totalLoans, flags)
        parcel.writeParcelable(totalOutStandingLoans, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework uses CREATOR to rebuild single instances and typed arrays; newArray returns an
     * array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<DashboardOverview> {
        override fun createFromParcel(parcel: Parcel): DashboardOverview {
            return DashboardOverview(parcel)
        }

        override fun newArray(size: Int): Array<DashboardOverview?> {
            return arrayOfNulls(size)
        }
    }
}
