/*
 * Wraps a single TextView, inflated from a layout, that shows a premium video's duration label,
 * with setters for its text, size and background. A duration given as an int is passed through
 * DateUtils.secondsToMillis and then formatted by NiceUtil.formatTime; a String is shown as given.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quatelin.livemodule.R;
import com.xiao.nicevideoplayer.NiceUtil;

import app.util.DateUtils;

public class PremiumVideoTimeTextView extends FrameLayout {

    private TextView timeTextView;

    public PremiumVideoTimeTextView(Context context){
        this(context,null);
    }

    public PremiumVideoTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumVideoTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // The layout root is cast to TextView, so that layout must have a TextView as its root;
        // attachToRoot is false because addView adds it on the next line.
        timeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_premium_video_duration,this,false);
        addView(timeTextView);
    }

    public void clearBackground(){
        timeTextView.setBackground(null);
    }

    public void useLightBackground(){
        setVideoTimeTextBg(R.drawable.bg_premium_video_duration_light_shape);
    }

    public void setVideoTimeText(int duration){
        String timeFmt = NiceUtil.formatTime(DateUtils.secondsToMillis(duration));
        timeTextView.setText(timeFmt);
    }

    public void setVideoTimeText(String text){
        timeTextView.setText(text);
    }

    public void setVideoTimeTextBg(@DrawableRes int res){
        timeTextView.setBackgroundResource(res);
    }

    public void setVideoTimeTextSize(float textSize){
        timeTextView.setTextSize(textSize);
    }
}
