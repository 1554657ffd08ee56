/*
 * Shows profile interests as rows of icon, name and selection tag, choosing the icon image from
 * the interest id and state. Clicks on the icon are forwarded to the adapter's item listener with
 * the holder's current position, and the holder finds its views in bindItemView before setData
 * fills them.
 */
package com.quatelin.livemodule.liveshow.personal.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;

public class ProfileInterestAdapter extends BaseRecyclerViewAdapter<InterestItem, ProfileInterestAdapter.ProfileInterestViewHolder> {
    public ProfileInterestAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(ProfileInterestViewHolder holder, InterestItem value, int position) {
        holder.setData(value, position);
    }

    @Override
    public ProfileInterestViewHolder getViewHolder(View view, int viewType) {
        return new ProfileInterestViewHolder(view);
    }

    @Override
    public void initViewHolder(final ProfileInterestViewHolder holder) {
        // Only the icon is clickable, and the position is looked up at click time through
        // getPosition(holder), so a recycled holder reports the row it currently shows.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, icon taps do nothing.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_profile_interest;
    }

    static class ProfileInterestViewHolder extends BaseViewHolder<InterestItem>{

        private ImageView iconView;
        private ImageView selectTagView;
        private TextView nameView;

        public ProfileInterestViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(InterestItem value, int position) {
            nameView.setText(value.name);

            // A valid interest shows the image for its own selection state.
            if (value.isValid){    //有效点，根据选择状态选择图片
                iconView.setImageResource(MyProfileInterestUtil.formatId2ImageResIdForProfileChoose(value.interestId, value.isSelected));
            }else{      //无效点，统一显示黑白底图
                // An invalid interest always gets the image for selected set to true, whatever its
                // isSelected value.
                iconView.setImageResource(MyProfileInterestUtil.formatId2ImageResIdForProfileChoose(value.interestId, true));
            }
            // The tag is shown only for valid interests; its image is still set from isSelected,
            // so it is right when the holder becomes valid again.
            selectTagView.setVisibility(value.isValid?View.VISIBLE:View.GONE);
            selectTagView.setImageResource(value.isSelected ? R.drawable.ic_profile_interest_select:R.drawable.ic_profile_interest_unselect);
        }

        @Override
        public void bindItemView(View itemView) {
            // These ids must exist in item_profile_interest, the one layout this adapter uses.
            iconView = (ImageView) findView(R.id.iv_icon);
            selectTagView = (ImageView) findView(R.id.iv_select_tag);
            nameView = (TextView) findView(R.id.tv_name);
        }
    }
}
