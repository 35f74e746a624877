/*
 * Holds a mutable column sort status that starts at COLUM_STATUS.DESC.
 */
package com.ralnelin.pelrirex.data.model.dashboard

data class SortModel(
    var status: COLUM_STATUS = COLUM_STATUS.DESC
)
