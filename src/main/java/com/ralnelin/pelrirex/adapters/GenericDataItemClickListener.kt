/*
 * Click handler for a generic-data row that hands the row's DashboardOverview to the holder's
 * listener, and does nothing when none is set.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter.ViewHolderGenericData
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview

internal class GenericDataItemClickListener(
    private val holder: ViewHolderGenericData,
    private val dashItem: DashboardOverview
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // The listener is read from the holder at click time, so one assigned after binding still
        // receives the click.
        holder.listener?.let { listener -> listener(dashItem) }
    }

}
