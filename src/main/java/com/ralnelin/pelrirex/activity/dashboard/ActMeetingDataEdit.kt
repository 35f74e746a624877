/*
 * Shows a list of dashboard overview rows passed in through the launching intent, lets the user
 * edit single rows, and after a confirmation dialog hands the edits to a view model that sends
 * them through a network-backed meeting repository. onCreate reads the extras, builds the view
 * model, subscribes to its state and failure streams, then sets up the list and the submit button.
 * Each row edit replaces that row in the adapter and is recorded in the view model; cancelling
 * clears those records and restores the rows as first received. When the view model renders
 * ShowEditHistoric, the returned rows go back to the caller with RESULT_OK and the screen
 * finishes.
 */
package com.ralnelin.pelrirex.activity.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrirex.R
import com.ralnelin.pelrirex.activity.dashboard.uc.EditHistoric
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainMeetings
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainMembers
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.datasource.DashboardLocalDataSource
import com.ralnelin.pelrirex.data.datasource.LocalDataSourceMapper
import com.ralnelin.pelrirex.data.model.dashboard.ColumnModel
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.data.model.dashboard.SortModel
import com.ralnelin.pelrirex.data.repository.MeetingRepository
import com.ralnelin.pelrirex.dialog.DialogConfirmationData
import com.ralnelin.pelrirex.ui.BaseActivity
import com.ralnelin.pelrirex.util.FacilitatorId
import com.ralnelin.pelrirex.util.core.Failure
import com.ralnelin.pelrirex.util.core.NetworkHandler
import com.ralnelin.pelrirex.util.core.ScreenState
import com.ralnelin.pelrirex.util.core.ServerResponseMapper

class ActMeetingDataEdit : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.self_help_group_velnorel_one_hen.R.layout.act_edit_meeting)
        curLanguage = db.info.get().language
        setSupportActionBar(toolbar)
        setUpActionBar(false, true, android.R.color.transparent)
        // May be null; confirmDialog then does nothing.
        groupNo = intent.getStringExtra(ARG_GROUP_NO)
        facilitatorID = FacilitatorId.getFacID(this@ActMeetingDataEdit)
        // The caller must supply ARG_SECTION: a missing extra makes this non-null cast throw and
        // onCreate fail.
        section = intent.getSerializableExtra(ARG_SECTION) as SECTION_TYPE
        // A missing list becomes an empty one rather than failing.
        mList = intent.getParcelableArrayListExtra<DashboardOverview>(ARG_DATA)?.toList() ?: listOf()
        // Separate snapshot of the rows as received, which cancelDialog puts back into the adapter
        // after edits.
        mCopyList = mList.toList()
        supportActionBar?.title = db.title_lang.getTitle(db.menu.getTitleNo("166"), curLanguage)
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("166"), curLanguage),false)

        // The state and failure observers are registered only together with view model creation,
        // so each is attached once per view model set up here.
        if (!::mViewModel.isInitialized) {

            // One repository instance is shared by the three use cases passed to the factory
            // below.
            val meetingRepository = MeetingRepository.Network(
                db,
                NetworkHandler(this),
                RetrofitClient.getClientWithScalarConverter().create(AppEndPoints::class.java)!!,
                ServerResponseMapper,
                DashboardLocalDataSource(application, LocalDataSourceMapper())
            )
            mViewModel = ViewModelProviders.of(
                this@ActMeetingDataEdit,
                MeetingViewModel.DashboardViewModelFactory(
                    ObtainMeetings(meetingRepository),
                    ObtainMembers(meetingRepository),
                    EditHistoric(meetingRepository)
                )
            )[MeetingViewModel::class.java]

            mViewModel.state.observe(this) { updateUI(it) }
            mViewModel.failure.observe(this) { handleFailure(it) }
        }

        configureViews(mList)
        initListeners()
    }

    /**
     * The loader is hidden first, whichever failure arrives, so a failed request does not leave it
     * showing.
     */
    private fun handleFailure(failure: Failure) {
        hideLoader()
        when (failure) {
            is Failure.NetworkConnection -> {
                Toast.makeText(this, "No connection", Toast.LENGTH_SHORT).show()
            }

            is Failure.ServerErrorCode -> {
                manageErrorCode(failure.code)
            }

            is Failure.ServerException -> {
                Toast.makeText(this, "Server exception", Toast.LENGTH_SHORT).show()
            }

            is Failure.FeatureFailure -> {
                Toast.makeText(this, "Feature failure", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only code 400 gets a message; any other server code is ignored without feedback.
     */
    private fun manageErrorCode(errorCode: Int) {
        when (errorCode) {
            400 -> {
                Toast.makeText(this, "No data edit", Toast.LENGTH_SHORT).show()
            }

            else -> Unit
        }
    }

    /**
     * Loading shows the loader; a rendered state hides it before the contents are handled.
     */
    private fun updateUI(screenState: ScreenState<MeetingScreenState>) {
        when (screenState) {
            is ScreenState.Render -> {
                hideLoader()
                renderScreenState(screenState.state)
            }

            is ScreenState.Loading -> showLoader()
        }
    }

    /**
     * Only ShowEditHistoric acts here; every other meeting state is ignored on this screen.
     */
    private fun renderScreenState(renderState: MeetingScreenState) {
        when (renderState) {

            is MeetingScreenState.ShowEditHistoric -> {
                Intent().apply {
                    // The returned rows go back under the same ARG_DATA key used for the input
                    // list, so the caller reads both with one key.
                    putParcelableArrayListExtra(ARG_DATA, ArrayList(renderState.historic))
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }


            else -> Unit
        }
    }


    private lateinit var section: SECTION_TYPE
    private var groupNo: String? = null
    private var facilitatorID: String? = null
    private lateinit var mList: List<DashboardOverview>
    private lateinit var mCopyList: List<DashboardOverview>
    private lateinit var mViewModel: MeetingViewModel
    private lateinit var mAdapter: MeetingRecyclerAdapter
    private val db: Db by lazy { Db(this.applicationContext) }
    private lateinit var curLanguage: String

    private fun initListeners() {
        findViewById<AppCompatButton>(R.id.btnSubmit)?.setOnClickListener {
            DialogConfirmationData(
                db,
                description = db.desc_lang.getDesc(db.menu.getDescNo("180"), curLanguage),
                okListener = ::confirmDialog,
                cancelListener = ::cancelDialog
            ).show(supportFragmentManager, "")
        }
        // A confirmation re-created after a rotation or a process restore gets this screen's actions.
        (supportFragmentManager.findFragmentByTag("") as? DialogConfirmationData)?.let {
            it.okListener = ::confirmDialog
            it.cancelListener = ::cancelDialog
        }
    }

    private fun showLoader() {

    }

    private fun hideLoader() {

    }

    /**
     * Both steps are needed: the view model drops its recorded edits and the adapter goes back to
     * mCopyList, so every edit since the screen opened is discarded, not just the last one.
     */
    internal fun cancelDialog() {
        mViewModel.clearHistoric()
        mAdapter.data = mCopyList
    }

    internal fun confirmDialog() {
        // Without a group number or facilitator id nothing is sent and no message is shown.
        if (groupNo == null || facilitatorID == null) return
        // MEMBERS is chosen only for MEMBERSHIP_SIZE; every other section, including
        // AVERAGE_ATTENDANCE, sends REST.
        mViewModel.sendHistoric(
            groupNo!!,
            facilitatorID!!, if (section == SECTION_TYPE.MEMBERSHIP_SIZE) EditHistoric.TYPE_HISTORIC.MEMBERS else EditHistoric.TYPE_HISTORIC.REST
        )
    }

    private fun configureRecyclerView(list: List<DashboardOverview>) {
        mAdapter = MeetingRecyclerAdapter(
            db = db,
            listener = null,
            editListener = ::clickOnEditHistoric,
            titleListener = null,
            columnModels = when (section) {
                // Membership size and average attendance get two sortable columns (SECOND and
                // THIRD); every other section gets only SECOND.
                SECTION_TYPE.MEMBERSHIP_SIZE, SECTION_TYPE.AVERAGE_ATTENDANCE -> {
                    listOf(
                        ColumnModel(MeetingRecyclerAdapter.COLUMNCLICK.SECOND, SortModel()),
                        ColumnModel(MeetingRecyclerAdapter.COLUMNCLICK.THIRD, SortModel())
                    )
                }

                else -> {
                    listOf(
                        ColumnModel(MeetingRecyclerAdapter.COLUMNCLICK.SECOND, SortModel()),
                    )
                }
            },
            type = section
        )
        // A mutable copy is given so the adapter does not share the list passed in.
        mAdapter.data = list.toMutableList()
        findViewById<RecyclerView>(R.id.rcvDashboard)?.apply {
            adapter = mAdapter
        }

        findViewById<RecyclerView>(R.id.rcvDashboard)?.apply {
            layoutManager = LinearLayoutManager(this@ActMeetingDataEdit)
        }
    }

    /**
     * Swaps the edited row into the adapter at the position of the row with the same id, then
     * records the edit in the view model. For ids [a, b, c] and an edit of b, the list becomes [a,
     * b', c] with b' still at index 1. A fresh list is assigned instead of changing the old one in
     * place. If no row matches, the list is left alone but the edit is still recorded.
     */
    private fun clickOnEditHistoric(dashboardOverview: DashboardOverview) {
        mAdapter.data
            .firstOrNull { dashboardObj -> dashboardObj.id == dashboardOverview.id }
            ?.also {
                val editedItemIndex =
                    mAdapter.data.indexOfFirst { dashboardObj -> dashboardObj.id == dashboardOverview.id }
                if (editedItemIndex != -1) {
                    val updatedList = mAdapter.data.toMutableList().apply {
                        removeAt(editedItemIndex)
                        add(editedItemIndex, dashboardOverview)
                    }
                    mAdapter.data = updatedList
                }
            }
        mViewModel.editHistoric(dashboardOverview)
    }


    private fun configureViews(list: List<DashboardOverview>) {
        configureRecyclerView(list)
        findViewById<AppCompatButton>(R.id.btnSubmit)?.text =
            db.title_lang.getTitle(db.menu.getTitleNo("179"), curLanguage)
    }

    companion object {
        const val ARG_SECTION = "section"
        const val ARG_GROUP_NO = "groupNo"
        const val ARG_DATA = "data"

        /**
         * The intent carries no extras; the caller must add ARG_SECTION, and should add
         * ARG_GROUP_NO and ARG_DATA, before starting the screen.
         */
        fun newInstance(context: Context) = Intent(context, ActMeetingDataEdit::class.java)
    }
}
