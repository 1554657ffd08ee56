/*
 * Shows online ladies as small circular photos sized to one eighth of the screen width, each with
 * an online marker shown when the entry is cam or online. Photo clicks go to the base adapter's
 * mOnItemClickListener with the clicked view and row position, and do nothing while it is null.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyCircleImageView;

public class AmeCdEMFLadySmallAdapter extends BaseRecyclerViewAdapter<CDOtherOnlineItem, AmeCdEMFLadySmallAdapter.EmfLadySmallHolder>{
    public AmeCdEMFLadySmallAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void convertViewHolder(EmfLadySmallHolder viewHolder, CDOtherOnlineItem bean, int position) {
        viewHolder.setData(bean, position);
    }

    @Override
    public EmfLadySmallHolder getViewHolder(View itemView, int viewType) {
        return new EmfLadySmallHolder(itemView);
    }

    /**
     * Attached once per holder; the position is read at click time, so recycled holders report
     * their current row.
     */
    @Override
    public void initViewHolder(final EmfLadySmallHolder viewHolder) {
        viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(v,getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_emf_lady_small;
    }


    static class EmfLadySmallHolder extends BaseViewHolder<CDOtherOnlineItem> {

        public LadyCircleImageView photoImage;
        public ImageView onlineIcon;

        public EmfLadySmallHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(CDOtherOnlineItem bean, int position) {
            // Set on every bind, so a recycled cell does not keep the previous entry's marker.
            onlineIcon.setVisibility(bean.isCam || bean.isOnline ? View.VISIBLE : View.GONE);
            // Integer division sets the size: a 1084-pixel-wide screen gives 1084 / 8 = 135
            // pixels, the remainder dropped.
            photoImage.loadPhotoUrl(bean.photoURL, DisplayUtil.getScreenWidth(context) / 8);
        }

        @Override
        public void bindItemView(View view) {
            photoImage = findView(R.id.iv_icon);
            onlineIcon = findView(R.id.iv_online);

        }
    }
}
