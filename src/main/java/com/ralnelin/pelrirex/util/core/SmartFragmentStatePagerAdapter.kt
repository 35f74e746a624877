package com.ralnelin.pelrirex.util.core

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class SmartFragmentStatePagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {
    // Sparse array to keep track of registered fragments in memory
    private val registeredFragments = SparseArray<Fragment>()

    // Register the fragment when the item is instantiated
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The returned fragment may be one restored by the manager rather than newly created, so
        // it is recorded by position either way.
        val fragment = super.instantiateItem(container, position) as Fragment
        // Keyed by position, so a later instantiation at the same position replaces the earlier
        // entry.
        registeredFragments.put(position, fragment)
        return fragment
    }

    // Unregister when the item is inactive
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // Removing the entry keeps the map from holding fragments the pager has released.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }
}
