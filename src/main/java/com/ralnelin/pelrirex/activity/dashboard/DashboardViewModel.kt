/*
 * Loads a dashboard overview for a group and facilitator and publishes the progress through state.
 * getOverview sets Loading, then runs ObtainDashboardOverview in a scope built from the IO
 * dispatcher and job. The result's either sends a failure to the inherited handleFailure or sends
 * the overview to handleOverview, which sets Render. Cancelling job in onCleared stops work that
 * is still pending.
 */
package com.ralnelin.pelrirex.activity.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ralnelin.pelrirex.activity.BaseViewmodel
import com.ralnelin.pelrirex.activity.dashboard.uc.ObtainDashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.util.core.ScreenState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DashboardViewModel(private val obtainMeeting: ObtainDashboardOverview)
    : BaseViewmodel() {

    /**
     * Passes the use case into the view model; it returns a DashboardViewModel whatever modelClass
     * asks for, hence the unchecked cast.
     */
    class DashboardViewModelFactory(private val obtainMeeting: ObtainDashboardOverview)
        : ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DashboardViewModel(obtainMeeting) as T
        }
    }

    private var _state = MutableLiveData<ScreenState<DashboardScreenState>>()

    val state: LiveData<ScreenState<DashboardScreenState>>
        get() = _state

    private val job = Job()

    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    fun getOverview( groupNo : String, facilitatorID : String ) {

        // Set before the request starts, so observers see Loading first.
        _state.value = ScreenState.Loading

        obtainMeeting.execute(
            { it.either( ::handleFailure, ::handleOverview) },
            ObtainDashboardOverview.Params( groupNo, facilitatorID ),
            coroutineScope
        )
    }

    private fun handleOverview(dashboardOverview: DashboardOverview) {
        _state.value = ScreenState.Render( DashboardScreenState.ShowDashboardOverview(dashboardOverview) )


    }

    override fun onCleared() {
        super.onCleared()
        // Stops a request still running once the screen is gone.
        job.cancel()
    }


}
