/*
 * List-backed RecyclerView adapter base that keeps its items in a private ArrayList and routes row
 * gestures to callbacks and overridable hooks. On attach it records the RecyclerView, context and
 * inflater and installs an OnItemTouchListener, and detach removes that listener. Every touch
 * listener feeds one shared RVGestureListener through its own GestureDetectorCompat. Taps and long
 * presses go to the click lambdas with a range-checked position, while flings and scrolls go to
 * onItemFling and onItemScroll for the row under the first touch. When the detector reports true,
 * the listener intercepts the gesture, and a later up or cancel reaches onItemUpOrCancel.
 */
package pers.dpal.common.base.rv

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseRVAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected lateinit var mLayoutInflater: LayoutInflater
    lateinit var context: Context
        protected set
    /**
     * Set on attach and read by the gesture code to find the row under a touch.
     */
    protected var mRecyclerView: RecyclerView? = null
    private var mItemTouchListener: OnItemTouchListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        context = recyclerView.context
        mLayoutInflater = LayoutInflater.from(context)
        // Each attach adds a new listener, which is removed again on detach.
        mItemTouchListener = OnItemTouchListener(recyclerView).also { recyclerView.addOnItemTouchListener(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mItemTouchListener?.let { recyclerView.removeOnItemTouchListener(it) }
        mItemTouchListener = null
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    private val datas = ArrayList<T>()

    /**
     * None of clear, addAll and add tell RecyclerView about the change, so callers must follow
     * them with a notify method.
     */
    open fun clear() {
        datas.clear()
    }

    open fun addAll(datas: List<T>) {
        this.datas.addAll(datas)
    }

    open fun add(data: T) {
        datas.add(data)
    }

    /**
     * Returns the backing list itself, so edits through it change what the adapter shows;
     * FoldRVAdapter inserts and removes rows this way.
     */
    open fun getItems(): MutableList<T> {
        return datas
    }

    /** The same live list as getItems(), for callers that read it as a property. */
    @get:JvmName("itemList")
    val items: MutableList<T>
        get() = getItems()

    open fun getItem(position: Int): T {
        return datas[position]
    }

    private var onClick: ((holder: RecyclerView.ViewHolder, position: Int) -> Unit)? = null
    fun setOnItemClickListener(onClick: (holder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        this.onClick = onClick
    }

    private var onLongClick: ((holder: RecyclerView.ViewHolder, position: Int) -> Unit)? = null
    fun setOnItemLongClickListener(onLongClick: (holder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        this.onLongClick = onLongClick
    }

    // ----------------- Item Operation ------------------

    open fun onItemFling(viewHolder: RecyclerView.ViewHolder, view: View, e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // By default the fling is declined, so the detector reports false and the touch listener
        // does not intercept.
        return false
    }

    open fun onItemScroll(viewHolder: RecyclerView.ViewHolder, view: View, e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    /**
     * Called on up or cancel for the row that was under the last recorded down event, but only
     * once the listener is receiving events through onTouchEvent.
     */
    open fun onItemUpOrCancel(viewHolder: RecyclerView.ViewHolder, view: View) {}

    inner class RVGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            e?.let { event ->
                mRecyclerView?.apply {
                    val view = findChildViewUnder(event.x, event.y)
                    if (view != null) {
                        onClick?.let { function ->
                            val holder = getChildViewHolder(view)
                            // Skips the lambda when the position is NO_POSITION (-1) or otherwise
                            // outside the item range, but still returns true, so the tap counts as
                            // handled and is intercepted.
                            if (holder.absoluteAdapterPosition in 0 until itemCount) {
                                function.invoke(holder, holder.absoluteAdapterPosition)
                            }
                            return true
                        }
                    }
                }
            }
            return super.onSingleTapUp(e)
        }

        override fun onLongPress(e: MotionEvent?) {
            e?.let { event ->
                mRecyclerView?.apply {
                    val view = findChildViewUnder(event.x, event.y)
                    if (view != null) {
                        onLongClick?.let { function ->
                            val holder = getChildViewHolder(view)
                            if (holder.absoluteAdapterPosition in 0 until itemCount) {
                                function.invoke(holder, holder.absoluteAdapterPosition)
                            }
                        }
                    }
                }
            }
        }

        /**
         * e1 is the down event, so the hook gets the row where the gesture started, not where it
         * ended.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            Log.d("RV--", "onFling: e1: ${e1.x} ${e1.y}  e2:  ${e2.x} ${e2.y} $velocityX $velocityY")
            val view = mRecyclerView!!.findChildViewUnder(e1.x, e1.y)
            if (view != null) {
                val holder = mRecyclerView!!.getChildViewHolder(view)
                return onItemFling(holder, view, e1, e2, velocityX, velocityY)
            }
            return false
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Log.d("RV--", "onScroll: e1: ${e1.x} ${e1.y}  e2:  ${e2.x} ${e2.y} $distanceX $distanceY")
            val view = mRecyclerView!!.findChildViewUnder(e1.x, e1.y)
            if (view != null) {
                val holder = mRecyclerView!!.getChildViewHolder(view)
                return onItemScroll(holder, view, e1, e2, distanceX, distanceY)
            }
            return false
        }
    }

    /**
     * One listener instance is shared by every OnItemTouchListener this adapter creates.
     */
    private val itemGestureDetector: RVGestureListener = RVGestureListener()

    inner class OnItemTouchListener(mRecyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
        private val mGestureDetectorCompat = GestureDetectorCompat(mRecyclerView.context, itemGestureDetector)

        var downEvent: MotionEvent? = null

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN) {
                // Keeps a copy of the down event because the system reuses the original
                // MotionEvent; the up or cancel handler looks up the row at this copy's
                // coordinates.
                downEvent = MotionEvent.obtain(e)
            }
            // A true result from the detector makes RecyclerView send the rest of the gesture to
            // onTouchEvent below instead of scrolling.
            return mGestureDetectorCompat.onTouchEvent(e)
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                if (downEvent != null) {
                    // The row is looked up at the down position, so the hook gets the row the
                    // gesture started on even if the finger has moved off it.
                    val view = mRecyclerView?.findChildViewUnder(downEvent!!.x, downEvent!!.y)
                    if (view != null) {
                        val viewHolder = mRecyclerView!!.getChildViewHolder(view)
                        onItemUpOrCancel(viewHolder, view)
                    }
                }
            }
            mGestureDetectorCompat.onTouchEvent(e)
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

}
