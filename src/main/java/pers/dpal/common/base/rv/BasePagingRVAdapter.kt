/*
 * Paging adapter base that turns taps and long presses on RecyclerView rows into callbacks.
 * Attaching stores the RecyclerView, its context and an inflater, and installs an
 * OnItemTouchListener; detaching removes that listener again. The listener feeds each intercepted
 * touch to a gesture detector backed by RVGestureListener. That listener finds the row under the
 * touch point and calls the click or long-click lambda set through the two setters. Touches are
 * only observed and never consumed, so scrolling and child views still get them.
 */
package pers.dpal.common.base.rv

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BasePagingRVAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : PagingDataAdapter<T, VH>(
    diffCallback
) {

    /**
     * Both lateinit fields are set on attach, so reading them before the adapter is attached
     * throws.
     */
    protected lateinit var mLayoutInflater: LayoutInflater
    protected lateinit var context: Context
    private var mRecyclerView: RecyclerView? = null
    private var mItemTouchListener: OnItemTouchListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        context = recyclerView.context
        mLayoutInflater = LayoutInflater.from(context)
        // Each attach adds a fresh listener, which is removed again on detach.
        mItemTouchListener = OnItemTouchListener(recyclerView).also { recyclerView.addOnItemTouchListener(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mItemTouchListener?.let { recyclerView.removeOnItemTouchListener(it) }
        mItemTouchListener = null
        // The stored RecyclerView is cleared only if it is the one being detached, so a detach
        // from another RecyclerView leaves the current reference in place.
        if (mRecyclerView === recyclerView) mRecyclerView = null
    }

    /**
     * With no lambda set, taps on rows call nothing.
     */
    private var onClick: ((holder: RecyclerView.ViewHolder, position: Int) -> Unit)? = null
    fun setOnItemClickListener(onClick: (holder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        this.onClick = onClick
    }

    private var onLongClick: ((holder: RecyclerView.ViewHolder) -> Unit)? = null
    fun setOnItemLongClickListener(onLongClick: (holder: RecyclerView.ViewHolder) -> Unit) {
        this.onLongClick = onLongClick
    }

    inner class OnItemTouchListener(mRecyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
        private val mGestureDetectorCompat = GestureDetectorCompat(mRecyclerView.context, RVGestureListener())

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Returning false leaves the event with RecyclerView; the detector only watches the
            // stream to recognise taps and long presses.
            mGestureDetectorCompat.onTouchEvent(e)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            mGestureDetectorCompat.onTouchEvent(e)
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    inner class RVGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returns true whenever the event and RecyclerView are present, even if no row is under
         * the tap or no lambda is set; only a null event or a detached adapter falls through to
         * the default result.
         */
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            e?.let { event ->
                mRecyclerView?.apply {
                    val view = findChildViewUnder(event.x, event.y)
                    if (view != null) {
                        onClick?.let { function ->
                            val holder = getChildViewHolder(view)
                            // The position passed is the holder's absolute adapter position, which
                            // is NO_POSITION (-1) while the holder's data position is not yet
                            // known.
                            function.invoke(holder, holder.absoluteAdapterPosition)
                        }
                    }
                    return true
                }
            }
            return super.onSingleTapUp(e)
        }

        /**
         * Unlike the tap callback, no position is passed; it can be read from the holder.
         */
        override fun onLongPress(e: MotionEvent?) {
            e?.let { event ->
                mRecyclerView?.apply {
                    val view = findChildViewUnder(event.x, event.y)
                    if (view != null) {
                        onLongClick?.let { function ->
                            val holder = getChildViewHolder(view)
                            function.invoke(holder)
                        }
                    }
                }
            }
        }
    }

}
