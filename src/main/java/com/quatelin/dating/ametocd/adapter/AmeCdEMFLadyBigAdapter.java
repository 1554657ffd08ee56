/*
 * Shows online ladies as large circular photos, each with an online marker. An entry flagged
 * isMoreItem instead shows a "more" label and gets a color filter over its photo. Photo clicks go
 * to the base adapter's mOnItemClickListener with the clicked view and row position, and are
 * ignored while it is null.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.ImageUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyCircleImageView;

public class AmeCdEMFLadyBigAdapter extends BaseRecyclerViewAdapter<CDOtherOnlineItem, AmeCdEMFLadyBigAdapter.EmfLadyBigHolder>{
    public AmeCdEMFLadyBigAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void convertViewHolder(EmfLadyBigHolder viewHolder, CDOtherOnlineItem bean, int position) {
        viewHolder.setData(bean, position);
    }

    @Override
    public EmfLadyBigHolder getViewHolder(View itemView, int viewType) {
        return new EmfLadyBigHolder(itemView);
    }

    /**
     * Wired once per holder; getPosition runs inside onClick, so the reported position matches the
     * current row after recycling.
     */
    @Override
    public void initViewHolder(final EmfLadyBigHolder viewHolder) {
        viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_emf_lady_big;
    }


    static class EmfLadyBigHolder extends BaseViewHolder<CDOtherOnlineItem> {

        public LadyCircleImageView photoImage;
        public ImageView onlineIcon;
        public TextView moreText;

        public EmfLadyBigHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(CDOtherOnlineItem bean, int position) {
            // Cam and online both count as online here; only an entry with neither hides the
            // marker.
            if(bean.isCam || bean.isOnline){
                onlineIcon.setVisibility(View.VISIBLE);
            } else {
                onlineIcon.setVisibility(View.GONE);
            }
            // Size comes from a dimension resource, so it is fixed per screen density rather than
            // derived from the screen width.
            photoImage.loadPhotoUrl(bean.photoURL, context.getResources().getDimensionPixelSize(R.dimen.ame_to_cd_emf_lady_big_size));
            // Both branches set the label and filter, so a recycled cell that was the more item
            // loses its filter when rebound to a normal entry.
            if(bean.isMoreItem) {
                moreText.setVisibility(View.VISIBLE);
                ImageUtil.showImageColorFilter(true, photoImage);
            }else{
                moreText.setVisibility(View.GONE);
                ImageUtil.showImageColorFilter(false, photoImage);
            }
        }

        @Override
        public void bindItemView(View view) {
            photoImage = findView(R.id.iv_icon);
            onlineIcon = findView(R.id.iv_online);
            moreText = findView(R.id.tv_more);
        }
    }
}
