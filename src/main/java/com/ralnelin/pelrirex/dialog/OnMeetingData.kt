/*
 * Receives the meeting dialog's outcome: saved figures with feedback, or cancellation.
 */
package com.ralnelin.pelrirex.dialog

interface OnMeetingData {
    fun onMeetingCancel()
    fun onMeetingSave(data: DialogMeetingData.MeetingDataDialog)
}
