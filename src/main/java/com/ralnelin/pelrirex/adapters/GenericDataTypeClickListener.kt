/*
 * Lets a user edit one dashboard total by tapping a row. The adapter's type, not the item, decides
 * which total is edited. The adapter's save dialog opens with the current value and a title in the
 * current language. On confirmation, a new DashboardOverview carrying the entered value goes to
 * the holder's editListener. The original dashItem is never modified, and any type other than the
 * three handled ones makes a tap do nothing.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter.ViewHolderGenericData
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValue
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE

internal class GenericDataTypeClickListener(
    private val itemView: View,
    private val holder: ViewHolderGenericData,
    private val dashItem: DashboardOverview
) : View.OnClickListener {
    override fun onClick(v: View) {

        // The type is read from the adapter, so it is the same for every row that adapter binds.
        when (holder.adapter.type) {
            SECTION_TYPE.TOTAL_SAVINGS -> {

                // Arguments are the context, the current value as text, and the title from
                // db.title_lang for the number db.menu.getTitleNo returns, in curLanguage. The
                // trailing lambda receives the entered text, and show() displays the built dialog.
                holder.adapter.buildDialogSave(
                    itemView.context,
                    dashItem.totalSaving.value.toString(),
                    holder.adapter.db.title_lang.getTitle(
                        holder.adapter.db.menu.getTitleNo("150"),
                        holder.adapter.curLanguage
                    )
                ) {
                    // Rebuilds the whole overview, copying every field but totalSaving. For
                    // example, with totalSaving.value 1200 and input "1500", the result differs
                    // only in totalSaving.value being 1500, with its image, oscillation and
                    // sectionType kept. Without an editListener the entry is dropped.
                    holder.editListener?.let { listener ->
                        listener(
                            DashboardOverview(
                                id = dashItem.id,
                                date = dashItem.date,
                                males = dashItem.males,
                                females = dashItem.females,
                                attendees = dashItem.attendees,
                                totalSaving = DashboardValue(
                                    image = dashItem.totalSaving.image,
                                    value = it.toInt(),
                                    oscillation = dashItem.totalSaving.oscillation,
                                    sectionType = dashItem.totalSaving.sectionType
                                ),
                                totalLoans = dashItem.totalLoans,
                                totalOutStandingLoans = dashItem.totalOutStandingLoans
                            )
                        )
                    }

                }.show()
            }

            SECTION_TYPE.TOTAL_LOANS_MADE -> {
                holder.adapter.buildDialogSave(
                    itemView.context,
                    dashItem.totalLoans.value.toString(),
                    holder.adapter.db.title_lang.getTitle(
                        holder.adapter.db.menu.getTitleNo("151"),
                        holder.adapter.curLanguage
                    )
                ) {
                    // Same rebuild, but only totalLoans takes the entered integer, while
                    // totalSaving and totalOutStandingLoans pass through unchanged.
                    holder.editListener?.let { listener ->
                        listener(
                            DashboardOverview(
                                id = dashItem.id,
                                date = dashItem.date,
                                males = dashItem.males,
                                females = dashItem.females,
                                attendees = dashItem.attendees,
                                totalSaving = dashItem.totalSaving,
                                totalLoans = DashboardValue(
                                    image = dashItem.totalLoans.image,
                                    value = it.toInt(),
                                    oscillation = dashItem.totalLoans.oscillation,
                                    sectionType = dashItem.totalLoans.sectionType
                                ),
                                totalOutStandingLoans = dashItem.totalOutStandingLoans
                            )
                        )
                    }

                }.show()
            }

            SECTION_TYPE.VALUE_OF_LOANS -> {
                // The dialog starts from totalOutStandingLoans, so that is the field edited under
                // this type.
                holder.adapter.buildDialogSave(
                    itemView.context,
                    dashItem.totalOutStandingLoans.value.toString(),
                    holder.adapter.db.title_lang.getTitle(
                        holder.adapter.db.menu.getTitleNo("153"),
                        holder.adapter.curLanguage
                    )
                ) {
                    // Each of the three rebuilds lists every field explicitly, so a field added to
                    // DashboardOverview must be added to all three to be carried over.
                    holder.editListener?.let { listener ->
                        listener(
                            DashboardOverview(
                                id = dashItem.id,
                                date = dashItem.date,
                                males = dashItem.males,
                                females = dashItem.females,
                                attendees = dashItem.attendees,
                                totalSaving = dashItem.totalSaving,
                                totalLoans =dashItem.totalLoans,
                                totalOutStandingLoans = DashboardValue(
                                    image = dashItem.totalOutStandingLoans.image,
                                    value = it.toInt(),
                                    oscillation = dashItem.totalOutStandingLoans.oscillation,
                                    sectionType = dashItem.totalOutStandingLoans.sectionType
                                )
                            )
                        )
                    }

                }.show()
            }
            else -> {}
        }
    }
}
