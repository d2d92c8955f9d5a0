package com.torbenix.module_device.ui.temperature.details.Informationequipment

import android.view.View
import android.view.ViewStub

import androidx.recyclerview.widget.RecyclerView

/**
 * Ties emptyView to the adapter set now: it is hidden while the adapter has rows and shown while it
 * has none. A ViewStub is never inflated from here (the screen inflates it itself in showEmpty);
 * once inflated, hiding it hides the inflated layout.
 */
fun RecyclerView.setEmptyView(emptyView: View) {
    // Without an adapter nothing is watched and the view is left as it is, so setAdapter must run
    // before this call.
    val rvAdapter = adapter ?: return
    val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            if (rvAdapter.itemCount > 0) {
                emptyView.visibility = View.GONE
            } else if (emptyView !is ViewStub) {
                emptyView.visibility = View.VISIBLE
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }
    rvAdapter.registerAdapterDataObserver(observer)
    // The observer only hears later changes, so the current row count is applied once here.
    observer.onChanged()
}
