/*
 * Click handler passing the adapter's second columnModels entry, index 1, to the optional
 * listener; a null listener ignores clicks.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View

internal class MultipleTitleSecondClickListener(
    private val holder: MeetingRecyclerAdapter.ViewHolderMultipleTitle,
    private val listener: ((Any) -> Unit)?
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        listener?.let { it(holder.adapter.columnModels[1]) }
    }
}
