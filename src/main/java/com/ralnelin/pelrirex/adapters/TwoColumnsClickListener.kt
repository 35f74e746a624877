/*
 * Click handler for a two-column row that forwards the bound DashboardOverview to the holder's
 * listener, looked up when clicked, and does nothing if that listener is null.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter.ViewHolderTwoColumns
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview

internal class TwoColumnsClickListener(
    private val itemView: View,
    private val holder: ViewHolderTwoColumns,
    private val dashItem: DashboardOverview
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        holder.listener?.let { listener -> listener(dashItem) }
    }

}
