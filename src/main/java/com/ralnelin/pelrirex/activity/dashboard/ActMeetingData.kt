/*
 * Shows the meeting data of one group for one dashboard section, with a pager of detail pages, a
 * running total and an edit button. onCreate reads the group number and section from the launching
 * intent and the facilitator id. It then builds a MeetingRepository and a MeetingViewModel, and
 * asks for either the overview or the member list, depending on the section. Results come back
 * through the view model's state and failure LiveData into updateUI and handleFailure. The edit
 * button opens ActMeetingDataEdit, and a RESULT_OK reply repeats the same load, which re-renders
 * the pager and the total.
 */
package com.ralnelin.pelrirex.activity.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.pelrirex.R
import com.ralnelin.pelrirex.activity.dashboard.uc.EditHistoric
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainMeetings
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainMembers
import com.ralnelin.pelrirex.adapters.DashboardDetailPagerAdapter
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.NetworkManager
import com.ralnelin.pelrirex.data.datasource.DashboardLocalDataSource
import com.ralnelin.pelrirex.data.datasource.LocalDataSourceMapper
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.data.repository.MeetingRepository
import com.ralnelin.pelrirex.ui.BaseActivity
import com.ralnelin.pelrirex.util.FacilitatorId
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.NetworkHandler
import com.ralnelin.pelrirex.util.core.NonSwipeableViewPager
import com.ralnelin.pelrirex.util.core.ScreenState
import com.ralnelin.pelrirex.util.core.ServerResponseMapper
import com.ralnelin.pelrirex.util.core.appearAnimation
import com.ralnelin.pelrirex.util.core.empty
import com.ralnelin.pelrirex.util.core.hide
import com.ralnelin.pelrirex.util.core.show

class ActMeetingData : BaseActivity() {


    /**
     * Keeps the adapter built by the latest refreshViewPager call; each new render replaces it.
     */
    private var mAdapter: DashboardDetailPagerAdapter? = null


    /**
     * Taken from the ARG_GROUP_NO extra; while it is null, no load request is made and no pager
     * adapter is built.
     */
    private var groupNo: String? = null
    /**
     * Needed together with groupNo for every load and for the pager; while either is null, those
     * steps are skipped.
     */
    private var facilitatorID: String? = null

    /**
     * Set from the ARG_SECTION extra; it picks which load runs, which subtitle shows and whether
     * the total panel is visible.
     */
    private lateinit var section: SECTION_TYPE

    /**
     * Assigned only when a ShowMeetingDetail state is rendered, so it stays uninitialized until
     * the first overview arrives.
     */
    private lateinit var mData: MeetingsInfo
    private lateinit var mViewModel: MeetingViewModel

    var netWorkCallback: NetworkCallback? = null //call back method, tells you if offline or online
    /**
     * Flipped by configureUIOnline and configureUIOffline; renderScreenState reads it to decide
     * whether to animate the edit button in.
     */
    private var isConnected = true
    private val db by lazy { Db(applicationContext) } //fetches languge
    /**
     * Must be set in onCreate before any title lookup, because getSubtitleText and configureViews
     * both pass it to db.title_lang.
     */
    private lateinit var curLanguage: String //cur language

    private var networkManager: NetworkManager? = null

    /**
     * The extra keys are shared with ActMeetingDataEdit, which is launched with the same
     * ARG_GROUP_NO and ARG_SECTION keys.
     */
    companion object {
        const val ARG_GROUP_NO = "groupNo"
        const val ARG_SECTION = "section"

        /**
         * Request code for the edit screen; onActivityResult reloads only when the result carries
         * this code.
         */
        const val CODE_DATA_RESULT = 0

        /**
         * Returns an intent with no extras; the caller must add ARG_SECTION, since onCreate casts
         * that extra to SECTION_TYPE with a plain `as`, which throws if it is absent.
         */
        fun newInstance(context: Context): Intent = Intent(context, ActMeetingData::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.self_help_group_velnorel_one_hen.R.layout.activity_act_meetings)

        setSupportActionBar(toolbar)
        setUpActionBar(false, true, android.R.color.transparent)

        this.groupNo = intent.getStringExtra(ARG_GROUP_NO)
        this.facilitatorID = FacilitatorId.getFacID(this)
        // The section extra is read as a Serializable and cast back to the enum.
        this.section = intent.getSerializableExtra(ARG_SECTION) as SECTION_TYPE


        // The stored language is read here, before the action bar title and the subtitle need it.
        val info = db.info.get()
        curLanguage = info.language

        //set up network manager to track offline/ online connectivity
        networkManager = NetworkManager(applicationContext)

        supportActionBar?.title =
            db.title_lang.getTitle(db.menu.getTitleNo("155"), curLanguage);

        //cur title of the page is...
        setActivityTitle(getSubtitleText(section), false)


        // Load group data
        if (!::mViewModel.isInitialized) {
            //build repository
            val repository =
                MeetingRepository.Network(
                    db,
                    NetworkHandler(this),
                    RetrofitClient.getClientWithScalarConverter().create(
                        AppEndPoints::class.java
                    ),
                    ServerResponseMapper,
                    DashboardLocalDataSource(application, LocalDataSourceMapper())
                )

            //types of data that could be passed into view model
            val overviewInteract = ObtainMeetings(repository)
            val memberInteract = ObtainMembers(repository)
            val editInteractor = EditHistoric(repository)

            //pass through data types
            mViewModel = ViewModelProviders.of(
                this,
                MeetingViewModel.DashboardViewModelFactory(
                    overviewInteract,
                    memberInteract,
                    editInteractor
                )
            ).get(MeetingViewModel::class.java)

            //Observe changes to livedata of this class in scheme of MeetingScreenState (happens in view model)
            mViewModel.state.observe(
                { lifecycle },
                { screenState -> updateUI(screenState) }
            )

            //handle any failed load attempts
            mViewModel.failure.observe({ lifecycle }, { failure -> handleFailure(failure) })

            //Retrieve group data
            if (groupNo != null && facilitatorID != null) {
                // Every section except MEMBERSHIP_SIZE loads the meeting overview; MEMBERSHIP_SIZE
                // loads the member list instead.
                if (section != SECTION_TYPE.MEMBERSHIP_SIZE) {
                    mViewModel.getOverview(groupNo!!, facilitatorID!!)
                } else {
                    mViewModel.getMembers(groupNo!!, facilitatorID!!)
                }
            }
        }


        //Check network and configure UI accordingly
        if (networkManager != null && networkManager!!.isConnected()) configureUIOnline() else configureUIOffline()


        // Wires the edit button and the total label after the view model and connectivity state
        // are set up.
        configureViews()
    }


    //make title based on what section you on
    private fun getSubtitleText(category: SECTION_TYPE): String {
        // The when covers every SECTION_TYPE value, and each one maps to its own menu title
        // number, translated into curLanguage.
        return when (category) {
            SECTION_TYPE.MEMBERSHIP_SIZE -> db.title_lang.getTitle(
                db.menu.getTitleNo("152"),
                curLanguage
            )
            SECTION_TYPE.AVERAGE_ATTENDANCE -> db.title_lang.getTitle(
                db.menu.getTitleNo("149"),
                curLanguage
            )
            SECTION_TYPE.TOTAL_SAVINGS -> db.title_lang.getTitle(
                db.menu.getTitleNo("150"),
                curLanguage
            )
            SECTION_TYPE.TOTAL_LOANS_MADE -> db.title_lang.getTitle(
                db.menu.getTitleNo("151"),
                curLanguage
            )
            SECTION_TYPE.VALUE_OF_LOANS -> db.title_lang.getTitle(db.menu.getTitleNo("153"), curLanguage)
        }
    }

    //catches all possible fails
    private fun handleFailure(failure: Failure) {
        // The spinner is hidden first, so a failed load never leaves it spinning behind the toast.
        hideLoader()
        when (failure) {
            is Failure.NetworkConnection -> Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show()
            is Failure.ServerErrorCode -> Toast.makeText(this, "Server error", Toast.LENGTH_SHORT).show()
            is Failure.ServerException -> Toast.makeText(this, "Server exception", Toast.LENGTH_SHORT).show()
            is Failure.FeatureFailure -> Toast.makeText(this, "Feature failure", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Loading only shows the spinner; Render hides it, which also sets the total panel's
     * visibility, and then draws the state.
     */
    private fun updateUI(screenState: ScreenState<MeetingScreenState>) {
        when (screenState) {
            is ScreenState.Loading -> showLoader()
            is ScreenState.Render -> {
                hideLoader()
                renderScreenState(screenState.state)
            }
        }
    }


    //Render any type of screen state
    private fun renderScreenState(renderState: MeetingScreenState) {
        // Only ShowMeetingDetail changes the screen; any other render state is ignored.
        when (renderState) {
            is MeetingScreenState.ShowMeetingDetail -> {
                // The fade-in plays only while online; offline, the button stays hidden from
                // configureUIOffline.
                if (isConnected) findViewById<FloatingActionButton>(R.id.fabEdit).appearAnimation(
                    start = {
                        findViewById<FloatingActionButton>(R.id.fabEdit).alpha = 0f
                    },
                    end = {
                        findViewById<FloatingActionButton>(R.id.fabEdit).show()
                    })

                // The edit button's click handler reads mData, and does nothing until this
                // assignment has run.
                mData = renderState.overview

                //set up view pager with your data
                refreshViewPager(mData)

                // Only the savings and loans sections show a number; the others get an empty
                // string, and their panel is invisible anyway.
                val total = when (section) {
                    SECTION_TYPE.TOTAL_SAVINGS -> {
                        val latestDetails =
                            renderState.overview.info.maxByOrNull { it.date ?: 0L }
                        // An empty info list or a missing value shows "0".
                        latestDetails?.totalSaving?.value?.toString() ?: "0"
                    }
                    SECTION_TYPE.TOTAL_LOANS_MADE -> {
                        val latestDetails =
                            renderState.overview.info.maxByOrNull { it.date ?: 0L }
                        latestDetails?.totalLoans?.value?.toString() ?: "0"
                    }
                    else -> String.empty()
                }

                findViewById<TextView>(R.id.txtTotal).text = total
            }
            else -> Unit
        }
    }




    private fun showLoader() {
        findViewById<ProgressBar>(R.id.progressBar).show()
    }

    private fun hideLoader() {
        findViewById<ProgressBar>(R.id.progressBar).hide()
        // INVISIBLE rather than GONE keeps the panel's space in the layout for the sections that
        // show no total.
        findViewById<ConstraintLayout>(R.id.constraintTotal).visibility = when (section) {
            SECTION_TYPE.TOTAL_SAVINGS, SECTION_TYPE.TOTAL_LOANS_MADE -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }


    override fun onResume() {
        super.onResume()
    }

    //show edit button
    fun configureUIOnline() {
        // Both connectivity handlers set isConnected as well as toggling the button, so later
        // renders follow the latest state.
        findViewById<FloatingActionButton>(R.id.fabEdit).show()
        isConnected = true
    }

    //hide edit button
    fun configureUIOffline() {
        findViewById<FloatingActionButton>(R.id.fabEdit).hide()
        isConnected = false
    }


    private fun configureViews() {

        // The dashboard layout is made visible here, once the view model and connectivity state
        // are set up.
        findViewById<LinearLayout>(R.id.lyDashboard).visibility = View.VISIBLE

        //go to edit details screen
        findViewById<FloatingActionButton>(R.id.fabEdit).setOnClickListener {
            // Until the first overview has arrived there is nothing to edit.
            if (!::mData.isInitialized) return@setOnClickListener
            // The edit screen gets the same group and section keys, plus the current meeting
            // entries, copied into a new ArrayList under "data".
            val intent = ActMeetingDataEdit.newInstance(this).apply {
                putExtra(ARG_GROUP_NO, groupNo)
                putExtra(ARG_SECTION, section)
                putExtra("data", ArrayList(mData.info))
            }
            // The result comes back in onActivityResult under CODE_DATA_RESULT.
            startActivityForResult(intent, CODE_DATA_RESULT)
        }

        //title of total
        findViewById<TextView>(R.id.txtTotalLabel).text = db.title_lang.getTitle(
            db.menu.getTitleNo("159"),
            curLanguage
        )
    }

    //network checked method
    private fun initNetworkCallback() {
        // network callback to listen network states
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            netWorkCallback = object : NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    this@ActMeetingData.runOnUiThread { configureUIOffline() }
                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    this@ActMeetingData.runOnUiThread { configureUIOnline() }
                }
            }

            val connectivity =
                applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivity?.apply {
                registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                        .build(), netWorkCallback as NetworkCallback
                )
            }
        }

        networkManager = NetworkManager(applicationContext)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A cancelled edit, or one that returns no data intent, leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Reload group detail
            if (requestCode == CODE_DATA_RESULT && groupNo != null && facilitatorID != null) {
                // Same branch as in onCreate, so a reload fetches the same kind of data the screen
                // first showed.
                if (section != SECTION_TYPE.MEMBERSHIP_SIZE) {
                    mViewModel.getOverview(groupNo!!, facilitatorID!!)
                } else {
                    mViewModel.getMembers(groupNo!!, facilitatorID!!)
                }
            }
        }

        // The superclass is still called for every result, whether or not it triggered a reload.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun refreshViewPager(dataList: MeetingsInfo) {

        // Without both ids no adapter is built, and the pager keeps whatever it showed before.
        if (groupNo != null && facilitatorID != null) {
            // A fresh adapter is built on every render, holding the new MeetingsInfo and the
            // current section.
            val adapter = DashboardDetailPagerAdapter(
                supportFragmentManager,
                db,
                groupNo!!,
                facilitatorID!!,
                section,
                dataList,
                applicationContext
            )

            findViewById<NonSwipeableViewPager>(R.id.viewpagerDashboard).adapter = adapter

            adapter.notifyDataSetChanged()
            mAdapter = adapter
            // Linking the tabs after the adapter is set rebuilds them from the new adapter's
            // pages.
            findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
                findViewById<NonSwipeableViewPager>(
                    R.id.viewpagerDashboard
                )
            )
        }
    }

}
