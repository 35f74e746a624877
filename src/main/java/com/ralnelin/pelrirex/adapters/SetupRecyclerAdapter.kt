/*
 * Shows a list of Language entries as checkbox rows where picking one clears the others. Replacing
 * items redraws every row through the observable delegate. Each bind sets up the click handlers,
 * copies the title and the checked and enabled flags into the CheckBox, and stores that CheckBox
 * on the Language so later clicks can uncheck rows already on screen. Index 0 is bound but hidden,
 * and the reset loop skips it.
 */
package com.ralnelin.pelrirex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.data.model.Language
import kotlin.properties.Delegates

class SetupRecyclerAdapter(items: List<Language>) : RecyclerView.Adapter<SetupRecyclerAdapter.SetupViewHolder>(){
    /**
     * Any assignment, even of the same list, calls notifyDataSetChanged, so every visible row is
     * rebound.
     */
    var items: List<Language> by Delegates.observable(items) { _, _, _ ->
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SetupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checked_textview, parent, false)
        return SetupViewHolder(view)
    }

    override fun getItemCount() : Int =  items.size

    override fun onBindViewHolder(holder: SetupViewHolder, position: Int) {
        holder.onBind(items[position], position)
    }

    inner class SetupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun onBind(language : Language, position: Int){
            with(itemView){
                // The hidden row keeps its view but takes no space; with 4 items, only rows 1 to 3
                // show.
                visibility = if(position == 0) View.GONE else View.VISIBLE
                // By the time this runs the CheckBox has already flipped itself, so its new state
                // is copied into the model before the other rows are cleared.
                itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1).setOnClickListener {
                    language.isChecked = itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1).isChecked
                    resetOtherTextBoxes(position)
                }
                // A tap elsewhere on the row toggles the box by hand, except when languageNo is
                // "1": that row keeps its state, but the other rows are still cleared.
                itemView.setOnClickListener {
                    if(items[position].languageNo != "1") {
                        itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1).toggle()
                        language.isChecked = itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1).isChecked
                    }
                   resetOtherTextBoxes(position)
                }
                // These values are set after the listeners; setting isChecked does not fire click
                // listeners, so binding a row never clears the other rows.
                itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1).apply {
                    text = language.title
                    isChecked = language.isChecked
                    isEnabled = language.isEnabled
                    isClickable = language.isEnabled
                }
                // Kept so resetOtherTextBoxes can uncheck rows that are already on screen without
                // a rebind. A language whose row was reused for this one lets go of it first.
                items.filter { it.checkBox == itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1) }
                    .forEach { it.checkBox = null }
                language.checkBox = itemView.findViewById<CheckBox>(com.pelrirex.R.id.checkBox1)
            }
        }

        /**
         * Since only one language can be selected, we 1st reset others
         * */
        internal fun resetOtherTextBoxes(position: Int){
            // Walks indices 1 to size-1; with 3 items and position 2, only index 1 is cleared, and
            // with a single item the range 1..0 is empty.
            items.size.let {
                for(i in 1..(it-1)){ // Start from index 1, skipping the hidden first item
                    if(i != position){
                        items[i].apply {
                            isChecked = false
                            // Off-screen rows have no CheckBox and only get the model flag, which
                            // they pick up at their next bind.
                            if(checkBox != null) checkBox!!.isChecked = isChecked
                        }
                    }
                }
            }
        }
    }
}
