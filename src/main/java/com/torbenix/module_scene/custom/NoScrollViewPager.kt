package com.torbenix.module_scene.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that does not page by swiping; pages change only through currentItem.
 */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    // Touches go to the page's own views, never to paging.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Returning false refuses the gesture from ACTION_DOWN on, so no swipe reaches ViewPager's
     * paging.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
