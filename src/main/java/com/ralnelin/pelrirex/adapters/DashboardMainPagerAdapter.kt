/*
 * Backs the main dashboard pager with two FragDashboard pages for the same group and facilitator:
 * total meetings first, then last meeting.
 */
package com.ralnelin.pelrirex.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralnelin.pelrirex.fragment.FragDashboard
import com.ralnelin.pelrirex.util.core.SmartFragmentStatePagerAdapter

class DashboardMainPagerAdapter(fm: FragmentManager, groupNo: String, facilitatorId: String) :
    SmartFragmentStatePagerAdapter(fm) {

    /**
     * Both fragments are created once, when the adapter is built, and reused. Their array order
     * sets the pages, so position 0 is TOTAL_MEETINGS and position 1 is LAST_MEETING.
     */
    private var fragments: Array<FragDashboard> = arrayOf(
        FragDashboard.newInstance(SECTION.TOTAL_MEETINGS, groupNo, facilitatorId),
        FragDashboard.newInstance(SECTION.LAST_MEETING, groupNo, facilitatorId)
    )

    enum class SECTION {
        TOTAL_MEETINGS, LAST_MEETING
    }

    // Returns total number of pages
    override fun getCount(): Int {
        return this.fragments.size
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        // Any position outside 0..1 throws, but the count comes from the array size, so the pager
        // only asks for valid positions.
        return this.fragments[position]
    }
}
