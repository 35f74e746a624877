/*
 * Renders a list of dashboard values as clickable rows. The list lives in an observable property,
 * so assigning a new list redraws every row. onCreateViewHolder inflates a row and hands the
 * holder the adapter's click listener. onBindViewHolder passes the item at a position to
 * ViewHolder.onBind, which fills in the number, an arrow icon tinted by its oscillation, the item
 * image and a section title looked up through Utils with db.
 */
package com.ralnelin.pelrirex.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValue
import com.ralnelin.pelrirex.data.model.dashboard.OSCILLATION
import com.ralnelin.pelrirex.util.Utils

import kotlinx.android.synthetic.main.item_list_dashboard.view.*

import kotlin.properties.Delegates

class DashboardRecyclerAdapter(
    val db: Db,
    data: List<DashboardValue> = listOf(),
    val listener: (DashboardValue) -> Unit
) : RecyclerView.Adapter<DashboardRecyclerAdapter.ViewHolder>() {

    // Any new list refreshes the whole dashboard
    var data: List<DashboardValue> by Delegates.observable(data) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_list_dashboard,
                parent, false
            )
        return ViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so the index stays
        // inside data.
        holder.onBind(data[position])
    }

    inner class ViewHolder(
        view: View,
        private val listener: (DashboardValue) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Every view in the row is set on each bind, because recycled holders still show the
         * previous item's values.
         */
        fun onBind(dashItem: DashboardValue) {
            itemView.txtDashboardNumber.text = dashItem.value.toString()
            when (dashItem.oscillation) {
                OSCILLATION.UP -> {
                    itemView.imgDashboardIndicator.setImageResource(R.drawable.ic_arrow_up)
                    // The tint is set after setImageResource so the filter acts on the drawable
                    // that was just loaded.
                    itemView.imgDashboardIndicator.drawable.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorDarkGreen
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
                OSCILLATION.DOWN -> {
                    itemView.imgDashboardIndicator.setImageResource(R.drawable.ic_arrow_down)
                    itemView.imgDashboardIndicator.drawable.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red_button
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
                OSCILLATION.EQUALS -> {
                    itemView.imgDashboardIndicator.setImageResource(R.drawable.ic_equal)
                    itemView.imgDashboardIndicator.drawable.setColorFilter(
                        ContextCompat.getColor(itemView.context, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }

            itemView.imgDashboardItem.setImageResource(dashItem.image)
            // The section title is looked up again on every bind, using the adapter's db.
            val sectionName = Utils.sectionNameByType(db, dashItem.sectionType)
            itemView.txtDashboardTitle.text = sectionName
            // The listener is replaced on each bind so that a recycled row reports its current
            // item, not the old one.
            itemView.setOnClickListener { listener(dashItem) }
        }
    }
}
