/*
 * A FrameLayout that stacks a full-size EditText, whose text and background are invisible, over a
 * row of digit boxes. Taps and typing go to the EditText, and the boxes show its characters. On
 * every text change the characters are copied into the boxes and then, if a listener is set, it
 * gets inputComplete when the text length equals the code length and invalidContent otherwise.
 * setLength rebuilds the boxes and the length filter, and the constructor calls it with 4.
 */
package com.quatelin.baselibs.view.verifycodeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入: one box per digit over a hidden input; tells the listener when all boxes are
 * filled (inputComplete) and when the input changes while not complete (invalidContent)
 */
public class VerifyCodeView extends FrameLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    private final LinearLayout mBoxLayout;
    private final EditText mEditText;
    private InputCompleteListener mListener;
    /**
     * Box count and maximum input length, 4 until setLength changes it.
     */
    private int mLength = 4;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxLayout = new LinearLayout(context);
        mBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mBoxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        // Number-only input; the length filter set in setLength caps how many digits fit.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The hidden cursor and transparent text mean only the boxes below show the digits.
        mEditText.setCursorVisible(false);
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        // Added after the box row, so it lies on top and receives the touches that focus it and
        // open the keyboard.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode();
                // Example: length 4, typing the third digit gives length 3 and invalidContent, the
                // fourth gives inputComplete, and deleting one again gives invalidContent.
                if (mListener != null) {
                    if (s.length() == mLength) {
                        mListener.inputComplete();
                    } else {
                        mListener.invalidContent();
                    }
                }
            }
        });
        // Builds the boxes and filter for the default length.
        setLength(mLength);
    }

    /**
     * 验证码位数
     */
    public void setLength(int length) {
        mLength = length;
        // The filter stops new input past the length but does not cut text already entered;
        // showCode then shows only as many characters as there are boxes.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Old boxes are dropped and new ones made on every call, each with its own background
        // drawable.
        mBoxLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) Math.max(1, density), Color.GRAY);
            bg.setCornerRadius(4 * density);
            box.setBackground(bg);
            // Width 0 with weight 1 splits the row equally; each box is 44 dp high with a 4 dp
            // margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1f);
            lp.leftMargin = (int) (4 * density);
            lp.rightMargin = (int) (4 * density);
            mBoxLayout.addView(box, lp);
        }
        // Refills the new boxes from any text already entered.
        showCode();
    }

    private void showCode() {
        String code = mEditText.getText().toString();
        for (int i = 0; i < mBoxLayout.getChildCount(); i++) {
            View child = mBoxLayout.getChildAt(i);
            ((TextView) child).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    /**
     * 已输入的内容
     */
    public String getEditContent() {
        return mEditText.getText().toString();
    }
}
