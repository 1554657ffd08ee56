/*
 * Loading overlay that inflates one layout into this frame and keeps no state beyond references to
 * it. Its root gets a click handler that does nothing, so taps on the overlay are consumed.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;

/**
 * Pre-Bid Loading View
 */

public class ViewPreBidLoading extends FrameLayout {
    private Context mContext;
    private FrameLayout fl_root_loading;

    public ViewPreBidLoading(Context context){
        super(context);
        mContext = context;
        createView();
    }

    public ViewPreBidLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with attachToRoot false and then added through addView, so its
        // root becomes this frame's only child.
        View view = inflater.inflate(R.layout.view_pre_bid_loading, this, false);
        fl_root_loading = view.findViewById(R.id.fl_root_loading);
        fl_root_loading.setOnClickListener(new OnClickListener() {      //拦截无效点击
            @Override
            public void onClick(View v) {

            }
        });
        addView(view);
    }

}
