package pers.dpal.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 延时表盘：顺时针拖动设置时长，一圈 60 分钟（每分钟 6°），可转多圈，最长 24 小时。
 */
public class ClockSwitchView extends View {
    private static final double DEGREE_PER_MINUTE = 6.0;
    /**
     * 24 hours at 6 degrees a minute gives 8640 degrees, that is 24 full turns.
     */
    private static final double MAX_ANGLE = 24 * 60 * DEGREE_PER_MINUTE;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRectF = new RectF();

    private float centerX;
    private float centerY;
    private float radius;
    private float ringWidth;
    private float thumbRadius;

    /**
     * Total dial angle in degrees from twelve o'clock, clockwise; past 360 it counts whole turns.
     */
    private double angle = 0;
    /**
     * Angle of the last touch point within one turn, to add up the turn while dragging.
     */
    private double lastTouchAngle;

    /**
     * True while the dial takes touches.
     */
    private boolean prohibitonTouchEvent = true;

    private onTouchListener listener;

    public ClockSwitchView(Context context) {
        this(context, null);
    }

    public ClockSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringWidth = 10 * density;
        thumbRadius = 12 * density;

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#EAEAEA"));

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#1EC290"));

        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.parseColor("#A9A9A9"));

        thumbPaint.setStyle(Paint.Style.FILL);
        // The shadow on the thumb is drawn through a software layer, as in ArcSeekBar.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thumbPaint.setShadowLayer(3 * density, 0, 0, Color.parseColor("#999999"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Leaves room for the thumb and 4 px more, so a thumb on the ring stays inside the view. A
        // view smaller than the thumb gives radius 0, not a negative one.
        radius = Math.max(0f, Math.min(w, h) / 2f - thumbRadius - 4);
        arcRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        // 60 minute ticks inside the ring, every fifth one longer.
        float tickOuter = radius - ringWidth;
        for (int i = 0; i < 60; i++) {
            // Canvas angles start at three o'clock, so subtracting 90 puts tick 0 at twelve.
            double rad = Math.toRadians(i * DEGREE_PER_MINUTE - 90);
            float tickInner = tickOuter - (i % 5 == 0 ? ringWidth * 1.5f : ringWidth * 0.7f);
            canvas.drawLine((float) (centerX + Math.cos(rad) * tickInner),
                    (float) (centerY + Math.sin(rad) * tickInner),
                    (float) (centerX + Math.cos(rad) * tickOuter),
                    (float) (centerY + Math.sin(rad) * tickOuter), tickPaint);
        }

        // Whole turns fill the ring; the rest of the last turn is drawn as an arc.
        if (angle >= 360) {
            canvas.drawCircle(centerX, centerY, radius, arcPaint);
        }
        // An angle of 450 gives one full ring plus a 90 degree arc. At exactly 360 only the full
        // ring is drawn.
        float sweep = (float) (angle % 360);
        if (sweep > 0) {
            canvas.drawArc(arcRectF, -90, sweep, false, arcPaint);
        }

        // The thumb follows the total angle, so after whole turns it sits where the last partial
        // turn ends.
        double rad = Math.toRadians(angle - 90);
        float thumbX = (float) (centerX + Math.cos(rad) * radius);
        float thumbY = (float) (centerY + Math.sin(rad) * radius);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked dial returns false without consuming, so the parent gets the gesture.
        if (!prohibitonTouchEvent) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag away once the finger is on the
                // dial.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchAngle = touchAngle(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                double touchAngle = touchAngle(event.getX(), event.getY());
                double delta = touchAngle - lastTouchAngle;
                // Crossing twelve o'clock jumps by about 360 degrees; the short way round is taken.
                if (delta > 180) {
                    // For example, moving from 350 to 10 degrees gives -340, which becomes +20.
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                lastTouchAngle = touchAngle;
                // Turning back past zero stops at zero, and turning on past 24 hours stops at 8640
                // degrees. The delta is still taken from lastTouchAngle, so the dial resumes at
                // once when the finger reverses.
                angle = Math.max(0, Math.min(MAX_ANGLE, angle + delta));
                invalidate();
                if (listener != null) {
                    int totalSecond = getTotalSecond();
                    // getTotalSecond counts whole minutes, so the seconds argument is always 0.
                    // For example, 3720 s is reported as 1, 2, 0.
                    listener.OnMoveListener(totalSecond / 3600, totalSecond % 3600 / 60, totalSecond % 60);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                // The dial settles on the whole minute the time shows.
                angle = getTotalSecond() / 60 * DEGREE_PER_MINUTE;
                invalidate();
                if (listener != null) {
                    listener.OnUpListener(getTotalSecond());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag neither snaps to a minute nor calls OnUpListener.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true from ACTION_DOWN is what makes the following MOVE and UP events arrive
        // here.
        return true;
    }

    /**
     * Angle of a point from twelve o'clock, clockwise, 0 to 360.
     */
    private double touchAngle(float x, float y) {
        // Screen y grows downwards, so atan2 runs clockwise from three o'clock over -180 to 180.
        // Adding 90 moves zero to twelve, giving -90 to 270.
        double degree = Math.toDegrees(Math.atan2(y - centerY, x - centerX)) + 90;
        return degree < 0 ? degree + 360 : degree;
    }

    /**
     * The set time in whole minutes, as seconds.
     */
    private int getTotalSecond() {
        // The cast truncates before multiplying. For example, 125 degrees gives 20.83, then 20,
        // then 1200 s.
        return (int) (angle / DEGREE_PER_MINUTE) * 60;
    }

    /**
     * Shows a time on the dial, 6 degrees a minute (a countdown); the listener is not called.
     */
    public void setAngleing(double angle) {
        // Held to 0 through 8640 degrees, the same as when dragging.
        this.angle = Math.max(0, Math.min(MAX_ANGLE, angle));
        invalidate();
    }

    /**
     * Puts the dial back to zero.
     */
    public void makeHourMinute() {
        angle = 0;
        invalidate();
    }

    public boolean getProhibitonTouchEvent() {
        return prohibitonTouchEvent;
    }

    /**
     * @param prohibitonTouchEvent true lets the user turn the dial, false locks it
     */
    public void setProhibitonTouchEvent(boolean prohibitonTouchEvent) {
        this.prohibitonTouchEvent = prohibitonTouchEvent;
    }

    public void setListener(onTouchListener listener) {
        this.listener = listener;
    }

    public interface onTouchListener {
        /**
         * The finger lifted; the time set, in seconds.
         */
        void OnUpListener(int TotalSecond);

        /**
         * The dial turns; the time it shows.
         */
        void OnMoveListener(int hour, int minute, int second);
    }
}
