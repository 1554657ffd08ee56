/*
 * Inflates the view_video_show_empty layout and adds it as the only child, with no data or
 * behaviour of its own.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.dating.R;

public class ViewVideoShowEmpty extends FrameLayout {
    public ViewVideoShowEmpty(@NonNull Context context) {
        this(context, null);
    }

    public ViewVideoShowEmpty(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
        initData();
    }

    private void createView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_show_empty, this, false);
        // Inflated with attachToRoot false, so the layout root must be added here or nothing would
        // show.
        addView(view);
    }

    private void initData(){

    }
}
