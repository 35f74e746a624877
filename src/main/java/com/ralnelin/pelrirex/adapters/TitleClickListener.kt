/*
 * Click handler for a title row that gives the adapter's first columnModels entry to the optional
 * listener fixed at construction.
 */
package com.ralnelin.pelrirex.adapters

import android.view.View
import com.ralnelin.pelrirex.adapters.MeetingRecyclerAdapter.ViewHolderTitle

internal class TitleClickListener(
    private val holder: ViewHolderTitle,
    private val listener: ((Any) -> Unit)?
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        listener?.let { it(holder.adapter.columnModels[0]) }
    }

}
