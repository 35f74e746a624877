/*
 * Meeting screen states: one holds a MeetingsInfo to show, the other a DashboardOverview list for
 * edit history.
 */
package com.ralnelin.pelrirex.activity.dashboard

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo

sealed class MeetingScreenState {
    class ShowMeetingDetail(val overview : MeetingsInfo): MeetingScreenState()

    class ShowEditHistoric(val historic: List<DashboardOverview>) : MeetingScreenState()
}
