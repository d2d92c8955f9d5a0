/*
 * A horizontal bar the user drags to pick a whole value from 0 to MAX. Touch maps the finger's x
 * to progress, calls the change listener on each new value and calls the end listener when the
 * gesture ends. setProgress and setProgressNotAnim move the bar from code without calling either
 * listener. A running animation is cancelled by a new touch, a new set call or detaching.
 */
package com.torbenix.module_device.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 矩形亮度拖动条，进度 0-100。
 */
public class RectProgress extends View {
    private static final int MAX = 100;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRectF = new RectF();
    private final RectF progressRectF = new RectF();

    private int progress = 0;
    private ValueAnimator animator;

    private OnProgressChangedListener changedListener;
    private OnProgressChangedEndListener changedEndListener;

    public RectProgress(Context context) {
        this(context, null);
    }

    public RectProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(Color.parseColor("#E9E9E9"));
        bgPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#1EC290"));
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner radius comes from the full view height, padding ignored: a height of 40 gives
        // 10.
        float radius = getHeight() / 4f;
        bgRectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.drawRoundRect(bgRectF, radius, radius, bgPaint);
        if (progress > 0) {
            progressRectF.set(bgRectF);
            // A 200-pixel track at progress 30 fills its left 60 pixels.
            progressRectF.right = bgRectF.left + bgRectF.width() * progress / MAX;
            // The clip keeps the rounded corners of the track on a short fill.
            canvas.save();
            canvas.clipRect(progressRectF);
            // The whole track shape is drawn in the fill colour and then clipped, so the left end
            // stays rounded while the fill's right edge is straight.
            canvas.drawRoundRect(bgRectF, radius, radius, progressPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Stops a running setProgress animation so its frames do not overwrite the dragged
                // value.
                cancelAnim();
                updateFromTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a lift: it moves to the last x and also reports
            // the end value.
            case MotionEvent.ACTION_CANCEL:
                updateFromTouch(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                // The end listener runs once per drag, with the value the finger left.
                if (changedEndListener != null) {
                    changedEndListener.onProgressChangedEnd(progress);
                }
                break;
        }
        return true;
    }

    private void updateFromTouch(float x) {
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A view with no room between its paddings keeps its value instead of dividing by zero or
        // a negative width.
        if (barWidth <= 0) {
            return;
        }
        // x is measured from the left padding. With padding 10 on each side of a 220-pixel view,
        // barWidth is 200 and an x of 110 gives 50. An x left of the track rounds below 0 and
        // clamps to 0.
        int newProgress = clamp(Math.round((x - getPaddingLeft()) / barWidth * MAX));
        // Only a changed whole value redraws and notifies, so moves within one step call no
        // listener.
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();
            if (changedListener != null) {
                changedListener.onProgressChanged(getId(), progress);
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(MAX, value));
    }

    private void cancelAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Moves the bar to the value with a short animation; no listener is called.
     */
    public void setProgress(int progress) {
        cancelAnim();
        // Starts from the current value, which may be midway through an earlier animation. While
        // it runs, getProgress returns each frame's value.
        animator = ValueAnimator.ofInt(this.progress, clamp(progress));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            this.progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Sets the value at once; no listener is called.
     */
    public void setProgressNotAnim(int progress) {
        cancelAnim();
        // Cancelling first keeps an earlier animation from overwriting this value on its next
        // frame.
        this.progress = clamp(progress);
        invalidate();
    }

    public void setChangedListener(OnProgressChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setChangedEndListener(OnProgressChangedEndListener changedEndListener) {
        this.changedEndListener = changedEndListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates and redraws a view that has left the window.
        cancelAnim();
        super.onDetachedFromWindow();
    }

    public interface OnProgressChangedListener {
        /**
         * Called while the user drags.
         *
         * @param id       this view's id
         * @param progress 0-100
         */
        void onProgressChanged(int id, int progress);
    }

    public interface OnProgressChangedEndListener {
        void onProgressChangedEnd(int progress);
    }
}
