/*
 * Drives a two-page pager for one dashboard section. Position 0 shows FragMeetingDetailData and
 * every other position shows FragMeetingDetailGraphic, and both are built from the same section,
 * group, facilitator and MeetingsInfo. Page titles come from the database title table, looked up
 * through the menu keys "160" and "161" in the stored language.
 */
package com.ralnelin.pelrirex.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.fragment.FragMeetingDetailData
import com.ralnelin.pelrirex.fragment.FragMeetingDetailGraphic
import com.ralnelin.pelrirex.util.core.SmartFragmentStatePagerAdapter

class DashboardDetailPagerAdapter(
    fm: FragmentManager,
    val db: Db,
    val groupNo: String,
    private val facilitatorId: String,
    val section: SECTION_TYPE,
    private val dataList: MeetingsInfo,
    val context: Context
) : SmartFragmentStatePagerAdapter(fm) {
    /**
     * The language is read once, on the first title request, and kept for the adapter's lifetime,
     * so a later change to the stored language shows only in a new adapter.
     */
    private val curLanguage by lazy {
        db.info.get().language
    }

    // Returns total number of pages
    override fun getCount(): Int {
        return 2
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // A new fragment is built on each call, so the data passed in at construction is what
            // every page gets.
            0 -> FragMeetingDetailData.newInstance(section, groupNo, facilitatorId, dataList)
            else -> FragMeetingDetailGraphic.newInstance(section, groupNo, facilitatorId, dataList)
        }
    }

    // Returns the page title
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> {
                db.title_lang.getTitle(db.menu.getTitleNo("160"), curLanguage)
            }

            else -> db.title_lang.getTitle(db.menu.getTitleNo("161"), curLanguage)
        }
    }
}
