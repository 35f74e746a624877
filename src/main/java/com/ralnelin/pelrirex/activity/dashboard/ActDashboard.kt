/*
 * Shows a tabbed dashboard for one group. onCreate reads the group number from the launching
 * intent and the facilitator id from FacilitatorId. It also takes the current language from the Db
 * info row and sets both titles by looking up menu title numbers in that language. Each onResume
 * builds a fresh pager adapter and links the tab layout to the pager, but only when both ids are
 * present.
 */
package com.ralnelin.pelrirex.activity.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.pelrirex.R
import com.ralnelin.pelrirex.adapters.DashboardMainPagerAdapter
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.ui.BaseActivity
import com.ralnelin.pelrirex.util.FacilitatorId

class ActDashboard : BaseActivity() {

    companion object {
        const val ARG_GROUP_NO: String = "groupNo"
        const val ARG_FACILITATOR_ID: String = "facilitatorID"

        fun newInstance(context: Context) = Intent(context, ActDashboard::class.java)
    }

    /**
     * Created on first access and bound to the application context, so it does not hold the
     * activity.
     */
    private val db by lazy {
        Db(applicationContext)
    }

    private lateinit var mAdapter: DashboardMainPagerAdapter

    private var groupNo: String? = null
    private var facilitatorID:String? = null

    private lateinit var curLanguage: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.self_help_group_velnorel_one_hen.R.layout.activity_act_dashboard)
        setSupportActionBar(toolbar)
        setUpActionBar(false, true, android.R.color.transparent)

        groupNo = intent.getStringExtra(ARG_GROUP_NO)
        facilitatorID = FacilitatorId.getFacID(this)

        val info = db.info.get()
        curLanguage = info.language
        // The action bar title is set only when an action bar exists.
        if (supportActionBar != null) { supportActionBar!!.setTitle(
            db.title_lang.getTitle(db.menu.getTitleNo("154"), curLanguage)) }
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("148"), curLanguage), false)

    }

    override fun onResume() {
        super.onResume()
        configureViews()
    }

    private fun configureViews() {
        initViewPager()
    }

    private fun initViewPager() {
        // If either id is null, the pager keeps no adapter and the tabs stay empty.
        if ((groupNo != null) && (facilitatorID != null)) {
            // A new adapter replaces the old one on every resume, so the pages are rebuilt after
            // returning to the screen.
            mAdapter = DashboardMainPagerAdapter(supportFragmentManager, groupNo!!, facilitatorID!!)
            val pager = findViewById<ViewPager>(R.id.viewpagerDashboard)
            pager.setAdapter(mAdapter)
            val tabLayout = findViewById<TabLayout>(R.id.tabs)
            // Tabs take their labels and count from the pager's adapter.
            tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.viewpagerDashboard))
        }
    }

}
