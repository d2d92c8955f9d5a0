/*
 * A horizontal slider view that draws a gray rounded track, a green fill sized by a brightness
 * fraction and a bitmap thumb on top. Touches move the thumb's center along the track, clamped to
 * its ends. On release, the thumb position becomes a fraction from 0 to 1, which is passed to the
 * listener. onSizeChanged sets up all the geometry from the view size, the thumb height and the
 * bitmap's aspect ratio, so drawing and touch handling depend on it having run.
 * setCurrentBrightness moves the slider from code without calling the listener.
 */
package pers.dpal.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pers.dpal.common.R;

/**
 * 功能、定制化拖动条。
 *
 */

public class BrightnessBarView extends View {
    private static final int STATUS_INIT = 0x00;
    private static final int STATUS_SEEK = 0x01;

    private static int[] colors;
    private static int STATUS = STATUS_INIT;

    private Paint barPaint;
    private Paint thumbPaint;

    private int thumbDrawable;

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
     * X coordinate of the thumb's center in view pixels; touch handling keeps it between
     * thumbWidth/2 and thumbWidth/2+barWidth, which map to brightness 0 and 1.
     */
    private float currentThumbOffset;
    private OnBrightnessChangeListener onBrightnessChangeListener;

    //背景动态改变
    private float currentBrightness = 0f;

    public BrightnessBarView(Context context) {
        this(context, null);
    }

    public BrightnessBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must come first because it creates the paints; initCustomAttrs then reads barHeight and
     * thumbHeight, which measuring and onSizeChanged use.
     */
    public BrightnessBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initCustomAttrs(context, attrs);
        initView();
    }

    private void initView() {
        // The thumb is rendered once from a fixed drawable, and its width-to-height ratio later
        // sets thumbWidth.
        thumbBitmap = DrawableToBitmap(getResources().getDrawable(R.drawable.point_color_bar));

    }

    /**
     * Renders the drawable at its intrinsic size, so it needs a drawable whose intrinsic width and
     * height are positive. Opaque drawables get RGB_565 with no alpha channel, and all others get
     * ARGB_8888.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        //取drawable的长宽
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        //取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
        //建立对应的bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        //建立对应的bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        //把drawable内容画到画布中
        drawable.setBounds(0,0,width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private void init(Context context) {
        initColors();
        STATUS = STATUS_INIT;
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Slot 0 is white (saturation 0, value 1); slots 1 to 13 are fully saturated hues stepping by
     * 30 degrees, from i=0 at 0 to i=12 at 360.
     */
    private void initColors() {
        colors =  new int[14];
        colors[0] = Color.HSVToColor(new float[]{1f, 0f, 1f});
        float[] hsv = {0, 1f, 1f};
        for(int i = 0; i < 13; i++) {
            hsv[0] = i * 30;
            colors[i+1] = Color.HSVToColor(hsv);
        }
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        // Attributes come from the ColorBarView styleable; getDimension yields pixels, and the
        // defaults of 30 and 80 are raw pixels too.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ColorBarView);
        if (typedArray != null) {
            thumbDrawable = typedArray.getResourceId(
                    R.styleable.ColorBarView_thumbDrawable, R.drawable.point_color_bar);
            barHeight = typedArray.getDimension(
                    R.styleable.ColorBarView_barHeight, 30f);
            thumbHeight = typedArray.getDimension(
                    R.styleable.ColorBarView_thumbHeight, 80f);

            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY is raised to at least the taller of thumb and bar. AT_MOST ignores the parent
        // limit and uses the larger of thumbHeight and barHeight plus vertical padding, e.g.
        // max(80, 30+10+10) = 80. UNSPECIFIED keeps the spec size.
        if (specMode == MeasureSpec.EXACTLY) {
            int minH = (int) Math.max(thumbHeight, barHeight);
            specSize = Math.max(minH, specSize);
        } else if(specMode == MeasureSpec.AT_MOST) {
            int minHeight = (int) Math.max(thumbHeight,
                    barHeight+getPaddingBottom()+getPaddingTop());
            specSize = minHeight;
        }
        return specSize;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // wrap_content (AT_MOST) always measures 200 px wide, EXACTLY keeps the given size, and
        // UNSPECIFIED yields 0.
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                specSize = 200;
                break;
            case MeasureSpec.EXACTLY:

                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The thumb keeps the bitmap's aspect ratio at thumbHeight, so a 40x40 bitmap with
        // thumbHeight 80 is 80 wide. The track is inset by half a thumb on each side: a 600 px
        // view gives barWidth 520 starting at x=40.
        thumbWidth = thumbHeight*((float)thumbBitmap.getWidth()/thumbBitmap.getHeight());
        barWidth = width - thumbWidth;
        // Rebuilds the thumb position from the stored fraction, so a value set before layout shows
        // correctly once the view is sized.
        currentThumbOffset = thumbWidth/2 + barWidth*currentBrightness;
        barStartX = thumbWidth/2;
        barStartY = height/2 - barHeight/2;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // The touch x is truncated to an int. The left clamp goes one pixel past the track
                // start, so after a touch the smallest brightness is 1/barWidth, e.g. about 0.0019
                // for barWidth 520.
                currentThumbOffset = (int) event.getX();
                if(currentThumbOffset<=thumbWidth/2) {
                    currentThumbOffset = thumbWidth/2+1;
                }
                // The right clamp pins the thumb to the track end, which is brightness 1.
                if(currentThumbOffset>=barWidth+thumbWidth/2) {
                    currentThumbOffset = barWidth+thumbWidth/2;
                }
                STATUS = STATUS_SEEK;
                break;
            // During a drag only the thumb moves; the green fill is drawn from currentBrightness,
            // which changes only on release.
            case MotionEvent.ACTION_MOVE:
                currentThumbOffset = (int) event.getX();
                if(currentThumbOffset<=thumbWidth/2) {
                    currentThumbOffset = thumbWidth/2+1;
                }
                if(currentThumbOffset>=barWidth+thumbWidth/2) {
                    currentThumbOffset = barWidth+thumbWidth/2;
                }
                break;
            case MotionEvent.ACTION_UP:
                currentThumbOffset = (int) event.getX();
                if(currentThumbOffset<=thumbWidth/2) {
                    currentThumbOffset = thumbWidth/2+1;
                }
                if(currentThumbOffset>=barWidth+thumbWidth/2) {
                    currentThumbOffset = barWidth+thumbWidth/2;
                }
                // Converts the final offset to a fraction before the listener reads it.
                changeColor();
                if(onBrightnessChangeListener!=null) {
                    onBrightnessChangeListener.onBrightnessChange(currentBrightness);
                }
                // Ends the claim made on ACTION_DOWN, so scrolling parents can intercept gestures
                // again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every handled event triggers a redraw and is consumed.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing order puts the thumb above the fill, and the fill above the gray track.
        drawBgBar(canvas);
        drawBar(canvas);
        drawThumb(canvas);
        super.onDraw(canvas);
    }

    private void changeColor() {
        // Example: offset 300, thumbWidth 80 and barWidth 520 give (300-40)/520 = 0.5.
        currentBrightness = (currentThumbOffset-thumbWidth/2)/barWidth;
    }

    private float getCurrentBrightness() {
        return currentBrightness;
    }

    /**
     * The fill and the thumb offset are redrawn from this value; the listener is not called.
     */
    public void setCurrentBrightness(float progress) {
        this.currentBrightness = progress;
        // The value is used as given, so anything outside 0..1 draws the fill and thumb beyond the
        // track ends. Before sizing, thumbWidth and barWidth are 0, and onSizeChanged recomputes
        // the offset later.
        currentThumbOffset = thumbWidth/2 + barWidth*progress;
        invalidate();
    }

    private void drawBgBar(Canvas canvas) {
        // barPaint is shared with drawBar, so color, style and stroke width are set again on every
        // draw. A radius of barHeight/2 rounds the ends fully, and a 2 px lighter stroke outlines
        // the fill.
        barPaint.setColor(Color.parseColor("#A9A9A9"));
        barPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(barStartX, barStartY, barStartX+barWidth,
                barStartY+barHeight);
        canvas.drawRoundRect(rectF, barHeight/2, barHeight/2,
                barPaint);
        barPaint.setColor(Color.parseColor("#E9E9E9"));
        barPaint.setStrokeWidth(2);
        barPaint.setStyle(Paint.Style.STROKE);
        RectF rectFLine = new RectF(barStartX, barStartY, barStartX+barWidth,
                barStartY+barHeight);
        canvas.drawRoundRect(rectFLine, barHeight/2, barHeight/2,
                barPaint);
    }

    private void drawBar(Canvas canvas) {
        barPaint.setColor(Color.parseColor("#1EC290"));
        barPaint.setStyle(Paint.Style.FILL);
        // The fill width is barWidth times the fraction; at 0 the rectangle has zero width.
        RectF rectF = new RectF(barStartX, barStartY, barStartX+barWidth*currentBrightness,
                barStartY+barHeight);
        canvas.drawRoundRect(rectF, barHeight/2, barHeight/2,
                barPaint);

        barPaint.setColor(Color.parseColor("#2AC495"));
        barPaint.setStrokeWidth(2);
        barPaint.setStyle(Paint.Style.STROKE);
        RectF rectFLine = new RectF(barStartX, barStartY, barStartX+barWidth*currentBrightness,
                barStartY+barHeight);
        canvas.drawRoundRect(rectFLine, barHeight/2, barHeight/2,
                barPaint);
    }

    private void drawThumb(Canvas canvas) {
        RectF thumbRectF = getThumbRect();
        // A null source rect scales the whole bitmap into the thumb rectangle.
        canvas.drawBitmap(thumbBitmap, null,
                thumbRectF, thumbPaint);
    }

    private RectF getThumbRect() {
        // The thumb is centered horizontally on currentThumbOffset and vertically in the view,
        // independent of padding.
        RectF rectF = new RectF(currentThumbOffset-thumbWidth/2,
                height/2 - thumbHeight/2, currentThumbOffset+thumbWidth/2,
                height/2 + thumbHeight/2);
        return rectF;
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops callbacks.
     */
    public void setOnBrightnessChangerListener(OnBrightnessChangeListener onBrightnessChangeListener) {
        this.onBrightnessChangeListener = onBrightnessChangeListener;
    }

    /**
     * Called only when the finger lifts, with the fraction computed by changeColor.
     */
    public interface OnBrightnessChangeListener {
        void  onBrightnessChange(float brightness);
    }
}
