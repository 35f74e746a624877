/*
 * Property delegate that makes every assignment to the delegated property trigger a full redraw of
 * the given adapter.
 */
package com.ralnelin.pelrirex.adapters

import android.annotation.SuppressLint
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@SuppressLint("NotifyDataSetChanged")
class AdapterNotifyingProperty<T>(initialValue: T, private val adapter: MeetingRecyclerAdapter) :
    ObservableProperty<T>(initialValue) {
    /**
     * Runs after each set, even when the new value equals the old one.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {

        adapter.notifyDataSetChanged()
    }
}
