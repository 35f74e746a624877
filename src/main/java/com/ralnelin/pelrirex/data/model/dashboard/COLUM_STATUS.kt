/*
 * Two constants, ASC and DESC; ASC has ordinal 0 and DESC has ordinal 1.
 */
package com.ralnelin.pelrirex.data.model.dashboard

enum class COLUM_STATUS {
    ASC,
    DESC
}
