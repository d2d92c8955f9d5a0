// Stand-in for BubbleSeekBar (not served by Maven Central): a horizontal seek bar from 0 to 100
// split into 4 sections whose labels come from CustomSectionTextArray; dragging shows the value in
// a bubble over the thumb and reports it to OnProgressChangedListener while the user drags it, on
// release and at the end of the touch (a value set by code is not reported).
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    /**
     * The range and the section count are fixed in this stub and the constructor ignores attrs,
     * unlike the library's BubbleSeekBar, which reads its minimum, maximum and section count (and
     * its colours and sizes) from XML attributes.
     */
    private final float min = 0f;
    private final float max = 100f;
    private final int sectionCount = 4;
    private float progress;
    private boolean dragging;
    private OnProgressChangedListener listener;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i <= sectionCount; i++) {
            sectionTexts.put(i, String.valueOf((int) (min + (max - min) * i / sectionCount)));
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Lets the caller replace the labels written under the section marks. */
    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, sectionTexts);
        requestLayout();
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float trackLeft() {
        return getPaddingLeft() + dp(16);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - dp(16);
    }

    private float trackY() {
        return getPaddingTop() + dp(44);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (dp(44) + dp(40)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        float thumbX = left + (right - left) * (progress - min) / (max - min);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(2));
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(thumbX, y, right, y, paint);
        paint.setColor(0xFF1651E5);
        canvas.drawLine(left, y, thumbX, y, paint);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i <= sectionCount; i++) {
            float x = left + (right - left) * i / sectionCount;
            paint.setColor(x <= thumbX ? 0xFF1651E5 : 0xFFCCCCCC);
            canvas.drawCircle(x, y, dp(3), paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                paint.setColor(0xFF666666);
                canvas.drawText(text, x, y + dp(24), paint);
            }
        }
        paint.setColor(0xFF1651E5);
        canvas.drawCircle(thumbX, y, dragging ? dp(10) : dp(7), paint);
        if (dragging) {
            canvas.drawCircle(thumbX, y - dp(26), dp(14), paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(String.valueOf(getProgress()), thumbX, y - dp(22), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveTo(event.getX());
                if (listener != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.getProgressOnActionUp(this, getProgress(), progress);
                    }
                    listener.getProgressOnFinally(this, getProgress(), progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float fraction = (x - trackLeft()) / (trackRight() - trackLeft());
        float value = min + Math.max(0f, Math.min(1f, fraction)) * (max - min);
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progress);
            }
        }
        invalidate();
    }
}
