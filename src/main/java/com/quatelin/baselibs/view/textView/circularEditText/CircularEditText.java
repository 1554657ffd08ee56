/*
 * A horizontal LinearLayout that creates its own AutoCompleteTextView as its first child, which
 * fills the spare width, draws a rounded white frame behind everything, and appends extra views on
 * the right through addRightView. The frame's stroke colour follows an error flag. showError and
 * resetUI set the flag, recolour the stroke and notify every registered event listener. A touch on
 * the editor while in error runs resetUI and then tells listeners the user cleared the error.
 * Focus changes of the editor go to a single callback, which gets this layout as the view.
 */
package com.quatelin.baselibs.view.textView.circularEditText;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆角输入框: an EditText in a rounded frame, with optional views on its right; showError marks
 * the frame red until resetUI (or the user touches the field)
 */
public class CircularEditText extends LinearLayout {

    public interface OnCircularEditTextEventListener {
        /**
         * 出错状态下用户点击输入框, 恢复正常
         */
        void onClickedToResetUI();

        void onShowError();

        void onShowNormal();
    }

    public interface OnFocuseChangedCallback {
        void onFocuseChanged(View v, boolean hasFocused);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_ERROR = Color.parseColor("#F44336");

    private final AutoCompleteTextView mEditor;
    /**
     * One drawable held as a field, so showError and resetUI change its stroke colour in place
     * instead of rebuilding the background.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private final List<OnCircularEditTextEventListener> mEventListeners = new ArrayList<>();
    private OnFocuseChangedCallback mFocusChangedCallback;
    private boolean mIsError = false;
    /**
     * At least 1 px: at a density of 0.75 the cast alone would give 0 and the frame would not
     * show.
     */
    private final int mStrokeWidth;

    public CircularEditText(Context context) {
        this(context, null);
    }

    public CircularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mStrokeWidth = Math.max(1, (int) density);
        mBackground.setCornerRadius(100 * density);
        mBackground.setColor(Color.WHITE);
        mBackground.setStroke(mStrokeWidth, COLOR_NORMAL);
        setBackground(mBackground);
        int padding = (int) (16 * density);
        setPadding(padding, 0, padding, 0);

        mEditor = new AutoCompleteTextView(context);
        // The editor's own background is removed so only the rounded frame shows, and its 10 dp
        // top and bottom padding gives the field its height.
        mEditor.setBackground(null);
        mEditor.setSingleLine(true);
        mEditor.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        // Width 0 with weight 1 gives the editor all the width the right-side views leave over.
        addView(mEditor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (attrs != null) {
            // android:hint in a layout becomes the editor's hint
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
            mEditor.setHint(array.getText(0));
            // The TypedArray has to be recycled once the hint is read.
            array.recycle();
        }
        mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFocusChangedCallback != null) {
                    // Passes this layout rather than the inner editor, so callers get the view
                    // they placed.
                    mFocusChangedCallback.onFocuseChanged(CircularEditText.this, hasFocus);
                }
            }
        });
        mEditor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch-down while in error resets the frame; returning false leaves the
                // touch to the editor, so focus and cursor placement still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mIsError) {
                    resetUI();
                    // A copy is iterated so a listener can register others during the callback.
                    for (OnCircularEditTextEventListener listener : new ArrayList<>(mEventListeners)) {
                        listener.onClickedToResetUI();
                    }
                }
                return false;
            }
        });
    }

    public AutoCompleteTextView getEditor() {
        return mEditor;
    }

    public String getText() {
        return mEditor.getText().toString();
    }

    /**
     * 去掉首尾空格的内容
     */
    public String getTextString() {
        // Example: "  ab " gives "ab"; getText still returns the untrimmed text.
        return getText().trim();
    }

    public void setText(String text) {
        mEditor.setText(text);
    }

    public void setHint(String hint) {
        mEditor.setHint(hint);
    }

    public void setPassword() {
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setEmail() {
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * 关闭输入联想
     */
    public void setNoPredition() {
        // ORs the flag into the current input type, so call it after setPassword or setEmail,
        // which replace the whole type and would drop the flag.
        mEditor.setInputType(mEditor.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void setInputActionDone() {
        mEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void addRightView(View view) {
        addRightView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void addRightView(View view, int width, int height) {
        // Views are appended after the editor, so each later call places its view further right.
        addView(view, new LayoutParams(width, height));
    }

    public void setOnFocusChangedCallback(OnFocuseChangedCallback callback) {
        mFocusChangedCallback = callback;
    }

    public void addCircularEditTextEventListener(OnCircularEditTextEventListener listener) {
        // Null and already registered listeners are ignored, so each listener is told of an event
        // once.
        if (listener != null && !mEventListeners.contains(listener)) {
            mEventListeners.add(listener);
        }
    }

    /**
     * 显示出错状态
     */
    public void showError() {
        // Listeners are notified even if the field is already in error; mIsError only decides
        // whether a touch resets it.
        mIsError = true;
        mBackground.setStroke(mStrokeWidth, COLOR_ERROR);
        for (OnCircularEditTextEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onShowError();
        }
    }

    /**
     * 恢复正常状态
     */
    public void resetUI() {
        mIsError = false;
        // Listeners hear onShowNormal on every call, including the touch reset, which then also
        // sends onClickedToResetUI.
        mBackground.setStroke(mStrokeWidth, COLOR_NORMAL);
        for (OnCircularEditTextEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onShowNormal();
        }
    }
}
