/*
 * Shows a single-line text input without its own background, with a thin underline view below
 * whose colour signals state. A focus listener switches the underline between normalColor and
 * focusedColor; the colour setters repaint at once only when the matching focus state is current.
 * setError overrides the colour until it is called with show false or focus changes, and showError
 * focuses the field before painting it red. Each input-type setter replaces the whole input type
 * rather than adding to it.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quatelin.dating.R;

/**
 * 输入框加底部横线：获得焦点时横线为focusedColor，出错时为红色
 */
public class MaterialTextField extends LinearLayout {

	private EditText editor;
	private View underline;
	private int normalColor;
	private int focusedColor;

	public MaterialTextField(Context context) {
		this(context, null);
	}

	public MaterialTextField(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		normalColor = getResources().getColor(R.color.text_color_grey);
		focusedColor = getResources().getColor(R.color.blue_color);
		editor = new EditText(context);
		// Dropping the background removes the platform underline, leaving only the custom one.
		editor.setBackground(null);
		editor.setSingleLine(true);
		addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		underline = new View(context);
		// The underline is 1 dp tall but never under 1 px: at density 0.75 the cast gives 0, which
		// max lifts to 1.
		addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) getResources().getDisplayMetrics().density)));
		editor.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change also clears an error colour set through setError.
				underline.setBackgroundColor(hasFocus ? focusedColor : normalColor);
			}
		});
		underline.setBackgroundColor(normalColor);
	}

	public EditText getEditor() {
		return editor;
	}

	public Editable getText() {
		return editor.getText();
	}

	public void setText(String text) {
		editor.setText(text);
	}

	public void setHint(String hint) {
		editor.setHint(hint);
	}

	public void setEmail() {
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	public void setPassword() {
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editor.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * 关闭输入法联想
	 */
	public void setNoPredition() {
		// Replaces any earlier email or password input type, since the whole value is set.
		editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	public void setNormalStateColor(int color) {
		normalColor = color;
		if (!editor.hasFocus()) {
			underline.setBackgroundColor(color);
		}
	}

	public void setFocusedStateColor(int color) {
		focusedColor = color;
		if (editor.hasFocus()) {
			underline.setBackgroundColor(color);
		}
	}

	/**
	 * show为true时横线显示为color，否则恢复当前状态的颜色
	 */
	public void setError(int color, boolean show) {
		// With show false the colour follows current focus, e.g. the focused colour while the
		// field still has focus.
		underline.setBackgroundColor(show ? color : (editor.hasFocus() ? focusedColor : normalColor));
	}

	public void showError() {
		// Focus is requested before painting red, because a focus gain afterwards would have the
		// listener repaint the underline with focusedColor.
		editor.requestFocus();
		setError(Color.RED, true);
	}
}
