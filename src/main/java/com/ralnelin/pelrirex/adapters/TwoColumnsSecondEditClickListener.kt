/*
 * Handles a tap on the second value of a two-column dashboard row. For MEMBERSHIP_SIZE it opens a
 * save dialog prefilled with the males count and reports an overview copy holding the entered
 * number; for any other section type the tap does nothing.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValue
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE

class TwoColumnsSecondEditClickListener(
    private val boundView: View,
    private val holder: MeetingRecyclerAdapter.ViewHolderTwoColumns,

    private val overview: DashboardOverview,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (holder.adapter.type) {
            SECTION_TYPE.MEMBERSHIP_SIZE -> {
                holder.adapter.buildDialogSave(
                    boundView.context,
                    overview.males.value.toString(),
                    title = holder.adapter.db.title_lang.getTitle(
                        holder.adapter.db.menu.getTitleNo("152"),
                        holder.adapter.curLanguage
                    )
                ) {
                    // Only males is replaced, with its count parsed from the entered text; every
                    // other field of the overview is passed through as is.
                    holder.editListener?.invoke(
                        DashboardOverview(
                            overview.id,
                            overview.date,
                            DashboardValue(
                                overview.males.image,
                                it.toInt(),
                                overview.males.oscillation,
                                overview.males.sectionType
                            ),
                            overview.females,
                            overview.attendees,
                            overview.totalSaving,
                            overview.totalLoans,
                            overview.totalOutStandingLoans
                        )
                    )
                    // The adapter is refreshed after the listener call, whether or not a listener
                    // was set, so its rows are redrawn from the adapter's current data.
                    holder.adapter.notifyDataSetChanged()
                }.show()
            }
            else->{}
        }

    }
}
