/*
 * Shows recommended ladies as photo cells with a cam marker, where an entry flagged isMoreItem
 * also shows a "more" layout. Photo clicks report the row position through onLadyClick and "more"
 * clicks call onMoreClicked, both on the listener from setItemEventListener and skipped while it
 * is null. The photo border color comes from AmeCdAdPrivilegeHelper once per holder, when its
 * views are bound.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AmeCdAdPrivilegeHelper;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyNormalImageView;

/**
 * Admire页推荐列表适配器
 */
public class AmeCdAdmireDetailRecommendAdapter extends BaseRecyclerViewAdapter<CDOtherOnlineItem,AmeCdAdmireDetailRecommendAdapter.AdmireDetailRecommendHolder>{

    public interface OnItemEventListener{
        void onMoreClicked();

        void onLadyClick(int position);
    }

    /**
     * Null until setItemEventListener is called; handlers read it at click time, so a later
     * listener still gets clicks from existing cells.
     */
    private OnItemEventListener itemListener;

    public AmeCdAdmireDetailRecommendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void convertViewHolder(AdmireDetailRecommendHolder viewHolder, CDOtherOnlineItem bean, int position) {
        viewHolder.setData(bean, position);
    }

    @Override
    public AdmireDetailRecommendHolder getViewHolder(View itemView, int viewType) {
        return new AdmireDetailRecommendHolder(itemView);
    }

    /**
     * Wired once per holder; getPosition runs inside onClick so recycled holders report their
     * current row.
     */
    @Override
    public void initViewHolder(final AdmireDetailRecommendHolder viewHolder) {
        viewHolder.ladyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != itemListener){
                    itemListener.onLadyClick(getPosition(viewHolder));
                }
            }
        });
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != itemListener){
                    itemListener.onMoreClicked();
                }
            }
        });
    }

    public void setItemEventListener(OnItemEventListener listener){
        this.itemListener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_admire_detail_recommend;
    }

    static class AdmireDetailRecommendHolder extends BaseViewHolder<CDOtherOnlineItem>
    {
        //头像
        private LadyNormalImageView ladyImage;
        private ImageView camIcon;
        //更多按钮
        private View moreLayout;

        public AdmireDetailRecommendHolder(View view) {
            super(view);
        }

        /**
         * Runs per holder, not per bind, so each cell keeps the border color that
         * getCharmDateSiteColor returned when its holder was created, even across rebinding.
         */
        @Override
        public void bindItemView(View view) {
            ladyImage = findView(R.id.iv_icon);
            camIcon = findView(R.id.iv_cam);
            //更多按钮
            moreLayout = findView(R.id.ll_more);
            //设置边框颜色
            ladyImage.setBorderColor(ContextCompat.getColor(context, AmeCdAdPrivilegeHelper.getCharmDateSiteColor()));
        }

        /**
         * The photo is requested at 100dp converted to pixels, with the default woman drawable
         * passed along.
         */
        @Override
        public void setData(CDOtherOnlineItem bean, int position) {
            //头像
            ladyImage.loadPhotoUrl(bean.c_PhotoURL, DisplayUtil.dip2px(context, 100), R.drawable.ic_ladylist_woman_default);

            // Both flags set both visibility states, so a recycled cell drops the previous entry's
            // cam icon and more layout.
            if(bean.isCam){
                camIcon.setVisibility(View.VISIBLE);
            }else{
                camIcon.setVisibility(View.GONE);
            }

            if(bean.isMoreItem){
                moreLayout.setVisibility(View.VISIBLE);
            }else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }
}
