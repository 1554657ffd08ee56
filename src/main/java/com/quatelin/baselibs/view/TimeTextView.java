/*
 * Wraps one inflated TextView in a FrameLayout and exposes setters for its text, text size and
 * background. Each constructor chains down to the three-argument one, which calls init, so the
 * child exists before any setter can run on it.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quatelin.baselibs.R;
import com.quatelin.baselibs.util.GMTFormatUtil;
import com.xiao.nicevideoplayer.NiceUtil;

public class TimeTextView extends FrameLayout {
    private TextView mTvDuration;

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context){
        // Inflating with attachToRoot false returns the TextView itself, which the cast needs;
        // passing true would return this FrameLayout and the cast would fail.
        mTvDuration = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_premium_video_duration, this, false);
        addView(mTvDuration);
    }

    public void clearVideoTimeTextBg(){
        // A null background removes any drawable, including one set by the layout.
        mTvDuration.setBackground(null);
    }

    public void setVideoTimeText(String time){
        mTvDuration.setText(time);
    }

    public void setVideoTimeText(int duration){
        String timeText = NiceUtil.formatTime(GMTFormatUtil.getTimeStampLong(duration));
        mTvDuration.setText(timeText);
    }

    public void setVideoTimeTextBg(@DrawableRes int res){
        mTvDuration.setBackgroundResource(res);
    }

    public void setVideoTimeTextBgLight(){
        setVideoTimeTextBg(R.drawable.bg_premium_video_duration_light_shape);
    }

    /**
     * The float is read in scaled pixels (sp).
     */
    public void setVideoTimeTextSize(float size){
        mTvDuration.setTextSize(size);
    }

}
