// Stand-in for CalendarView (not served by Maven Central): a month grid (weeks from Sunday) that
// swipes sideways between months, draws days outside the selectable range greyed, marks the
// selected day, and reports a tapped day to OnCalendarSelectListener (onCalendarOutOfRange for a
// day outside the range). Changing month selects the first selectable day of the new month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};
    private OnCalendarSelectListener listener;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Calendar min = new Calendar(1971, 1, 1);
    private Calendar max = new Calendar(2055, 12, 31);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownYear = now.get(java.util.Calendar.YEAR);
        shownMonth = now.get(java.util.Calendar.MONTH) + 1;
        selected = new Calendar(shownYear, shownMonth, now.get(java.util.Calendar.DAY_OF_MONTH));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given day (month 1-based) and selects that day. */
    public void scrollToCalendar(int year, int month, int day) {
        shownYear = year;
        shownMonth = month;
        select(new Calendar(year, month, Math.min(day, daysIn(year, month))), false);
    }

    /** Limits the selectable days to the range, both ends included (months 1-based). */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = new Calendar(minYear, minMonth, minDay);
        max = new Calendar(maxYear, maxMonth, maxDay);
        invalidate();
    }

    private boolean inRange(Calendar c) {
        return c.toKey() >= min.toKey() && c.toKey() <= max.toKey();
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static int firstWeekday(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        invalidate();
        if (listener != null) {
            listener.onCalendarSelect(day, isClick);
        }
    }

    private void changeMonth(int delta) {
        int month = shownMonth + delta;
        int year = shownYear;
        if (month < 1) { month = 12; year--; }
        if (month > 12) { month = 1; year++; }
        if (year * 100 + month < min.getYear() * 100 + min.getMonth()
                || year * 100 + month > max.getYear() * 100 + max.getMonth()) {
            return;
        }
        shownYear = year;
        shownMonth = month;
        Calendar first = new Calendar(year, month, 1);
        select(inRange(first) ? first : (min.getYear() == year && min.getMonth() == month ? min : max), false);
    }

    private float cellHeight() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (cellHeight() * 7) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float cellH = cellHeight();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        for (int i = 0; i < 7; i++) {
            paint.setColor(0xFF999999);
            canvas.drawText(WEEK[i], getPaddingLeft() + cellW * (i + 0.5f), getPaddingTop() + cellH / 2 + textSize / 3, paint);
        }
        int offset = firstWeekday(shownYear, shownMonth);
        int days = daysIn(shownYear, shownMonth);
        // Only the shown month's days are drawn, so the cells before and after them stay empty,
        // unlike CalendarView, which by default fills them with the neighbouring months' days.
        for (int d = 1; d <= days; d++) {
            int index = offset + d - 1;
            float cx = getPaddingLeft() + cellW * (index % 7 + 0.5f);
            float cy = getPaddingTop() + cellH * (index / 7 + 1.5f);
            Calendar day = new Calendar(shownYear, shownMonth, d);
            if (day.equals(selected)) {
                paint.setColor(0xFF1651E5);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setColor(inRange(day) ? 0xFF333333 : 0xFFCCCCCC);
            }
            canvas.drawText(String.valueOf(d), cx, cy + textSize / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float swipe = getWidth() / 5f;
                // The month changes at once on release after a mostly sideways move of over a
                // fifth of the width, with no sliding, unlike CalendarView, whose month pages
                // follow the finger.
                if (Math.abs(dx) > swipe && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    changeMonth(dx < 0 ? 1 : -1);
                    return true;
                }
                tap(event.getX(), event.getY());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        float cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        int row = (int) ((y - getPaddingTop()) / cellHeight()) - 1;
        int col = (int) ((x - getPaddingLeft()) / cellW);
        if (row < 0 || col < 0 || col > 6) {
            return;
        }
        int d = row * 7 + col - firstWeekday(shownYear, shownMonth) + 1;
        if (d < 1 || d > daysIn(shownYear, shownMonth)) {
            return;
        }
        Calendar day = new Calendar(shownYear, shownMonth, d);
        if (!inRange(day)) {
            if (listener != null) {
                listener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }
}
