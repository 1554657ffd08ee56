/*
 * Shows admirer entries as list rows with a circular photo, name, a plain-text body excerpt and
 * attachment, gift and new markers. Tapping the row container or its read button both send the
 * bound bean to onItemClicked, while tapping the photo sends only that bean's womanId to
 * onLadyPicClick. Handlers are attached once per holder and resolve the bean through
 * getItemBean(getPosition(...)) at click time; nothing happens while no listener is set.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyCircleImageView;

public class AmeCdAdmireListAdapter extends BaseRecyclerViewAdapter<CDOtherAdmirerItem,AmeCdAdmireListAdapter.AdmireListHolder> {

    public interface OnItemEventListener {
        void onItemClicked(CDOtherAdmirerItem bean);

        void onLadyPicClick(String ladyId);
    }

    /**
     * Null until setItemEventListener runs; every handler checks it before use.
     */
    private OnItemEventListener listener;

    public AmeCdAdmireListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void convertViewHolder(AdmireListHolder viewHolder, CDOtherAdmirerItem bean, int position) {
        viewHolder.setData(bean,position);
    }

    @Override
    public AdmireListHolder getViewHolder(View itemView, int viewType) {
        return new AdmireListHolder(itemView);
    }

    @Override
    public void initViewHolder(final AdmireListHolder viewHolder) {
        // Container and read button send the same bean, so either tap leads to the same handling.
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onItemClicked(getItemBean(getPosition(viewHolder)));
                }
            }
        });

        viewHolder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onItemClicked(getItemBean(getPosition(viewHolder)));
                }
            }
        });

        viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    // Only the id is passed, not the bean, so the receiver must look up anything
                    // else it needs.
                    listener.onLadyPicClick(getItemBean(getPosition(viewHolder)).womanId);
                }
            }
        });
    }

    public void setItemEventListener(OnItemEventListener eventListener){
        listener = eventListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_amecd_admire_item;
    }

    static class AdmireListHolder extends BaseViewHolder<CDOtherAdmirerItem> {

        private View containerLayout;
        private LadyCircleImageView photoImage;
        private TextView nameText;
        private TextView descText;
        private ImageView attachIcon;
        private ImageView giftIcon;
        private TextView newTagText;
        private ButtonRaisedQN readButton;

        public AdmireListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            containerLayout = findView(R.id.llContainer);
            photoImage = findView(R.id.ivPhoto);
            nameText = findView(R.id.tvName);
            descText = findView(R.id.tvDesc);
            attachIcon = findView(R.id.iv_image);
            giftIcon = findView(R.id.iv_gift);
            newTagText = findView(R.id.tv_new_tag);
            readButton = findView(R.id.btn_read);
        }

        /**
         * The photo is requested at 60dp converted to pixels for the screen density.
         */
        @Override
        public void setData(CDOtherAdmirerItem bean, int position) {
            //photo
            photoImage.loadPhotoUrl(bean.photoURL, DisplayUtil.dip2px(context,60));
            nameText.setText(bean.firstName);
            // toString drops the spans Html.fromHtml produced, so tags vanish and entities decode
            // but no styling survives; a double quote is prepended to the text.
            descText.setText("\"" + Html.fromHtml(bean.simpleBody).toString());
            attachIcon.setVisibility(bean.isAttachNum?View.VISIBLE:View.GONE);
            giftIcon.setVisibility(bean.isGift?View.VISIBLE:View.GONE);
            // INVISIBLE keeps the tag's space when read, so the row's layout does not shift
            // between read and unread entries.
            newTagText.setVisibility(bean.isReadFlag?View.INVISIBLE:View.VISIBLE);
        }
    }
}
