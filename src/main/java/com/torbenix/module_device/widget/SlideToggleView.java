/*
 * Builds a horizontal slide-to-open control: a draggable block image drawn over five fixed images,
 * one of which at a time shows a second drawable in a repeating left-to-right cycle. A timer
 * thread counts ticks and posts each tick to a Handler, which swaps the five drawables on the
 * thread that built the view. Touch events go to a ViewDragHelper that lets only the block move,
 * and only sideways between its left and right margins. On release the block either slides to the
 * right end and the listener's onSlideOpen fires, or it settles back to the start, with
 * computeScroll driving both animations. The timer is cancelled on detach and recreated on
 * reattach.
 */
package com.torbenix.module_device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.torbenix.module_device.R;

import java.util.Timer;
import java.util.TimerTask;

public class SlideToggleView extends FrameLayout {
    /**
     * Message code the timer posts and the handler checks; onDetachedFromWindow also removes
     * pending messages by it.
     */
    private final static int COMPLETED = 0;

    /**
     * Created after initView, so it exists before any touch or computeScroll call reaches it.
     */
    private ViewDragHelper mViewDragHelper;
    private SlideToggleListener mSlideToggleListener;
    private ImageView mBlockView;

    /**
     * Pixel gaps between the block and the view's padded edges; the drag clamp, the release test,
     * openToggle and closeToggle all read them, so they must match the block's layout params.
     */
    private int mBlockLeftMargin, mBlockRightMargin, mBlockTopMargin, mBlockBottomMargin;

    /**
     * 剩余距离
     */
    private int mRemainDistance;

    public SlideToggleView(Context context) {
        this(context, null);
    }

    public SlideToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mDragCallback is a field initializer, so it is already set when ViewDragHelper.create runs
     * after initView.
     */
    public SlideToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
        //1.MyViewGroup
        //2.设置敏感度
        //3.设置触摸到View后回调
        mViewDragHelper = ViewDragHelper.create(this, 1f, mDragCallback);
    }

    /**
     * Tick counter, incremented only on the timer thread and passed to the handler in arg1; it
     * keeps counting across detach and reattach.
     */
    int mTick = 0;
    private Timer timer;
    private TimerTask task;
    public Handler mHandler;

    /**
     * 初始化View，重新指定背景和滑块，并获取自定义属性
     *
     * @param context  上下文环境
     * @param attrs    属性集合
     * @param defStyle 样式
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideToggleView, defStyle, 0);
        // getDrawable returns null when the attribute is absent, and an ImageView given null shows
        // nothing, so missing attributes leave blank images rather than failing.
        Drawable blockDrawable = typedArray.getDrawable(R.styleable.SlideToggleView_stv_slideBlock); //滑块
        Drawable slidebgblockDrawable = typedArray.getDrawable(R.styleable.SlideToggleView_stv_slideBgBlock);
        Drawable unslidebgblockDrawable = typedArray.getDrawable(R.styleable.SlideToggleView_stv_unslideBgBlock);
        //滑块距离左边的距离
        mBlockLeftMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockLeftMargin, 4);
        // The defaults of 4 and 10 are raw pixels, not dp, so their on-screen size changes with
        // screen density.
        mBlockRightMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockRightMargin, 4);
        mBlockTopMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockTopMargin, 4);
        mBlockBottomMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockBottomMargin, 4);
        mRemainDistance = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_remain, 10);
        // Every attribute read must come before recycle, because the TypedArray cannot be used
        // after it.
        typedArray.recycle();
        //宽高为wrap_content
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The five images sit at fixed pixel start margins of 270 to 470, 50 apart, and all are
        // centred vertically.
        layoutParams.setMarginStart(270);
        ImageView icon_fanhui1 = new ImageView(context);
        icon_fanhui1.setImageDrawable(slidebgblockDrawable);
        addView(icon_fanhui1, layoutParams);

        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.setMarginStart(320);

        ImageView icon_fanhui2 = new ImageView(context);
        icon_fanhui2.setImageDrawable(slidebgblockDrawable);
        addView(icon_fanhui2, layoutParams1);


        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.setMarginStart(370);

        ImageView icon_fanhui3 = new ImageView(context);
        icon_fanhui3.setImageDrawable(slidebgblockDrawable);
        addView(icon_fanhui3, layoutParams2);

        LayoutParams layoutParams3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        layoutParams3.setMarginStart(420);

        ImageView icon_fanhui4 = new ImageView(context);
        icon_fanhui4.setImageDrawable(slidebgblockDrawable);
        addView(icon_fanhui4, layoutParams3);

        LayoutParams layoutParams4 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.CENTER_VERTICAL;
        layoutParams4.setMarginStart(470);

        ImageView icon_fanhui5 = new ImageView(context);
        icon_fanhui5.setImageDrawable(slidebgblockDrawable);
        addView(icon_fanhui5, layoutParams4);
        //初始化滑块
        mBlockView = new ImageView(context);
        // CENTER_INSIDE only scales the block drawable down, so a large image fits the view's
        // height without cropping.
        mBlockView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //滑块设置默认图标
        mBlockView.setImageDrawable(blockDrawable);
        //宽为wrap_content，高为match_parent
        LayoutParams blockLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //滑块距离父布局边距
        blockLayoutParams.setMargins(mBlockLeftMargin, mBlockTopMargin, mBlockRightMargin, mBlockBottomMargin);
        // The block is added last, so FrameLayout draws it above the five images and it stays
        // visible while passing over them.
        addView(mBlockView, blockLayoutParams);
        // The timer starts ticking at construction, before the view is attached.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only counts and posts; views are changed in the
                // handler instead.
                mTick++;
                Message message = new Message();
                message.what = COMPLETED;
                message.arg1 = mTick;
                mHandler.sendMessage(message);
                try {
                    // The sleep holds the single timer thread for about a second, so ticks come
                    // roughly once a second rather than every 800 ms.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 100, 800);
        // Created without an explicit Looper, so it binds to the constructing thread's looper and
        // handleMessage can touch the child views.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == COMPLETED) {
                    // arg1 modulo 5 picks the one image that shows the second drawable: tick 1
                    // picks the first, tick 4 the fourth, tick 5 (remainder 0) the fifth, tick 7
                    // the second.
                    if ((msg.arg1 % 5) == 0) {
                        icon_fanhui1.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui2.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui3.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui4.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui5.setImageDrawable(unslidebgblockDrawable);
                    } else if ((msg.arg1 % 5) == 1) {
                        icon_fanhui1.setImageDrawable(unslidebgblockDrawable);
                        icon_fanhui2.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui3.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui4.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui5.setImageDrawable(slidebgblockDrawable);
                    } else if ((msg.arg1 % 5) == 2) {
                        icon_fanhui1.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui2.setImageDrawable(unslidebgblockDrawable);
                        icon_fanhui3.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui4.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui5.setImageDrawable(slidebgblockDrawable);
                    } else if ((msg.arg1 % 5) == 3) {
                        icon_fanhui1.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui2.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui3.setImageDrawable(unslidebgblockDrawable);
                        icon_fanhui4.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui5.setImageDrawable(slidebgblockDrawable);
                    } else if ((msg.arg1 % 5) == 4) {
                        icon_fanhui1.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui2.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui3.setImageDrawable(slidebgblockDrawable);
                        icon_fanhui4.setImageDrawable(unslidebgblockDrawable);
                        icon_fanhui5.setImageDrawable(slidebgblockDrawable);
                    }
                    // Requests a redraw after the drawables are swapped.
                    postInvalidate();
                }
            }

        };
    }

    /**
     * 设置滑块默认图标
     *
     * @param drawable
     */
    public void setBlockDrawable(Drawable drawable) {
        mBlockView.setImageDrawable(drawable);
    }

    /**
     * 设置滑块距离父布局距离
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 底部
     */
    public void setBlockMargin(int left, int top, int right, int bottom) {
        mBlockLeftMargin = left;
        mBlockRightMargin = right;
        mBlockTopMargin = top;
        mBlockBottomMargin = bottom;
        // Reuses the block's existing FrameLayout params, so the new margins apply at the next
        // layout along with the drag limits.
        LayoutParams lp = (LayoutParams) mBlockView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        mBlockView.setLayoutParams(lp);
    }

    /**
     * 剩余距离
     *
     * @param remainDistance 剩余距离
     */
    public void setRemainDistance(int remainDistance) {
        // Pixel distance from the right end within which a release counts as open; it affects only
        // releases after this call.
        mRemainDistance = remainDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets the drag helper decide whether to take the gesture from children once it sees a
        // drag start.
        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture, so the helper also gets the move and up events
        // that follow the down event.
        return true;
    }

    @Override
    public void computeScroll() {
        //持续平滑动画 高频调用
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    private ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) { //触摸到View后回调
            // Only the block can be dragged; touches on the five background images are never
            // captured.
            return child == mBlockView;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            //当拖动View时回调
            //请求父控件不要拦截
            ViewParent parent = capturedChild.getParent();
            if (parent != null) {
                // Keeps scrolling ancestors from taking the gesture while the block is being
                // dragged.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            //水平移动
            //限定x轴
            int min = getPaddingLeft() + mBlockLeftMargin;
            // For a 600 px wide view with no padding, 4 px margins and a 100 px block, min is 4
            // and max is 496.
            int max = getMeasuredWidth() - getPaddingRight() - mBlockRightMargin
                    - mBlockView.getMeasuredWidth();
            //<min  left = min  左临界值
            if (left < min) {
                left = min;
            }
            if (left > max) {
                left = max;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Always returns the same top, so the block cannot move vertically.
            return getPaddingTop() + mBlockTopMargin;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (mSlideToggleListener != null) {
                // Same formula as in onViewReleased; with the 600 px example the total is 492 and
                // a left of 250 gives a current distance of 246. The position argument is the raw
                // left edge.
                int totalDistance = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mBlockLeftMargin - mBlockRightMargin - mBlockView.getMeasuredWidth();
                int currentDistance = left - getPaddingLeft() - mBlockLeftMargin;
                //当滑块位置发生改变时
                mSlideToggleListener.onBlockPositionChanged(SlideToggleView.this,
                        left, totalDistance, currentDistance);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == mBlockView) {
                //当滑块滑动完成时
                //width 控件的 measuredWidth-getPaddingLeft()-getPaddingRight()
                int totalDistance = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mBlockLeftMargin - mBlockRightMargin - mBlockView.getMeasuredWidth();
                // With the 600 px example, releasing at left 490 gives current 486; 492 minus 486
                // is 6, which is not above the default remain of 10, so the toggle opens.
                int currentDistance = releasedChild.getLeft() - getPaddingLeft() - mBlockLeftMargin;
                //剩余距离不超过mRemainDistance就打开，否则滑回起点
                if (totalDistance - currentDistance <= mRemainDistance) {
                    openToggle(); //打开开关
                    if (mSlideToggleListener != null) {
                        mSlideToggleListener.onSlideOpen(SlideToggleView.this);
                    }
                } else {
                    //滑块滑回起点
                    int left = getPaddingLeft() + mBlockLeftMargin;
                    int top = getPaddingTop() + mBlockTopMargin;
                    // Starts an animated return to the start; computeScroll drives it to the end.
                    mViewDragHelper.settleCapturedViewAt(left, top);
                    invalidate();
                }
            }
        }

    };


    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest dp: 301 px at
        // density 2 gives 150.5 + 0.5, which is 151.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is non-null from construction, so this branch only runs after a detach has
        // cancelled and cleared it.
        if (timer == null) {
            timer = new Timer();
            // A TimerTask cannot be scheduled again once used, so a new wrapper task calls the
            // original task's run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, 100, 800);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so it is set to null here to let
            // onAttachedToWindow build a new one.
            timer.cancel();
            timer = null;
        }
        // Drops ticks already queued, so the images are not changed after the view is detached.
        mHandler.removeMessages(COMPLETED);
        super.onDetachedFromWindow();
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        mSlideToggleListener = listener;
    }

    /**
     * 设置完成动画
     */
    public void openToggle() {
        // The same right limit clampViewPositionHorizontal uses. It reads measured widths, so it
        // needs the view and block to have been measured.
        int left = getMeasuredWidth() - getPaddingRight() - mBlockRightMargin
                - mBlockView.getMeasuredWidth();
        int top = getPaddingTop() + mBlockTopMargin;
        mViewDragHelper.smoothSlideViewTo(mBlockView, left, top);
        invalidate();
    }

    /**
     * 重置为关闭
     */
    public void closeToggle() {
        int left = getPaddingLeft() + mBlockLeftMargin;
        int top = getPaddingTop() + mBlockTopMargin;
        // Targets the same start position that clampViewPositionHorizontal treats as its minimum.
        mViewDragHelper.smoothSlideViewTo(mBlockView, left, top);
        invalidate();
    }

    /**
     * Slide切换监听接口
     */
    public interface SlideToggleListener {
        /**
         * Called after a release near enough to the right end, once openToggle has started the
         * slide to the end.
         */
        void onSlideOpen(SlideToggleView slideToggleView);

        /**
         * Called for each block movement, by drag or by settle animation; currentDistance runs
         * from 0 at the start to totalDistance at the right end.
         */
        void onBlockPositionChanged(SlideToggleView slideToggleView,
                                    int position, int totalDistance, int currentDistance);
    }
}
