/*
 * Text view that spreads a string out by putting a non-breaking space between each pair of
 * adjacent characters.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 字符之间插入不换行空格的 textview
 */
public class PremiumSpaceTextView extends AppCompatTextView {
    public PremiumSpaceTextView(Context context) {
        super(context);
    }

    public PremiumSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PremiumSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setSpaceText(String videoType){
        // Null or empty input returns early and leaves the current text unchanged.
        if(TextUtils.isEmpty(videoType)){
            return;
        }
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<videoType.length();i++){
            sb.append("" + videoType.charAt(i));
            // No separator follows the last character, so "abc" becomes a, NBSP, b, NBSP, c, and
            // the gaps never allow a line break.
            if (i + 1 < videoType.length()){
                sb.append("\u00A0");
            }
        }
        this.setText(sb.toString());
    }
}
