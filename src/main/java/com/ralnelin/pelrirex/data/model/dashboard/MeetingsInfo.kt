/*
 * Parcels a total with a list of DashboardOverview entries. It writes the total, the list size and
 * then each entry, and Creator reads them back in that order.
 */
package com.ralnelin.pelrirex.data.model.dashboard

import android.os.Parcel
import android.os.Parcelable

data class MeetingsInfo(
    val total: Int,
    val info: List<DashboardOverview>
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(info.size)
        // Entries are written without a type marker, so reading relies on
        // DashboardOverview.CREATOR.
        info.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MeetingsInfo> {
        override fun createFromParcel(parcel: Parcel): MeetingsInfo {
            val total = parcel.readInt()
            val listSize = parcel.readInt()
            val list = ArrayList<DashboardOverview>(listSize)
            var i = listSize
            // Counts down from listSize, so zero adds nothing; a negative size already made
            // ArrayList throw.
            while (i != 0) {
                list.add(DashboardOverview.CREATOR.createFromParcel(parcel))
                i--
            }

            return MeetingsInfo(total, list)
        }

        override fun newArray(size: Int): Array<MeetingsInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeetingsInfo> = Creator()
    }
}
