/*
 * Handles a tap on the first value of a two-column dashboard row by opening a save dialog
 * prefilled with that value, then handing an edited copy of the overview to the holder's edit
 * listener. The adapter's type picks which field is edited: MEMBERSHIP_SIZE edits females, and any
 * other type edits attendees. The dialog title is a menu title number resolved in the adapter's
 * current language.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValue
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValuePercent
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE

class TwoColumnsFirstEditClickListener(
    private val boundView: View,
    private val holder: MeetingRecyclerAdapter.ViewHolderTwoColumns,
    private val overview: DashboardOverview,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (holder.adapter.type) {
            SECTION_TYPE.MEMBERSHIP_SIZE -> {
                // The lambda receives the entered text, which is parsed as an Int and replaces
                // only the females count, keeping that value's image, oscillation and section
                // type.
                holder.adapter.buildDialogSave(
                    boundView.context,
                    overview.females.value.toString(),
                    title = holder.adapter.db.title_lang.getTitle(
                        holder.adapter.db.menu.getTitleNo("152"),
                        holder.adapter.curLanguage
                    )
                ) {
                    // The new DashboardOverview is built positionally, so the arguments must stay
                    // in constructor order; if no edit listener is set, the edit is dropped.
                    holder.editListener?.invoke(
                        DashboardOverview(
                            overview.id,
                            overview.date,
                            overview.males,
                            DashboardValue(
                                overview.females.image,
                                it.toInt(),
                                overview.females.oscillation,
                                overview.females.sectionType
                            ),
                            overview.attendees,
                            overview.totalSaving,
                            overview.totalLoans,
                            overview.totalOutStandingLoans
                        )
                    )
                }.show()
            }
            else->{
                // Non-membership sections edit the attendance figure instead; entering 12, for
                // example, yields an attendees value of 12 with the old percent carried over
                // unchanged.
                holder.adapter.buildDialogSave(
                    boundView.context,
                    overview.attendees.value.toString(),
                    title = holder.adapter.db.title_lang.getTitle(
                        holder.adapter.db.menu.getTitleNo("16"),
                        holder.adapter.curLanguage
                    )
                ) {
                    holder.editListener?.invoke(
                        DashboardOverview(
                            overview.id,
                            overview.date,
                            overview.males,
                            overview.females,
                            DashboardValuePercent(
                                overview.attendees.image,
                                it.toInt(),
                                overview.attendees.oscillation,
                                overview.attendees.sectionType,
                                overview.attendees.percent
                            ),
                            overview.totalSaving,
                            overview.totalLoans,
                            overview.totalOutStandingLoans
                        )
                    )
                }.show()
            }
        }

    }
}
