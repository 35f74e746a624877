/*
 * Dashboard screen states; its one case carries a loaded DashboardOverview to render.
 */
package com.ralnelin.pelrirex.activity.dashboard

import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview

sealed class DashboardScreenState {
    class ShowDashboardOverview(val overview : DashboardOverview) : DashboardScreenState()
}
