/*
 * Placeholder frame that holds a recommendation grid and a tip line. On reload it asks that grid
 * to fetch recommendations, shows the tip only when some came back, and opens the detail screen
 * for a tapped video. Nothing is fetched at construction, so the owner must call reload.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;

/**
 * 异常状态占位图
 */
public class FavVideosEmptyView extends FrameLayout {

    private TextView tipText;
    private PVRecommendView recommendView;
    private Context context;

    public FavVideosEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public FavVideosEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    private void initViews(){
        // Inflated with attachToRoot false and added by hand in the last step, so the layout root
        // becomes the single child of this frame.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_pv_fav_video_empty, this, false);
        recommendView = rootView.findViewById(R.id.pv_commend);
        tipText = rootView.findViewById(R.id.textView6);
        this.addView(rootView);
    }

    private void getRecommendList(){
        recommendView.loadRecommends(new PVRecommendView.OnRecommendsEventListener() {
            @Override
            public void onResult(boolean hasItems) {
                if(hasItems){
                    tipText.setVisibility(VISIBLE);
                }else{
                    tipText.setVisibility(GONE);
                }
            }

            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem item) {
                // Starts the detail screen from the context kept by the constructor, passing the
                // tapped item's video id and anchor id.
                PremiumVideoDetailActivity.launch(context, item.videoId, item.anchorId);
            }
        });
    }

    /**
     * 重新拉取推荐数据
     */
    public void reload(){
        getRecommendList();
    }

}
