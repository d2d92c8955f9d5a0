package com.torbenix.module_ezviz.widget.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 回放时间轴：一天 24 小时的刻度尺，中线为当前时间，录像时段以色块标出；左右拖动选择时间。
 */
public class TimeRulerView extends View {
    /**
     * Durations in milliseconds, the unit of every time this view keeps.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Time span across the whole width.
     */
    private static final long VISIBLE_SPAN = 2 * HOUR;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<RecordInfo> videoInfos = new ArrayList<>();
    private final Calendar dayCalendar = Calendar.getInstance();
    /**
     * The day shown; kept by reference, so a caller that moves the same Calendar to another day
     * moves the ruler with it.
     */
    private Calendar currentDay;
    /**
     * Time under the centre line, in milliseconds since the epoch.
     */
    private long currentTime = System.currentTimeMillis();

    private boolean touching = false;
    private float lastX;

    private OnMoveListener listener;

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.parseColor("#A9A9A9"));
        tickPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        recordPaint.setColor(Color.parseColor("#801EC290"));
        recordPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.parseColor("#1EC290"));
        centerPaint.setStrokeWidth(2 * density);
    }

    /**
     * Midnight at the start of the day shown; the current time's day if none was set.
     */
    private long dayStart() {
        // dayCalendar is reused on every call so drawing and dragging allocate nothing; it uses
        // the default time zone, so midnight is local midnight.
        dayCalendar.setTimeInMillis(currentDay != null ? currentDay.getTimeInMillis() : currentTime);
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE, 0);
        dayCalendar.set(Calendar.SECOND, 0);
        dayCalendar.set(Calendar.MILLISECOND, 0);
        return dayCalendar.getTimeInMillis();
    }

    private float pxPerMs() {
        // Example: at 1080 px wide, two hours give 1080 / 7,200,000 = 0.00015 px per ms, or 9 px
        // per minute.
        return getWidth() / (float) VISIBLE_SPAN;
    }

    private float timeToX(long time) {
        // currentTime always sits at the centre; at 1080 px wide a time 30 minutes later lands 270
        // px right of it.
        return getWidth() / 2f + (time - currentTime) * pxPerMs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the width is 0, and every time would map to the same x.
        if (getWidth() == 0) {
            return;
        }
        long start = dayStart();
        long end = start + DAY;
        float height = getHeight();
        float density = getResources().getDisplayMetrics().density;

        // Recorded intervals, clipped to the day, as blocks across the lower part.
        for (RecordInfo info : videoInfos) {
            // An interval wholly outside the day ends with to <= from and is skipped; parts off
            // screen are still drawn and fall outside the canvas.
            long from = Math.max(info.getStartTime(), start);
            long to = Math.min(info.getEndTime(), end);
            if (to <= from) {
                continue;
            }
            // Blocks fill from 45% of the height to the bottom, below the short ticks.
            canvas.drawRect(timeToX(from), height * 0.45f, timeToX(to), height, recordPaint);
        }

        // A tick every 10 minutes; every hour a longer one with its label.
        long visibleFrom = currentTime - VISIBLE_SPAN / 2;
        long visibleTo = currentTime + VISIBLE_SPAN / 2;
        // Rounds visibleFrom down to a 10-minute mark counted from midnight, never before
        // midnight. Example: a centre at 09:07 gives visibleFrom 08:07 and firstTick 08:00.
        long firstTick = start + Math.max(0, (visibleFrom - start) / (10 * MINUTE)) * 10 * MINUTE;
        // The extra step past visibleTo draws a tick just beyond the right edge; the last tick is
        // the next midnight, labelled 24:00.
        for (long t = firstTick; t <= Math.min(end, visibleTo + 10 * MINUTE); t += 10 * MINUTE) {
            float x = timeToX(t);
            // Hours are counted from the shown day's midnight, so labels read as local hours.
            boolean hour = (t - start) % HOUR == 0;
            float tickHeight = hour ? height * 0.3f : height * 0.15f;
            canvas.drawLine(x, 0, x, tickHeight, tickPaint);
            if (hour) {
                int h = (int) ((t - start) / HOUR);
                canvas.drawText(String.format(Locale.getDefault(), "%02d:00", h), x,
                        tickHeight + textPaint.getTextSize() + 2 * density, textPaint);
            }
        }

        // Drawn last so the centre line stays on top of blocks and ticks.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag until the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                touching = true;
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging right goes back in time; the centre stays within the day.
                long start = dayStart();
                // Example: a 9 px drag to the right at 1080 px wide moves the time back 60,000 ms,
                // one minute.
                long time = currentTime - (long) (dx / pxPerMs());
                // start + DAY - 1000 is 23:59:59 of the shown day.
                currentTime = Math.max(start, Math.min(start + DAY - 1000, time));
                invalidate();
                break;
            // The listener hears only at the end of the gesture, never during the drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.moveFinish(currentTime);
                }
                break;
        }
        // Always true, so the view keeps receiving the whole gesture after ACTION_DOWN.
        return true;
    }

    public void setCurrentDay(Calendar calendar) {
        // Only the reference is stored; see currentDay.
        this.currentDay = calendar;
        invalidate();
    }

    /**
     * Puts the time under the centre line; ignored while the user drags the ruler.
     */
    public void moveTodate(long date) {
        // touching holds from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, so outside updates cannot
        // move the ruler under the finger.
        if (touching) {
            return;
        }
        currentTime = date;
        invalidate();
    }

    /**
     * Sets the recorded intervals to mark.
     */
    public void setCalstuff(List<RecordInfo> infos) {
        // The entries are copied into the view's own list, so later changes to the caller's list
        // don't show; null just clears.
        videoInfos.clear();
        if (infos != null) {
            videoInfos.addAll(infos);
        }
        invalidate();
    }

    public void clearVideoInfos() {
        videoInfos.clear();
        invalidate();
    }

    public void setListener(OnMoveListener listener) {
        this.listener = listener;
    }

    public interface OnMoveListener {
        /**
         * The user let go of the ruler.
         *
         * @param date time under the centre line, in milliseconds since the epoch
         */
        void moveFinish(long date);
    }
}
