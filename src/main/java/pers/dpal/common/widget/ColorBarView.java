package pers.dpal.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pers.dpal.common.R;

/**
 * 颜色选择条：左端白色，其后色相 0°-360°。
 */
public class ColorBarView extends View {
    /**
     * Entry 0 is white; entries 1 to 13 step hue by 30 degrees from 0 to 360. The stops are evenly
     * spaced, so white to red takes the first 1/13 of the bar.
     */
    private final int[] colors = new int[14];

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float width;
    private float height;
    private float barWidth;
    private float barHeight;
    private float thumbWidth;
    private float thumbHeight;
    private float barStartX;
    private float barStartY;

    private Bitmap thumbBitmap;

    /**
     * Thumb position as a fraction 0..1 of the bar; kept as a fraction so a colour set before
     * layout is placed once the size is known.
     */
    private float currentFraction = 0f;
    private int currentColor = Color.WHITE;

    private OnColorChangeListener onColorChangeListener;

    public ColorBarView(Context context) {
        this(context, null);
    }

    public ColorBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
        int thumbDrawable = R.drawable.point_color_bar;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBarView);
        thumbDrawable = typedArray.getResourceId(R.styleable.ColorBarView_thumbDrawable, thumbDrawable);
        // getDimension returns pixels, so these fallbacks are 30 px and 80 px, not dp.
        barHeight = typedArray.getDimension(R.styleable.ColorBarView_barHeight, 30f);
        thumbHeight = typedArray.getDimension(R.styleable.ColorBarView_thumbHeight, 80f);
        typedArray.recycle();
        thumbBitmap = BrightnessBarView.DrawableToBitmap(getResources().getDrawable(thumbDrawable));
    }

    private void initColors() {
        colors[0] = Color.WHITE;
        float[] hsv = {0, 1f, 1f};
        // Hues run 0, 30, ... 360. Hue 360 is red again, so the bar ends on the same red that
        // follows white.
        for (int i = 0; i < 13; i++) {
            hsv[0] = i * 30;
            colors[i + 1] = Color.HSVToColor(hsv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode but EXACTLY, wrap_content included, gets 200 px whatever the parent allows.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        // Tall enough for the thumb, and for the bar plus vertical padding.
        int minHeight = (int) Math.max(thumbHeight, barHeight + getPaddingTop() + getPaddingBottom());
        int heightSize = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : minHeight;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The thumb keeps the bitmap's aspect ratio and never grows past the view height.
        thumbHeight = Math.min(thumbHeight, height);
        // For example, a 40x60 bitmap with thumbHeight 80 gives thumbWidth 53.3.
        thumbWidth = thumbHeight * ((float) thumbBitmap.getWidth() / thumbBitmap.getHeight());
        // The bar is inset by half a thumb on each side, so the thumb's centre can reach both
        // ends. The minimum of 1 keeps moveThumb from dividing by zero.
        barWidth = Math.max(1f, width - thumbWidth);
        barStartX = thumbWidth / 2;
        barStartY = height / 2 - barHeight / 2;
        barPaint.setShader(new LinearGradient(barStartX, 0, barStartX + barWidth, 0,
                colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                moveThumb(event.getX());
                // The colour is reported only when the finger lifts, as BrightnessBarView does.
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChange(currentColor);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Redraws after every event, cancel included.
        invalidate();
        return true;
    }

    private void moveThumb(float x) {
        // Touches beyond either end clamp to the end colour.
        currentFraction = Math.max(0f, Math.min(1f, (x - barStartX) / barWidth));
        currentColor = colorAt(currentFraction);
    }

    /**
     * The colour shown at a fraction of the bar: white fading to red over the first 1/13, then
     * the hue steps on to 360 degrees.
     */
    private static int colorAt(float fraction) {
        // For example, fraction 0.5 gives t = 6.5 and hue 165. Fraction 1 gives t = 13 and hue 0,
        // the red at the right end.
        float t = fraction * 13;
        if (t < 1) {
            return Color.HSVToColor(new float[]{0f, t, 1f});
        }
        return Color.HSVToColor(new float[]{(t - 1) * 30 % 360, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF barRectF = new RectF(barStartX, barStartY, barStartX + barWidth, barStartY + barHeight);
        canvas.drawRoundRect(barRectF, barHeight / 2, barHeight / 2, barPaint);
        float thumbX = barStartX + barWidth * currentFraction;
        RectF thumbRectF = new RectF(thumbX - thumbWidth / 2, height / 2 - thumbHeight / 2,
                thumbX + thumbWidth / 2, height / 2 + thumbHeight / 2);
        canvas.drawBitmap(thumbBitmap, null, thumbRectF, thumbPaint);
    }

    /**
     * Moves the thumb to the place of the colour's hue; the listener is not called.
     */
    public void setCurrentColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Reds and greys (hue 0) sit on the white-to-red stretch by saturation; other hues at
        // their place on the hue stretch.
        currentFraction = hsv[0] == 0f ? hsv[1] / 13 : (1 + hsv[0] / 30) / 13;
        currentColor = color;
        invalidate();
    }

    public void setOnColorChangerListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }
}
