/*
 * EditText that keeps up to six digits in its text but paints them itself, one per box in a
 * centred row. The constructor hides the background and cursor and restricts input to numbers
 * capped at COUNT characters. It also adds a watcher that redraws after every change and calls the
 * listener once the length reaches COUNT. onSelectionChanged pins the caret to the end, and onDraw
 * sizes the boxes to fit both the width and the height.
 */
package pers.dpal.common.widget.newverifyedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：一行 6 个方框，每框一位数字，输满后回调。
 */
public class NewVerifyEditText extends AppCompatEditText {
    private static final int COUNT = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRectF = new RectF();
    private float boxSpace;
    private float boxStroke;

    private InputCompleteListener inputCompleteListener;

    public NewVerifyEditText(Context context) {
        this(context, null);
    }

    public NewVerifyEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the theme's EditText defaults.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NewVerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        boxSpace = 8 * density;
        boxStroke = 1 * density;
        // The text itself is drawn in the boxes by onDraw; the EditText only keeps it.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops anything past COUNT characters, so a longer paste keeps only as many
        // characters as fit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setGravity(Gravity.CENTER);

        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(boxStroke);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled density makes this 20 sp, following the user's font scale.
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires on every change that leaves exactly COUNT characters. Deleting the last
                // digit and typing it again calls the listener a second time.
                if (s.length() == COUNT && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete(NewVerifyEditText.this, s.toString());
                }
            }
        });
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // New digits are always typed at the end.
        CharSequence text = getText();
        // A tap or selection anywhere else is replaced by a caret at the end. The setSelection
        // call re-enters this method with both ends at the length, and that call reaches super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the EditText's own text and cursor are never painted;
        // only the boxes and digits below appear.
        String content = getContent();
        // Box side is the smaller of the height and the width share. For 360 x 60 px at density 1:
        // (360 - 40 - 2) / 6 = 53 against 58, so 53. That gives startX 1 and top 3.5.
        float boxSize = Math.min(getHeight() - boxStroke * 2,
                (getWidth() - boxSpace * (COUNT - 1) - boxStroke * 2) / COUNT);
        // Before layout, or in a view too small for the boxes, nothing is drawn.
        if (boxSize <= 0) {
            return;
        }
        float startX = (getWidth() - boxSize * COUNT - boxSpace * (COUNT - 1)) / 2f;
        float top = (getHeight() - boxSize) / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this offset moves the baseline down until
        // the glyphs sit centred on the box's middle.
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < COUNT; i++) {
            float left = startX + i * (boxSize + boxSpace);
            boxRectF.set(left, top, left + boxSize, top + boxSize);
            // The box waiting for the next digit is highlighted while the view has focus.
            boolean current = isFocused() && i == Math.min(content.length(), COUNT - 1);
            // With all six digits typed, min(6, COUNT - 1) = 5 keeps the last box highlighted.
            boxPaint.setColor(Color.parseColor(current ? "#1EC290" : "#CCCCCC"));
            canvas.drawRoundRect(boxRectF, 4 * boxStroke, 4 * boxStroke, boxPaint);
            if (i < content.length()) {
                canvas.drawText(String.valueOf(content.charAt(i)), boxRectF.centerX(),
                        boxRectF.centerY() + baselineOffset, textPaint);
            }
        }
    }

    /**
     * The digits typed so far.
     */
    public String getContent() {
        // A null text yields an empty string, so onDraw then shows six empty boxes.
        return getText() == null ? "" : getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete(NewVerifyEditText view, String content);
    }
}
