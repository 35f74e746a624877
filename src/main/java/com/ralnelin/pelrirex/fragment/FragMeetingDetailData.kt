/*
 * Shows a list of meeting rows in a RecyclerView, with header columns that sort the rows in a way
 * that depends on the dashboard section. newInstance packs the section, group number, facilitator
 * id and row list into the fragment arguments. onCreate unpacks them, and onViewCreated builds the
 * adapter with the columns for that section and then hands it the rows. A tap on a header reaches
 * clickOnTitle, which re-sorts the adapter's rows by that section's field and flips the tapped
 * column's SortModel status. The adapter and the argument fields are lateinit, so this order of
 * calls must hold.
 */
package com.ralnelin.pelrirex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.COLUM_STATUS
import com.ralnelin.pelrirex.data.model.dashboard.ColumnModel
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.data.model.dashboard.SortModel
import com.ralnelin.pelrirex.util.core.empty

class FragMeetingDetailData : Fragment() {

    private lateinit var mAdapter: MeetingRecyclerAdapter
    /**
     * Rows shown by the adapter; if the argument is missing it falls back to MeetingsInfo(0,
     * listOf()), which gives an empty list.
     */
    private lateinit var mList: MeetingsInfo

    private lateinit var mSection: SECTION_TYPE
    private lateinit var mGroupNo: String
    private lateinit var mFacilitatorID: String

    private lateinit var db: Db
    private lateinit var curLanguage: String

    companion object {
        const val ARG_SECTION = "section"
        const val ARG_GROUP_NO = "groupNo"
        const val ARG_FACILITATOR_ID = "facilitatorID"
        const val ARG_DASHBOARD_LIST = "dashList"


        /**
         * All inputs travel in the arguments Bundle, so they come back when the system recreates
         * the fragment; the section goes in as Serializable and the list as Parcelable.
         */
        fun newInstance(section: SECTION_TYPE, groupNo: String, facilitatorID: String, dashList: MeetingsInfo): FragMeetingDetailData {
            val args = Bundle()
            args.putSerializable(ARG_SECTION, section)
            args.putString(ARG_GROUP_NO, groupNo)
            args.putString(ARG_FACILITATOR_ID, facilitatorID)
            args.putParcelable(ARG_DASHBOARD_LIST, dashList)

            val fragment = FragMeetingDetailData()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments are null, mSection is never set, and reading it in configureRecyclerView
        // throws, so the fragment has to be built through newInstance.
        arguments?.let {
            // The cast fails if the section argument is absent; the strings and the list have
            // defaults but the section does not.
            mSection = it.getSerializable(ARG_SECTION) as SECTION_TYPE
            mGroupNo = it.getString(ARG_GROUP_NO)?: String.empty()
            mFacilitatorID = it.getString(ARG_FACILITATOR_ID)?: String.empty()
            mList = it.getParcelable(ARG_DASHBOARD_LIST)?: MeetingsInfo(0, listOf())
        }
        // Db is built on the application context, and the language is read once per creation, not
        // on each view creation.
        db = Db(context?.applicationContext)
        curLanguage = db.info.get().language
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(com.self_help_group_velnorel_one_hen.R.layout.frag_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()
    }

    private fun configureView() {
        // Must run first, because mAdapter is only assigned inside configureRecyclerView.
        configureRecyclerView()
        mAdapter.data = mList.info.toMutableList()
    }

    private fun configureRecyclerView() {
        // MEMBERSHIP_SIZE and AVERAGE_ATTENDANCE get two sortable columns (SECOND and THIRD);
        // every other section gets only SECOND. Each column starts with its own fresh SortModel.
        val list = when (mSection) {
            SECTION_TYPE.MEMBERSHIP_SIZE,
            SECTION_TYPE.AVERAGE_ATTENDANCE ->
                listOf(
                    ColumnModel(MeetingRecyclerAdapter.COLUMNCLICK.SECOND, SortModel()),
                    ColumnModel(MeetingRecyclerAdapter.COLUMNCLICK.THIRD, SortModel())
                )
            else ->
                listOf(ColumnModel(MeetingRecyclerAdapter.COLUMNCLICK.SECOND, SortModel()))
        }
        // The title listener casts what the adapter passes back to ColumnModel; sorting only
        // toggles across taps because these same ColumnModel objects, with their SortModel status,
        // are handed back each time.
        mAdapter = MeetingRecyclerAdapter(listener = this::clickDashboard, titleListener = { clickOnTitle(it as ColumnModel) }, columnModels = list, type = mSection, db = db)
        requireView().findViewById<RecyclerView>(com.pelrirex.R.id.rcvDashboard).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(com.pelrirex.R.id.rcvDashboard).adapter = mAdapter
    }

    // Rows have no click action.
    private fun clickDashboard(dashboardOverview: DashboardOverview) {

    }

    /**
     * Sorts descending only when the status is ASC and ascending for any other status. For
     * example, keys 5, 2, 9 with status ASC become 9, 5, 2 and the status turns DESC; the next tap
     * gives 2, 5, 9 and ASC. Sections not listed ignore taps.
     */
    private fun clickOnTitle(columnModel: ColumnModel) {
        when(mSection){
            SECTION_TYPE.MEMBERSHIP_SIZE -> {
                if (columnModel.sortModel.status == COLUM_STATUS.ASC) {
                    // Column SECOND sorts by female count; any other column, here THIRD, sorts by
                    // male count.
                    mAdapter.data = mAdapter.data.sortedByDescending { if (columnModel.column == MeetingRecyclerAdapter.COLUMNCLICK.SECOND) it.females.value else it.males.value }
                    columnModel.sortModel.status = COLUM_STATUS.DESC
                } else {
                    mAdapter.data =  mAdapter.data.sortedBy { if (columnModel.column == MeetingRecyclerAdapter.COLUMNCLICK.SECOND) it.females.value else it.males.value }
                    columnModel.sortModel.status = COLUM_STATUS.ASC
                }
            }
            // These single-column sections sort by one field, whatever column was tapped.
            SECTION_TYPE.TOTAL_SAVINGS -> {
                if (columnModel.sortModel.status == COLUM_STATUS.ASC) {
                    mAdapter.data =  mAdapter.data.sortedByDescending { it.totalSaving.value }
                    columnModel.sortModel.status = COLUM_STATUS.DESC
                } else {
                    mAdapter.data =  mAdapter.data.sortedBy { it.totalSaving.value }
                    columnModel.sortModel.status = COLUM_STATUS.ASC
                }
            }
            SECTION_TYPE.TOTAL_LOANS_MADE -> {
                if (columnModel.sortModel.status == COLUM_STATUS.ASC) {
                    mAdapter.data =  mAdapter.data.sortedByDescending { it.totalLoans.value }
                    columnModel.sortModel.status = COLUM_STATUS.DESC
                } else {
                    mAdapter.data =  mAdapter.data.sortedBy { it.totalLoans.value }
                    columnModel.sortModel.status = COLUM_STATUS.ASC
                }
            }

            SECTION_TYPE.VALUE_OF_LOANS -> {
                if (columnModel.sortModel.status == COLUM_STATUS.ASC) {
                    mAdapter.data =  mAdapter.data.sortedByDescending { it.totalOutStandingLoans.value }
                    columnModel.sortModel.status = COLUM_STATUS.DESC
                } else {
                    mAdapter.data =  mAdapter.data.sortedBy { it.totalOutStandingLoans.value }
                    columnModel.sortModel.status = COLUM_STATUS.ASC
                }
            }
            SECTION_TYPE.AVERAGE_ATTENDANCE -> {
                if (columnModel.sortModel.status == COLUM_STATUS.ASC) {
                    // Column SECOND sorts by attendee count and THIRD by percent through toInt.
                    // Percents such as 45.9 and 45.1 then share the key 45 and keep their prior
                    // order, because sortedBy is stable.
                    mAdapter.data =  mAdapter.data.sortedByDescending { if (columnModel.column == MeetingRecyclerAdapter.COLUMNCLICK.SECOND) it.attendees.value else it.attendees.percent.toInt() }
                    columnModel.sortModel.status = COLUM_STATUS.DESC
                } else {
                    mAdapter.data =  mAdapter.data.sortedBy { if (columnModel.column == MeetingRecyclerAdapter.COLUMNCLICK.SECOND) it.attendees.value else it.attendees.percent.toInt() }
                    columnModel.sortModel.status = COLUM_STATUS.ASC
                }
            }
            else -> {}
        }
    }
}
