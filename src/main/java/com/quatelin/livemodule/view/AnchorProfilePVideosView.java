/*
 * Shows an anchor's premium videos as a two-column grid that starts with only the first two.
 * setData keeps the array, installs a click listener that opens the video detail screen with the
 * video id and anchor id, and refills the list the adapter was built with. The "more" button calls
 * showMore to append the rest and then hides itself.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorPVideosAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class AnchorProfilePVideosView extends FrameLayout {

    private Context mContext;
    private AnchorPVideosAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter in createView. It is cleared and
     * appended to rather than replaced.
     */
    private ArrayList<LSPremiumVideoInfoItem> mVideoShowList;

    private RecyclerView rcv_video;
    private ButtonRaised btn_video_more;
    private LSPremiumVideoInfoItem[] mVideoList;

    public AnchorProfilePVideosView(@NonNull Context context) {
        super(context);
        // The list must exist before createView, which passes it to the adapter's constructor.
        mVideoShowList = new ArrayList<>();
        createView(context);
    }

    public AnchorProfilePVideosView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mVideoShowList = new ArrayList<>();
        createView(context);
    }

    public AnchorProfilePVideosView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoShowList = new ArrayList<>();
        createView(context);
    }

    private void createView(Context context) {
        this.mContext = context;
        // Inflated unattached, then added as the only child at the end of createView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_profile_pvideos, this, false);

        btn_video_more = view.findViewById(R.id.btn_video_more);
        btn_video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore();
                // Hiding the button after showMore prevents it from being pressed a second time.
                btn_video_more.setVisibility(View.GONE);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        rcv_video = view.findViewById(R.id.rcv_video);
        rcv_video.setLayoutManager(manager);
        int spacingTopbottom = DisplayUtil.dip2px(mContext, 4);
        int spacing = DisplayUtil.dip2px(mContext, 4);
        SpacingDecoration mSpacingDecoration = new SpacingDecoration(spacing,spacingTopbottom, true);
        rcv_video.addItemDecoration(mSpacingDecoration);
        mAdapter = new AnchorPVideosAdapter(mContext, mVideoShowList);
        rcv_video.setAdapter(mAdapter);

        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /*
     * 设置数据
     */
    public void setData(LSPremiumVideoInfoItem[] videoList) {
        if (videoList != null) {
            mVideoList = videoList;

            // The listener is set again on every setData call. The detail screen gets only the
            // ids, not the item itself.
            mAdapter.setOnVideoClickedEventListener(new AnchorPVideosAdapter.OnVideoClickedEventListener() {
                @Override
                public void onVideoDetailClicked(LSPremiumVideoInfoItem videoInfo) {
                    //跳转至视频详情页
                    PremiumVideoDetailActivity.launch(mContext, videoInfo.videoId, videoInfo.anchorId);
                }
            });


            mVideoShowList.clear();
            // For example, with 2 or fewer videos, all are shown and the button is hidden. With 5
            // videos, the first two are shown and this branch leaves the button's visibility
            // unchanged.
            if (mVideoList.length <= 2) {
                mVideoShowList.addAll(Arrays.asList(mVideoList));
                if (btn_video_more != null){
                    btn_video_more.setVisibility(View.GONE);
                }
            } else {
                for (int i = 0; i < 2; i++){
                    mVideoShowList.add(mVideoList[i]);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads mVideoList, so setData must have run first. For example, with 5 videos, indices 2, 3
     * and 4 are appended after the two already shown.
     */
    public void showMore(){
        for (int i = 2; i < mVideoList.length; i++){
            mVideoShowList.add(mVideoList[i]);
            mAdapter.notifyDataSetChanged();
        }
    }
}
