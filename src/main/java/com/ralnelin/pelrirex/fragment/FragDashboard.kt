/*
 * Shows a group's dashboard overview as a list of values and opens a meeting data screen when a
 * row is tapped. onCreate reads the section, group number and facilitator ID from the arguments
 * and builds the chain by hand: network handler and Retrofit endpoints plus a local data source
 * feed MeetingRepository.Network, which feeds the ObtainDashboardOverview use case and then the
 * DashboardViewModel. It then observes the view model's state and failure LiveData and requests
 * the overview. Once the view exists, configureRecyclerView creates mAdapter, and each Render
 * state is turned into five DashboardValue rows written into that adapter.
 */
package com.ralnelin.pelrirex.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.activity.dashboard.ActMeetingData
import com.ralnelin.pelrirex.activity.dashboard.DashboardScreenState
import com.ralnelin.pelrirex.activity.dashboard.DashboardViewModel
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainDashboardOverview
import com.ralnelin.pelrirex.adapters.DashboardMainPagerAdapter
import com.ralnelin.pelrirex.adapters.DashboardRecyclerAdapter
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.datasource.DashboardLocalDataSource
import com.ralnelin.pelrirex.data.datasource.LocalDataSourceMapper
import com.ralnelin.pelrirex.data.model.dashboard.DashboardValue
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.data.repository.MeetingRepository
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.NetworkHandler
import com.ralnelin.pelrirex.util.core.ScreenState
import com.ralnelin.pelrirex.util.core.ServerResponseMapper
import com.ralnelin.pelrirex.util.core.empty
import com.ralnelin.pelrirex.util.core.getAppContext
import kotlinx.android.synthetic.main.frag_dashboard.*

class FragDashboard : Fragment() {

    // Created in onCreate; its state LiveData feeds updateUI and is read again whenever the view
    // is rebuilt.
    private lateinit var mViewModel: DashboardViewModel
    // Assigned only in configureRecyclerView, so it exists only after the view has been created.
    private lateinit var mAdapter: DashboardRecyclerAdapter

    private lateinit var curLanguage: String
    private lateinit var mSection: DashboardMainPagerAdapter.SECTION
    private lateinit var mGroupNo: String
    private lateinit var mFacilitatorID: String

    private lateinit var db: Db

    // These keys name the fragment's arguments and are also used as the extra keys of the intent
    // sent from clickDashboard.
    companion object {
        const val ARG_SECTION = "section"
        const val ARG_GROUP_NO = "groupNo"
        const val ARG_FACILITATOR_ID = "facilitatorID"

        /**
         * The section is stored with putSerializable and is read back in onCreate with a cast.
         */
        fun newInstance(
            section: DashboardMainPagerAdapter.SECTION,
            groupNo: String,
            facilitatorID: String
        ): FragDashboard {
            val frag = FragDashboard()
            val args = Bundle()
            args.putSerializable(ARG_SECTION, section)
            args.putString(ARG_GROUP_NO, groupNo)
            args.putString(ARG_FACILITATOR_ID, facilitatorID)
            frag.arguments = args
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSection = it.getSerializable(ARG_SECTION) as DashboardMainPagerAdapter.SECTION
            // A missing group number or facilitator ID becomes an empty string rather than null,
            // so later calls always receive a non-null value.
            mGroupNo = it.getString(ARG_GROUP_NO) ?: String.empty()
            mFacilitatorID = it.getString(ARG_FACILITATOR_ID) ?: String.empty()
        }
        // Built from the application context; the stored language read from it is later passed to
        // the title lookup.
        db = Db(context?.applicationContext)
        curLanguage = db.info.get().language

        // Nothing below runs if the fragment has no context, so the view model and its observers
        // are only set up when it is attached.
        context?.let { ctx ->
            val networkHandler = NetworkHandler(ctx)

            val endPoints = RetrofitClient.getClientWithScalarConverter().create(
                AppEndPoints::class.java)

            val mapper = ServerResponseMapper

            val local = DashboardLocalDataSource(requireActivity().application,
                LocalDataSourceMapper())

            val remote = MeetingRepository.Network(db, networkHandler, endPoints, mapper, local)

            val dashboardUseCase = ObtainDashboardOverview(remote)

            // The factory passes the use case to the view model, and ViewModelProviders scopes the
            // instance to this fragment.
            mViewModel = ViewModelProviders.of(this,
                DashboardViewModel.DashboardViewModelFactory(dashboardUseCase)).get(
                DashboardViewModel::class.java)

            // Both observers use the fragment as lifecycle owner, not the view, so they stay
            // registered while the view is destroyed and rebuilt.
            mViewModel.state.observe(this, Observer {
                updateUI(it)
            })

            mViewModel.failure.observe(this, Observer {
                handleFailure(it)
            })

            // Runs on every onCreate, so a recreated fragment asks for the overview again.
            mViewModel.getOverview(mGroupNo, mFacilitatorID)

        }
    }

    private fun handleFailure(failure: Failure?) {
        Log.e("Error", failure.toString())
    }

    // Loading has no visible effect and any other or null state is ignored; only Render updates
    // the list.
    private fun updateUI(screenState: ScreenState<DashboardScreenState>?) {
        when (screenState) {
            is ScreenState.Loading -> {

            }
            is ScreenState.Render -> {
                renderScreenState(screenState.state)
            }
            else -> {}
        }
    }

    private fun renderScreenState(state: DashboardScreenState) {
        when (state) {
            is DashboardScreenState.ShowDashboardOverview -> {
                // Five rows in fixed order. The first row takes the male image and oscillation,
                // but its value is the sum of both counts, so 12 males and 15 females show as 27.
                // The last three rows are DashboardValue objects used as they come from the
                // overview.
                mAdapter.data =
                    listOf(
                        DashboardValue(
                            state.overview.males.image,
                            state.overview.males.value + state.overview.females.value,
                            state.overview.males.oscillation, SECTION_TYPE.MEMBERSHIP_SIZE),
                        DashboardValue(
                            state.overview.attendees.image,
                            state.overview.attendees.value,
                            state.overview.attendees.oscillation, SECTION_TYPE.AVERAGE_ATTENDANCE),
                        state.overview.totalSaving,
                        state.overview.totalLoans,
                        state.overview.totalOutStandingLoans)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()
    }

    private fun configureView() {
        db.title_lang.getTitle(db.menu.getTitleNo("157"), curLanguage)

        configureRecyclerView()
    }

    private fun configureRecyclerView() {
        // The adapter receives the database and a callback that sends each tapped row to
        // clickDashboard.
        mAdapter = DashboardRecyclerAdapter(db) {
            clickDashboard(it)
        }
        rcvDashboard.setLayoutManager(LinearLayoutManager(context))
        rcvDashboard.adapter = mAdapter
        // A view made again for this same fragment (its observer has already seen the state)
        // shows the state at once.
        mViewModel.state.value?.let { updateUI(it) }
        // The divider keeps its default drawable unless the dashboard drawable is found.
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(getAppContext(this), R.drawable.divider_dashboard_drawable)?.let {
            divider.setDrawable(it)
        }

        rcvDashboard.addItemDecoration(divider)

    }

    // The extra keys reuse this fragment's argument keys, with the tapped row's section type sent
    // as the section.
    private fun clickDashboard(valueClicked: DashboardValue) {
        context?.let { ctx ->
            val intent = ActMeetingData.newInstance(ctx)
            intent.putExtra(ARG_GROUP_NO, mGroupNo)
            intent.putExtra(ARG_SECTION, valueClicked.sectionType)
            startActivity(intent)
        }
    }

}
