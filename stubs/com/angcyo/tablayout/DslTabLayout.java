// Stand-in for DslTabLayout (not served by Maven Central): a ViewGroup that lays its child tabs out
// in a row (wrapping their width, or sharing the width equally when item auto-equal-width is on,
// or when the tabs would not fill the row), marks the selected tab as selected, draws an indicator
// line under it, selects a tab when it is tapped and reports the selected index to its listeners.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DslTabLayout extends ViewGroup {
    /** Told when the selected tab changes, and whether the user tapped it. */
    public interface OnTabSelectedListener {
        void onTabSelected(int fromIndex, int toIndex, boolean fromUser);
    }

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean itemAutoEquWidth;
    private int currentItemIndex = -1;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xFF1EC290);
    }

    /** Every tab gets the same width, the layout's width divided by the tab count. */
    public void setItemAutoEquWidth(boolean itemAutoEquWidth) {
        this.itemAutoEquWidth = itemAutoEquWidth;
        requestLayout();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Selects the tab at index, updating the tabs' selected state and telling the listeners. */
    public void setCurrentItem(int index, boolean fromUser) {
        if (index < 0 || index >= getChildCount() || index == currentItemIndex) {
            return;
        }
        int from = currentItemIndex;
        currentItemIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(from, index, fromUser);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        final View tab = child;
        tab.setOnClickListener(v -> setCurrentItem(indexOfChild(tab), true));
        if (currentItemIndex < 0) {
            setCurrentItem(0, false);
        } else {
            tab.setSelected(indexOfChild(tab) == currentItemIndex);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (currentItemIndex >= getChildCount()) {
            currentItemIndex = getChildCount() - 1;
        }
    }

    private int indicatorHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    private List<View> visibleTabs() {
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) tabs.add(getChildAt(i));
        }
        return tabs;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        List<View> tabs = visibleTabs();
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), LayoutParams.MATCH_PARENT);
        int total = 0;
        for (View tab : tabs) {
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            total += tab.getMeasuredWidth();
        }
        boolean equal = !tabs.isEmpty() && widthMode != MeasureSpec.UNSPECIFIED
                && (itemAutoEquWidth || total < available);
        int maxHeight = 0;
        int width = 0;
        for (View tab : tabs) {
            int tabWidth = equal ? available / tabs.size() : tab.getMeasuredWidth();
            tab.measure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY), childHeightSpec);
            maxHeight = Math.max(maxHeight, tab.getMeasuredHeight());
            width += tabWidth;
        }
        int height = maxHeight + getPaddingTop() + getPaddingBottom() + indicatorHeight();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom() - indicatorHeight();
        for (View tab : visibleTabs()) {
            int height = Math.min(tab.getMeasuredHeight(), bottom - top);
            int tabTop = top + (bottom - top - height) / 2;
            tab.layout(left, tabTop, left + tab.getMeasuredWidth(), tabTop + height);
            left += tab.getMeasuredWidth();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentItemIndex >= 0 && currentItemIndex < getChildCount()) {
            View tab = getChildAt(currentItemIndex);
            if (tab.getVisibility() == VISIBLE) {
                int inset = tab.getWidth() / 4;
                canvas.drawRect(tab.getLeft() + inset, getHeight() - getPaddingBottom() - indicatorHeight(),
                        tab.getRight() - inset, getHeight() - getPaddingBottom(), indicatorPaint);
            }
        }
    }
}
