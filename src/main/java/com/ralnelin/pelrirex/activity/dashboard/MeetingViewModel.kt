/*
 * Drives a meeting dashboard screen by running three use cases on an IO coroutine scope and
 * publishing each outcome as a ScreenState through LiveData. Every public request first sets
 * Loading, then hands the use case a callback that routes failures to handleFailure and successes
 * to a render handler. Edits are gathered locally by editHistoric, submitted by sendHistoric and
 * dropped by clearHistoric. Cancelling the shared job in onCleared ends all work started in the
 * scope.
 */
package com.ralnelin.pelrirex.activity.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ralnelin.pelrirex.activity.BaseViewmodel
import com.ralnelin.pelrirex.activity.dashboard.uc.EditHistoric
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainMeetings
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainMembers
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.util.core.ScreenState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MeetingViewModel(
    private val obtainMeeting: ObtainMeetings,
    private val obtainMembers: ObtainMembers,
    private val editMeeting: EditHistoric
) : BaseViewmodel() {

    private val _state = MutableLiveData<ScreenState<MeetingScreenState>>()
    /**
     * Pending edits that sendHistoric sends; since only editHistoric adds to it, it holds at most
     * one entry per id.
     */
    private val mEditedList: MutableList<DashboardOverview> = mutableListOf()

    val state: LiveData<ScreenState<MeetingScreenState>>
        get() = _state

    private val job: Job = Job()
    /**
     * All use cases launch in this scope, so cancelling job stops any of them still running.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    fun getOverview(groupNo: String, facilitatorID: String) {
        // LiveData.value may only be set on the main thread, so these request methods must be
        // called from it.
        _state.value = ScreenState.Loading
        obtainMeeting.execute(
            onResult = {
                it.either(::handleFailure, ::handleOverview)
            },
            params = ObtainMeetings.Params(groupNo, facilitatorID),
            coroutineScope = coroutineScope
        )
    }

    fun getMembers(groupNo: String, facilitatorID: String) {
        _state.value = ScreenState.Loading
        obtainMembers.execute(
            onResult = {
                it.either(::handleFailure, ::handleOverview)
            },
            params = ObtainMembers.Params(groupNo, facilitatorID),
            coroutineScope = coroutineScope
        )
    }

    fun sendHistoric(
        groupNo: String,
        facilitatorID: String,
        type: EditHistoric.TYPE_HISTORIC
    ) {
        _state.value = ScreenState.Loading
        editMeeting.execute(
            onResult = {
                it.either(::handleFailure, ::handleHistoric)
            },
            params = EditHistoric.Params(groupNo, facilitatorID, mEditedList, type),
            coroutineScope = coroutineScope
        )
    }

    // Replaces the entry with the same id, or appends the new one.
    fun editHistoric(data: DashboardOverview) {
        // Matching is by id only, not by equality of the whole object.
        val item = mEditedList.find { it.id == data.id }
        if (item != null) {
            // Removing then adding moves the updated entry to the end; with ids [1,2,3], editing 1
            // gives [2,3,1].
            mEditedList.remove(item)
            mEditedList.add(data)
        } else {
            mEditedList.add(data)
        }
    }

    fun clearHistoric() {
        mEditedList.clear()
    }

    private fun handleHistoric(list: List<DashboardOverview>) {
        _state.value = ScreenState.Render(
            MeetingScreenState.ShowEditHistoric(list)
        )
    }

    private fun handleOverview(meetingsInfo: MeetingsInfo) {
        _state.value = ScreenState.Render(
            MeetingScreenState.ShowMeetingDetail(meetingsInfo)
        )
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    class DashboardViewModelFactory(
        private val obtainMeeting: ObtainMeetings,
        private val obtainMembers: ObtainMembers,
        private val editHistoric: EditHistoric
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Ignores modelClass and returns a new MeetingViewModel cast to T.
            return MeetingViewModel(obtainMeeting, obtainMembers, editHistoric) as T
        }
    }
}
