/*
 * Binds audience entries to a list of nickname buttons, one of which can be marked as chosen. On
 * every bind the chosen entry is read from the hosting activity's chooseAudienceInfoItem and
 * matched by userId. The row position decides whether a top, middle or bottom background is used,
 * so the rows look like one grouped block. An entry added at the end is skipped when its userId is
 * already listed.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.canadapter.CommonAdapter;
import com.quatelin.livemodule.framework.canadapter.CommonViewHolder;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.liveshow.liveroom.HangOutLiveRoomActivity;

/**
 * 主播选项adapter
 */

public class AudienceChooserAdapter extends CommonAdapter<AudienceInfoItem> {

    private SimpleDraweeView photoView;
    private Button nickNameButton;

    /**
     * Colors are resolved once here; selected rows use the white one and all other rows the black
     * one.
     */
    private int normalTextColor;
    private int selectedTextColor;

    private HangOutLiveRoomActivity activity;

    public AudienceChooserAdapter(HangOutLiveRoomActivity context, int layoutId) {
        super(context, layoutId);

        activity = context;

        normalTextColor = ContextCompat.getColor(context, R.color.live_text_color_black);
        selectedTextColor = ContextCompat.getColor(context, R.color.white);
    }

    /**
     * 根据位置返回对应的背景
     * @param position
     * @param audienceInfoItem
     * @return
     */
    private Drawable getItemBackground(int position, AudienceInfoItem audienceInfoItem) {

        boolean isSelected = isSelected(audienceInfoItem);

        // The first row is checked before the last, so a list of one entry gets the top shape;
        // with three entries, rows 0, 1 and 2 get top, middle and bottom.
        if(position == 0){
            return activity.getResources().getDrawable(isSelected?
                    R.drawable.bg_hangout_item_userchooser_top_selected:
                    R.drawable.bg_hangout_item_userchooser_top);
        }else if(position == getList().size()-1){
            return activity.getResources().getDrawable(isSelected?
                    R.drawable.bg_hangout_item_userchooser_buttom_selected:
                    R.drawable.bg_hangout_item_userchooser_buttom);
        }else{
            return activity.getResources().getDrawable(isSelected?
                    R.drawable.bg_hangout_item_userchooser_mid_selected:
                    R.drawable.bg_hangout_item_userchooser_mid);
        }
    }

    /**
     * 判断主播是否被选中
     * @param audienceInfoItem
     * @return
     */
    private boolean isSelected(AudienceInfoItem audienceInfoItem){
        if(activity != null) {
            AudienceInfoItem chosenItem = activity.chooseAudienceInfoItem;
            // Only the userId is compared, so a different object for the same user still counts as
            // selected.
            if (chosenItem != null && audienceInfoItem.userId.equals(chosenItem.userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加观众（进入列表最后）
     * @param audienceInfoItem
     */
    @Override
    public void addLastItem(AudienceInfoItem audienceInfoItem){

        if(audienceInfoItem == null){
            return;
        }

        //判重
        boolean isExist = false;
        // The scan holds the list's monitor while iterating; a matching userId means the new entry
        // is dropped.
        synchronized (getList()) {
            for(AudienceInfoItem item:getList()) {
                if(item.userId.equals(audienceInfoItem.userId)) {
                    isExist = true;
                    break;
                }
            }
        }

        if(!isExist) {
            super.addLastItem(audienceInfoItem);
        }
    }

    @Override
    protected void setView(CommonViewHolder holder, int pos, AudienceInfoItem item) {
        // The field is overwritten on each bind, so it only points at the row currently being
        // bound.
        nickNameButton = (Button) holder.findView(R.id.btn_chatterNickName);
        //设置背景
        nickNameButton.setBackgroundDrawable(getItemBackground(pos, item));
        //设置昵称
        nickNameButton.setText(item.nickName);
        //设置字体颜色
        nickNameButton.setTextColor(isSelected(item)?selectedTextColor:normalTextColor);
    }

    @Override
    protected void setItemListener(CommonViewHolder holder) {
        //点击昵称
        holder.setViewClickListener(R.id.btn_chatterNickName);
        //点击头像
        holder.setViewClickListener(R.id.img_chatterPhoto);
    }

}
