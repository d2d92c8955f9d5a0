/*
 * Draws a colour wheel with a thumb the user drags over it. onSizeChanged sizes the wheel and
 * builds its shader, and onDraw places the thumb from the hue and saturation fields. Touch and
 * setColor are the two ways those fields change, and the listener hears only the colour at finger
 * lift. getColor always returns full brightness.
 */
package com.torbenix.module_device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆盘取色器：角度为色相，到圆心的距离为饱和度，明度固定为 1。
 */
public class ColorPickerView extends View {
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float centerX;
    private float centerY;
    private float radius;
    private float thumbRadius;

    /**
     * Hue 0-360 and saturation 0-1 of the thumb position.
     */
    private float hue = 0f;
    private float saturation = 0f;

    private OnColorPickerChangeListener onColorPickerChangeListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Leaves room for the thumb at the rim. A 300 by 200 view at density 2 has a thumbRadius
        // of 24, so radius is 100 minus 24, or 76. A radius of zero or less turns off drawing and
        // touch.
        radius = Math.max(0f, Math.min(w, h) / 2f - thumbRadius);
        if (radius <= 0) {
            wheelPaint.setShader(null);
            return;
        }
        // Screen angles run clockwise, hue counterclockwise: the colour list is reversed so that
        // a hue of h degrees sits h degrees counterclockwise from the right.
        int[] hueColors = new int[13];
        float[] hsv = {0f, 1f, 1f};
        // Thirteen stops at 0, 330, 300 … 30 and again 0 degrees. The first and last are the same
        // hue, so the sweep closes without a seam.
        for (int i = 0; i < hueColors.length; i++) {
            hsv[0] = (360 - i * 30) % 360;
            hueColors[i] = Color.HSVToColor(hsv);
        }
        Shader sweep = new SweepGradient(centerX, centerY, hueColors, null);
        // White at the centre fades to transparent at the rim and is drawn over the hues. The
        // centre is white and the rim shows the pure hue, matching saturation 0 and 1.
        Shader white = new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF,
                Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, wheelPaint);

        double angle = Math.toRadians(hue);
        // The sine is subtracted because screen y grows downward, so a hue of 90 puts the thumb
        // straight above the centre.
        float thumbX = (float) (centerX + Math.cos(angle) * saturation * radius);
        float thumbY = (float) (centerY - Math.sin(angle) * saturation * radius);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || radius <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; up and cancel clear this
                // again.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                moveThumb(event.getX(), event.getY());
                getParent().requestDisallowInterceptTouchEvent(false);
                // The colour is reported once, when the finger lifts, so a drag sends one command.
                if (onColorPickerChangeListener != null) {
                    int color = getColor();
                    onColorPickerChangeListener.onColorChanged(color, Color.red(color),
                            Color.green(color), Color.blue(color));
                }
                break;
            // A cancelled gesture reports nothing, and the thumb stays where the last move put it.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    private void moveThumb(float x, float y) {
        float dx = x - centerX;
        // Flipped so that up is positive. Touching 38 pixels straight above the centre with a
        // radius of 76 gives an angle of 90 degrees and a saturation of 0.5. The centre itself
        // gives hue 0 and saturation 0.
        float dy = centerY - y;
        hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // atan2 returns -180 to 180, so a point 45 degrees below the right gives -45, which
        // becomes 315.
        if (hue < 0) {
            hue += 360f;
        }
        // Touches outside the wheel clamp to the rim.
        saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        invalidate();
    }

    /**
     * The colour under the thumb, at full brightness.
     */
    public int getColor() {
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    /**
     * Moves the thumb to the hue and saturation of the colour; its brightness is not shown.
     * The listener is not called.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        // The brightness in hsv[2] is dropped, so a darkened colour comes back from getColor at
        // full brightness.
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        invalidate();
    }

    public void setOnColorPickerChangerListener(OnColorPickerChangeListener listener) {
        this.onColorPickerChangeListener = listener;
    }

    public interface OnColorPickerChangeListener {
        void onColorChanged(int color, int red, int green, int blue);
    }
}
