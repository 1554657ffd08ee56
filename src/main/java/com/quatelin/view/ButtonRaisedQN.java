/*
 * Extends ButtonRaised with setters that change its inherited icon view's size, right margin and
 * visibility and the title's text size, and narrows the default spacing and side padding to 4
 * density units.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;

/**
 * Class Note: ButtonRaised，可自定义按钮图片大小，与文字距离，文字大小
 * 
 */
public class ButtonRaisedQN extends ButtonRaised{

	public ButtonRaisedQN(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonRaisedQN(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonRaisedQN(Context context) {
		super(context);
	}

    /**
     * 设置：按钮中文字与图标间距
     * @param margin
     */
    public void setButtonIconMarginRight(int margin){

        // The cast requires the icon to sit in a LinearLayout; the params object is changed in
        // place and no relayout is requested here, so the margin shows on the next layout pass.
        LinearLayout.LayoutParams icon_param = ((LinearLayout.LayoutParams)icon.getLayoutParams());
        icon_param.rightMargin = margin;
    }

    /**
     * 设置：按钮中图标是否可见
     * @param visibility
     */
    public void setButtonIconVisibility(int visibility){
        icon.setVisibility(visibility);
    }

    /**
     * 设置：图标宽高
     * @param width
     * @param height
     */
    public void setButtonIconWidthHeight(int width , int height){

        // As with the margin, these sizes are written into the existing params and take effect on
        // the next layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    /**
     * 修改：按钮文字大小
     * @param size
     */
    public void setButtonTitleSize(float size){
        TextView tTitle = (TextView) findViewById(android.R.id.title);
        // setTextSize with a bare float treats the value as sp.
        tTitle.setTextSize(size);
    }

    @Override
    protected void setDefaultValue() {
        // super runs first so these two values replace its defaults; with density 2.0 both become
        // 8 px, and with 1.5 the cast truncates 6.0 to 6.
        super.setDefaultValue();
        //重设空格默认间距
        space = (int)(desity * 4);
        //重设皮肤边框像素
        padding_LR = (int)(desity*4);
    }
}
