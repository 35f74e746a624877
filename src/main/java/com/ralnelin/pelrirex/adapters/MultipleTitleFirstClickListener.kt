/*
 * Click handler that gives the adapter's first columnModels entry to the optional listener,
 * ignoring clicks when the listener is null.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter.ViewHolderMultipleTitle

internal class MultipleTitleFirstClickListener(
    private val holder: ViewHolderMultipleTitle,
    private val listener: ((Any) -> Unit)?
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        listener?.let { it(holder.adapter.columnModels[0]) }
    }
}
