/*
 * Builds a list dialog for choosing among web sites. Each constructor strips the title and window
 * background and sets a layout whose layoutContent container receives rows. AddItem inflates one
 * row per call, fills its icon, title, subtitle and selection mark, appends it under the earlier
 * rows and returns it.
 */
package com.quatelin.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quatelin.dating.R;

public class ChooseWebSiteDialog extends Dialog {
	/**
	 * Field initializers run after the Dialog constructor returns, so getContext() is already
	 * valid here.
	 */
	private float density = getContext().getResources().getDisplayMetrics().density;
	private LinearLayout layoutContent;
	
	/**
	 * Both constructors set up the window and layoutContent, which AddItem relies on. Only the
	 * one-argument constructor adjusts the dialog size.
	 */
	public ChooseWebSiteDialog(Context context, int theme) {
		super(context, theme);
		
		// set windows style
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // With a transparent window background only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_choose_website);
        layoutContent = (LinearLayout)findViewById(R.id.layoutContent);
	}
	
	public ChooseWebSiteDialog(Context context) {
		super(context);
		
		// set windows style
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_choose_website);
        layoutContent = (LinearLayout)findViewById(R.id.layoutContent);
        
        // adjust dialog size
        Display display = getWindow().getWindowManager().getDefaultDisplay(); 
        Point outSize = new Point();
        display.getSize(outSize);
        // Fits the screen width into 56 dp columns, rounds, drops one column and uses the rest as
        // width; e.g. 1080 px at density 3 gives 1080/168 ≈ 6.43, rounded to 6, so the window is 5
        // × 168 = 840 px wide.
        float numCol = (float)outSize.x / (56f * density);
        int numInt = Math.round(numCol);
        float outWidth = (numInt-1) * 56f * density;
        // Only the width is fixed; the height wraps the rows.
        getWindow().setLayout((int)outWidth , LayoutParams.WRAP_CONTENT);
	}
	
	@SuppressLint("InflateParams")
	public View AddItem(int iconId , String titleText , String subtitleText, boolean isSelected) {
		// Inflated without a parent, hence the suppressed lint warning; the layout params are
		// supplied in addView instead.
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_website_item, null);
		layoutContent.addView(itemView , new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ImageView imageView = (ImageView)itemView.findViewById(R.id.imageView);
		imageView.setImageResource(iconId);
		TextView textView1 = (TextView)itemView.findViewById(R.id.textViewName);
		textView1.setText(titleText);
		TextView textView2 = (TextView)itemView.findViewById(R.id.textViewDesc);
		textView2.setText(subtitleText);
		ImageView imageSelect = (ImageView)itemView.findViewById(R.id.select_indicator);
		if(isSelected){
			imageSelect.setVisibility(View.VISIBLE);
		}else{
			imageSelect.setVisibility(View.GONE);
		}
		// No listener is set on the row here, so any click handling is left to the caller.
		return itemView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
