/*
 * Lists dashboard sections; the value classes parcel an entry by its name.
 */
package com.ralnelin.pelrirex.data.model.dashboard

enum class SECTION_TYPE {
    MEMBERSHIP_SIZE,
    AVERAGE_ATTENDANCE,
    TOTAL_SAVINGS,
    TOTAL_LOANS_MADE,
    VALUE_OF_LOANS;


}
