/*
 * Builds a modal dialog entirely in code: a rounded white column holding an icon, a bold title, a
 * centered message and a MaterialSwitcher, each hidden until its setter fills it, above a 52dp
 * button row. getInstance keeps one dialog per host context in a static field, and
 * onDetachedFromWindow clears that field. The setters and the button add/remove methods do nothing
 * while the dialog is showing, so content must be set before show(). Buttons from createButton run
 * the caller's listener and then dismiss the dialog, and every part is found again through the
 * android.R ids assigned in createView.
 */
package com.quatelin.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class MaterialModelDialog extends BaseDialog{
	/**
	 * Field initializers run after super(context) returns, so getContext() is usable here. At
	 * density 2.0 the minimum width is 560 px, the vertical and horizontal padding are 40 and 24
	 * px, and the margin is 36 px.
	 */
	private float density = getContext().getResources().getDisplayMetrics().density;
	private int DIALOG_MIN_WIDTH = (int) (280 * density);
	private int view_padding_TB = (int) (20 * density);
	private int view_padding_LR = (int) (12 * density);
	private int view_margin = (int) (18 * density);
	private LinearLayout contentView;
	private Context hostContext;

	private static MaterialModelDialog gMaterialModelDialog;

	/**
	 * Later calls with the same context return the cached dialog until it detaches; a different
	 * context gets a new dialog.
	 */
	public static MaterialModelDialog getInstance(Context context){
		// Contexts are compared by identity, so a different Context object replaces the cached
		// dialog and the old one is simply dropped from the field.
		if (gMaterialModelDialog == null || gMaterialModelDialog.hostContext != context) {
			gMaterialModelDialog = new MaterialModelDialog(context);
		}
		return gMaterialModelDialog;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the cache makes the next getInstance build a fresh dialog instead of returning
		// one that has left its window.
		gMaterialModelDialog = null;
	}


	private MaterialModelDialog(Context context) {
		super(context);
		hostContext = context;
		// A transparent window background leaves only the rounded drawable of contentView visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		contentView = new LinearLayout(getContext());
		contentView.setMinimumWidth(DIALOG_MIN_WIDTH);
		contentView.setBackgroundResource(R.drawable.rectangle_rounded_angle_white_bg);
		contentView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		contentView.setOrientation(LinearLayout.VERTICAL);
		// Must run after contentView exists, because createView adds its children to it and
		// installs it as the content view.
		createView();
	}

	/*
	 * add button
	 * {@UI | Thread: UIThread}
	 */
	public void addButton(Button button) {
		// The button row is found by the extractArea id set in createView; calls made while the
		// dialog is showing are silently ignored.
		if (!this.isShowing()) {
			((LinearLayout) contentView.findViewById(android.R.id.extractArea)).addView(button);
		}
	}
	/*
	 * remove all button
	 */
	public void removeAllButton(){
		if (!this.isShowing()) {
			((LinearLayout) contentView.findViewById(android.R.id.extractArea)).removeAllViews();
		}
	}

	/*
	 * create some button
	 * {@UI | Thread: UIThread}}
	 */
	public Button createButton(CharSequence text, View.OnClickListener listener, int id){
		Button button = createButton(text, listener);
		button.setId(id);
		return button;
	}

	/*
	 * create some button
	 * {@UI | Thread: UIThread}}
	 */
	public Button createButton(CharSequence text, View.OnClickListener listener) {
		// Shadows the field with the same value.
		float density = getContext().getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density);
		// MATCH_PARENT height fills the 52dp row, and the 4dp left margin separates neighbouring
		// buttons; at density 3 that gives a 12 px margin, 36 px side padding and a 192 px minimum
		// width.
		ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins((int) (4 * density), 0, 0, 0);
		
	    Button button = new Button(getContext());
		button.setLayoutParams(params);
		button.setPadding(padding, 0, padding, 0);
		button.setBackgroundResource(R.drawable.touch_feedback_light_gray_round_rectangle);
		button.setTextColor(getContext().getResources().getColor(R.color.black));
		button.setTextSize(16f);
		button.setMinWidth((int) (64 * density));
		// The wrapper makes every button created here close the dialog after the caller's listener
		// runs.
		button.setOnClickListener(new OnClick(this,listener));
		button.setText(text);
		button.setAllCaps(false);
		return button;
	}
	
	private class OnClick implements android.view.View.OnClickListener{
		private View.OnClickListener click;
		private Dialog dialog;

		public OnClick(Dialog dialog, View.OnClickListener click) {
			this.click = click;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// A null listener is allowed, in which case the button only dismisses the dialog.
			if (click != null) {
				click.onClick(v);
			}
			dialog.dismiss();
		}
	}
	
	/*
	 * create content
	 */
	protected void createView() {
		{
			// The text column and the button row both take getDialogSize() as their width, so they
			// line up.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT);
			
			LinearLayout viewGroupContent = new LinearLayout(getContext());
			viewGroupContent.setLayoutParams(layoutParams);
			viewGroupContent.setPadding(view_padding_LR, view_padding_TB, view_padding_LR, view_padding_TB);
			viewGroupContent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			viewGroupContent.setOrientation(LinearLayout.VERTICAL);

			{
			//icon
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The bottom margin spaces the icon from the title; the title uses the same
				// view_margin below it.
				params.setMargins(0, 0, 0, view_margin);
				params.gravity = Gravity.CENTER;
	    		ImageView view = new ImageView(getContext());
				view.setLayoutParams(params);
				view.setId(android.R.id.icon);
				view.setVisibility(View.GONE);
				viewGroupContent.addView(view);
	    	}
			//title
	    	{
				ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, view_margin);
	    		TextView view = new TextView(getContext());
				view.setLayoutParams(params);
				view.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
				view.setTextSize(20f);
				view.setTypeface(null, Typeface.BOLD);
				view.setId(android.R.id.title);
				view.setVisibility(View.GONE);
				viewGroupContent.addView(view);
	    	}
	    	//message
	    	{
		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    	TextView view = new TextView(getContext());
				view.setLayoutParams(params);
				view.setTextColor(getContext().getResources().getColor(R.color.text_color_grey));
				view.setGravity(Gravity.CENTER);
				view.setTextSize(16f);
				view.setId(android.R.id.message);
				view.setVisibility(View.GONE);
				viewGroupContent.addView(view);
	    	}
			//checkbox
			{
				ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The switcher takes its margin on top, so the gap sits between the message and
				// the switcher.
				params.setMargins(0, view_margin, 0, 0);
				MaterialSwitcher view = new MaterialSwitcher(getContext());
				view.setLayoutParams(params);
				view.setId(android.R.id.checkbox);
				view.setVisibility(View.GONE);
				viewGroupContent.addView(view);
			}
			}
			
			
			
			LinearLayout vG = new LinearLayout(getContext());
			// The height is fixed at 52dp, and the 10dp bottom padding keeps the buttons clear of
			// the rounded lower edge.
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getDialogSize(), (int)(52 * density));
			vG.setMinimumHeight((int)(52 * density));
			vG.setLayoutParams(layoutParams2);
			vG.setGravity(Gravity.CENTER);
			// addButton and removeAllButton find this row by this id.
			vG.setId(android.R.id.extractArea);
			vG.setPadding((int)(8 * density), 0, (int)(8 * density), (int)(10 * density));
			contentView.addView(viewGroupContent);
			contentView.addView(vG);
			setContentView(contentView);
		}
    }
	
	/*
	 * get CheckBox
	 */
	public MaterialSwitcher getCheckBox() {
		// The cast relies on createView having placed a MaterialSwitcher under the checkbox id.
		return ((MaterialSwitcher)contentView.findViewById(android.R.id.checkbox));
	}

	/*
	 * get contentView
	 */
	public LinearLayout getContentView() {
		return contentView;
	}

	/*
	 * get Icon
	 */
	public ImageView getIcon() {
		return ((ImageView)contentView.findViewById(android.R.id.icon));
	}

	/*
	 * get Message
	 */
	public TextView getMessage() {
		return ((TextView)contentView.findViewById(android.R.id.message));
	}

	/*
	 * get title
	 */
	public TextView getTitle() {
		return ((TextView)contentView.findViewById(android.R.id.title));
	}

	/*
	 * set CheckBox
	 * {@UI | Thread: UIThread}
	 */
	public void setCheckBox(String btText, boolean checked) {
		// Each getCheckBox call repeats the id lookup; the switcher stays hidden until this call
		// makes it visible.
		if (!this.isShowing()) {
			this.getCheckBox().setText(btText);
			this.getCheckBox().setChecked(checked);
			this.getCheckBox().setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * set Icon
	 * {@UI | Thread: UIThread}
	 */
	public void setIconResource(int resourceId) {
		// Setting an icon is the only way it becomes visible, because createView creates it as
		// GONE.
		if (!this.isShowing()) {
			this.getIcon().setImageResource(resourceId);
			this.getIcon().setVisibility(View.VISIBLE);
		}
	}

	/*
	 * set Message
	 * {@UI | Thread: UIThread}
	 */
	public void setMessage(CharSequence s) {
		// The message TextView starts out GONE, so a dialog with no message takes no space for it.
		if (!this.isShowing()) {
			this.getMessage().setText(s);
			this.getMessage().setVisibility(View.VISIBLE);
		}
	}

	/*
	 * set title
	 * {@UI | Thread: UIThread}
	 */
	@Override
	public void setTitle(CharSequence s) {
		// Overriding Dialog.setTitle routes the text into the in-content bold TextView and not
		// into the window title, under the same not-showing rule as the other setters.
		if (!this.isShowing()) {
			this.getTitle().setText(s);
			this.getTitle().setVisibility(View.VISIBLE);
		}
	}

}
