/*
 * Provides an empty-state panel with a title, a description and a recommendation section that
 * stays hidden until recommendations arrive. loadRecommends delegates to the embedded
 * VSRecommendView, shows the section when videos exist, and forwards the outcome to its own
 * listener. Clicked recommendations open the video detail screen.
 */
package com.quatelin.dating.videoshow.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.request.item.VSVideoListItem;

public class VideoShowEmptyView extends LinearLayout {

    private Context context;
    private TextView titleView;
    private TextView descView;
    private View     recommendContainer;
    private VSRecommendView recommendView;
    /**
     * Optional. When it is null, results still update visibility but are not reported.
     */
    private OnRecommendsEventListener listener;

    public VideoShowEmptyView(Context context) {
        this(context, null);
    }

    public VideoShowEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoShowEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_vs_empty, this, false);
        titleView = rootView.findViewById(R.id.tvTitle);
        descView = rootView.findViewById(R.id.tv_desc);
        recommendContainer = rootView.findViewById(R.id.ll_lady_recommend);
        // Starts hidden, so a failed or empty load never shows an empty recommendation block.
        recommendContainer.setVisibility(GONE);
        // Cast to VSRecommendView, so the layout must declare that view type under this id.
        recommendView = rootView.findViewById(R.id.rv_lady_recommend);
        addView(rootView);
    }

    public void loadRecommends(){
        recommendView.loadRecommends(new VSRecommendView.OnRecommendsEventListener() {
            @Override
            public void onResult(boolean hasVideos) {
                // The container is only ever made visible here; a later empty result does not hide
                // it again.
                if (hasVideos) {
                    recommendContainer.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onRecommendResult(hasVideos);
                }
            }

            @Override
            public void onVideoDetailClicked(VSVideoListItem item) {
                // Uses this view's stored context to start the activity, passing the item's
                // videoId and womanId.
                VideoShowDetailActivity.launch(context, item.videoId, item.womanId);
            }
        });
    }

    public void setTitle(@StringRes int stringId) {
        titleView.setText(stringId);
    }

    public void setDesc(@StringRes int stringId) {
        descView.setText(stringId);
    }

    public void setDesc(SpannableString descStr) {
        descView.setText(descStr);
        // Clickable spans in the string respond to taps only with LinkMovementMethod set; the
        // resource-id overload does not set it.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Can be set before or after loadRecommends, because the listener field is read only when the
     * result arrives.
     */
    public void setOnRecommendsEventListener(OnRecommendsEventListener listener) {
        this.listener = listener;
    }

    public interface OnRecommendsEventListener {
        void onRecommendResult(boolean hasVideos);
    }
}
