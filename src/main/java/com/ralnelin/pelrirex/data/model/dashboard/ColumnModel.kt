/*
 * Mutable pairing of an adapter column value with its SortModel; both fields can be reassigned.
 */
package com.ralnelin.pelrirex.data.model.dashboard

import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter

data class ColumnModel(

    var column: MeetingRecyclerAdapter.COLUMNCLICK,
    var sortModel: SortModel

)
