package pers.dpal.common.util

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that logs instead of crashing on the "Inconsistency detected" errors a
 * RecyclerView throws when its adapter changes data without the matching notify call.
 */
open class NewLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught. Any other layout exception still
            // propagates.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("NewLinearLayoutManager", e.message ?: "")
        }
    }
}
