/*
 * Shows a list of broadcasters as square photos with names, and marks the one whose userId matches
 * the selected id. The adapter holds the selected id and a pixel item width. Each holder receives
 * the width when it is created and sizes its container and photo frame from it, then reads the
 * adapter's selected id in setData. Clicks reach the base adapter's listener with the position
 * looked up at click time.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * OOO的模特列表适配器
 */

public class ScheduleOOOBroadcastersAdapter extends BaseRecyclerViewAdapter<BaseUserInfo, ScheduleOOOBroadcastersAdapter.BroadcasterViewHolder> {

    /**
     * An empty value means nothing is selected. A null value is treated the same way by the
     * TextUtils.isEmpty check in setData.
     */
    private String selectedUserId = "";
    /**
     * A pixel width applied to every row. It is also used as the photo's width, height and load
     * size.
     */
    private int itemWidth;

    public ScheduleOOOBroadcastersAdapter(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public void convertViewHolder(BroadcasterViewHolder holder, BaseUserInfo baseUserInfo, int position) {
        holder.setData(baseUserInfo, position);
    }

    @Override
    public BroadcasterViewHolder getViewHolder(View view, int viewType) {
        return new BroadcasterViewHolder(view, itemWidth);
    }

    @Override
    public void initViewHolder(final BroadcasterViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    /**
     * Only rows bound after this call show the new id. This call triggers no refresh, so the
     * caller must rebind the list.
     */
    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_schedule_ooo_broadcaster;
    }

    /**
     * The class is not static so that setData can read the adapter's selectedUserId.
     */
    class BroadcasterViewHolder extends BaseViewHolder<BaseUserInfo>{

        private LinearLayout container;
        private AnchorImageView photoImage;
        private TextView nameText;
        private FrameLayout photoContainer;
        private ImageView selectIcon;
        private int itemSize;

        public BroadcasterViewHolder(View itemView, int itemSize) {
            super(itemView);
            this.itemSize = itemSize;
            // container and photoContainer are read here, so they must already be found by the
            // time super(itemView) returns.
            applyItemSize();
        }

        private void applyItemSize(){
            // The container gets only the width, while the photo frame is made square; an itemSize
            // of 200 gives 200 by 200. The cast requires the frame's parent to be a LinearLayout.
            container.getLayoutParams().width = itemSize;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoContainer.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
        }

        @Override
        public void setData(BaseUserInfo t, int position) {
            //头像
            if(!TextUtils.isEmpty(t.photoUrl)) {
                photoImage.loadPhotoUrl(t.photoUrl, itemSize);
            }
            //呢称
            nameText.setText(t.userName);
            //选择状态
            if(!TextUtils.isEmpty(selectedUserId) && t.userId.equals(selectedUserId)){
                selectIcon.setVisibility(View.VISIBLE);
            }else{
                selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            container = findView(R.id.llContainer);
            photoImage = findView(R.id.ivPhoto);
            nameText = findView(R.id.tvName);
            photoContainer = findView(R.id.flPhotoContainer);
            selectIcon = findView(R.id.ivSelect);
        }
    }

}
