/*
 * Lays out a ViewPager2 filling the whole view and a CircleIndicator centred along the bottom
 * edge. Assigning adapter passes it straight to the pager, and each page selection copies the
 * position into the indicator's index. Measuring hands the parent's specs to both children, and
 * layout reads the indicator's measured size to place it. Touch interception tracks where a
 * gesture started. It tells ancestors not to intercept while the movement runs along the pager's
 * orientation, so swipes inside a scrolling parent stay with the banner.
 */
package pers.dpal.common.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import pers.dpal.common.widget.banner.indicator.CircleIndicator

class BannerView<T : RecyclerView.ViewHolder> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    var adapter: RecyclerView.Adapter<T>? = null
    set(value) {
        field = value
        vp.adapter = value
    }

    private val vp: ViewPager2
    private var indicator: CircleIndicator

    private var mIsViewPagerDrag = false
    private var mTouchSlop = 0
    private var mStartX = 0f
    private var mStartY = 0f

    init {
        vp = ViewPager2(context)
        indicator = CircleIndicator(context)

        vp.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Keeps up to three pages on each side of the current one attached.
        vp.offscreenPageLimit = 3
        addView(vp)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator?.let {
                    it.index = position
                }
            }
        })
        indicator.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(indicator)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children must be measured here, because onLayout reads the indicator's measuredWidth and
        // measuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        vp.layout(0, 0, r - l, b - t)
        // Example: a 1080px-wide banner with a 100px-wide indicator puts it at left 490 and right
        // 590, flush with the bottom.
        indicator.layout((r - l - indicator.measuredWidth) / 2, b - t - indicator.measuredHeight,
                (r - l + indicator.measuredWidth) / 2, b - t)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When the pager ignores user input, no drag tracking is done and ancestors are left free
        // to intercept.
        if (!vp.isUserInputEnabled) {
            return super.onInterceptTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = event.x
                mStartY = event.y
                // The gesture is claimed at once, so an ancestor cannot take it before the
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = event.x
                val endY = event.y
                val distanceX = Math.abs(endX - mStartX)
                val distanceY = Math.abs(endY - mStartY)
                if (vp.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // mTouchSlop stays 0 in this class, so any move where the pager's axis
                    // dominates counts as a drag. For example, dx 20 and dy 5 keeps the gesture,
                    // while dx 5 and dy 20 releases it so a vertical parent can scroll.
                    mIsViewPagerDrag = distanceX > mTouchSlop && distanceX > distanceY
                } else {
                    mIsViewPagerDrag = distanceY > mTouchSlop && distanceY > distanceX
                }
                parent.requestDisallowInterceptTouchEvent(mIsViewPagerDrag)
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The result from the superclass is always returned, so this view never takes the events
        // itself and the pager keeps receiving them.
        return super.onInterceptTouchEvent(event)
    }
}
