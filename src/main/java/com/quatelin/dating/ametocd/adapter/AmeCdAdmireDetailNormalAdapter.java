/*
 * Binds admirer entries to rows showing the sender's photo, online and cam indicators, name, a
 * body excerpt and new, attachment and gift markers, with a read-all button on the final row only.
 * Click handlers are attached once per holder in initViewHolder and look up the row position when
 * the click happens, so recycled holders report their current row. All three buttons report to the
 * single listener given through setClickListener, and clicks do nothing while it is null.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherAdmirerItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyNormalImageView;

public class AmeCdAdmireDetailNormalAdapter extends BaseRecyclerViewAdapter<CDOtherAdmirerItem,AmeCdAdmireDetailNormalAdapter.AdmireDetailNormalHolder>{

    public interface OnAmeCdAdmireDetailNormalClickListener
    {
        //图片按钮点击
        void onLadyClick(int position);
        //admire按钮点击
        void onAdmireClick(int position);
        //阅读全部按钮点击
        void onAdmireAllClick();
    }
    /**
     * Stays null until setClickListener runs; each click handler checks it before calling.
     */
    private OnAmeCdAdmireDetailNormalClickListener clickListener;

    public AmeCdAdmireDetailNormalAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Read-all visibility is recomputed on every bind, so a recycled holder that was last before
     * is reset; with 5 items, position 4 gives 4 + 1 == 5 and shows the button, while positions 0
     * to 3 hide it.
     */
    @Override
    public void convertViewHolder(AdmireDetailNormalHolder viewHolder, CDOtherAdmirerItem bean, int position) {
        //只有最后一项显示阅读全部按钮
        viewHolder.readAllButton.setVisibility(position + 1 == getItemCount() ? View.VISIBLE : View.GONE);
        viewHolder.setData(bean, position);
    }

    @Override
    public AdmireDetailNormalHolder getViewHolder(View itemView, int viewType) {
        return new AdmireDetailNormalHolder(itemView);
    }

    /**
     * Runs per holder rather than per bind, so each onClick asks getPosition for the row instead
     * of capturing a position here.
     */
    @Override
    public void initViewHolder(final AdmireDetailNormalHolder viewHolder) {
        //头像按钮点击
        viewHolder.ladyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener){
                    clickListener.onLadyClick(getPosition(viewHolder));
                }
            }
        });
        //admire按钮点击
        viewHolder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener){
                    clickListener.onAdmireClick(getPosition(viewHolder));
                }
            }
        });
        //阅读全部按钮
        viewHolder.readAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener){
                    clickListener.onAdmireAllClick();
                }
            }
        });
    }

    /**
     * Handlers read the field at click time, so a listener set after rows exist still receives
     * their clicks.
     */
    public void setClickListener(OnAmeCdAdmireDetailNormalClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_admire_detail_normal;
    }

    static class AdmireDetailNormalHolder extends BaseViewHolder<CDOtherAdmirerItem>
    {
        //头像
        private LadyNormalImageView ladyImage;
        //在线状态
        private LinearLayout onlineLayout;
        private ImageView camIcon;
        //lady名称信息
        private TextView nameText;
        //内容
        private TextView descText;
        //New Tag
        private TextView newTagText;
        //是否有附件
        private ImageView attachIcon;
        //是否有礼物
        private ImageView giftIcon;
        //按钮
        private ButtonRaisedQN readButton;//阅读按钮
        //Read all按钮
        private View readAllButton;
        public AdmireDetailNormalHolder(View itemView) {
            super(itemView);
        }

        /**
         * setData and the adapter's click wiring read these fields, so they stay null until this
         * lookup runs on the inflated row.
         */
        @Override
        public void bindItemView(View view) {
            ladyImage = findView(R.id.iv_icon);
            //在线状态
            onlineLayout = findView(R.id.ll_online);
            camIcon = findView(R.id.iv_cam);
            //lady名称信息
            nameText = findView(R.id.tv_lady_name);
            //内容
            descText = findView(R.id.tv_desc);
            //New Tag
            newTagText = findView(R.id.tv_new_tag);
            //是否有附件
            attachIcon = findView(R.id.iv_image);
            //是否有礼物
            giftIcon = findView(R.id.iv_gift);
            //按钮
            readButton = findView(R.id.btn_read);
            //Read all按钮
            readAllButton = findView(R.id.btn_read_all);
        }

        /**
         * The body is wrapped in three dots on each side and passed through Html.fromHtml, so
         * markup in simpleBody is rendered rather than shown literally; the photo is requested at
         * 100dp converted to pixels for the screen density, with a default woman drawable passed
         * along.
         */
        @Override
        public void setData(CDOtherAdmirerItem bean, int position) {
            // With neither cam nor online the whole indicator block is removed; otherwise the
            // block shows and the cam icon inside it follows isCam, so an online-only entry shows
            // the block without the cam icon.
            if (!bean.isCam && !bean.isOnline) {
                onlineLayout.setVisibility(View.GONE);
            } else {
                onlineLayout.setVisibility(View.VISIBLE);
                camIcon.setVisibility(bean.isCam?View.VISIBLE:View.GONE);
            }
            // The new tag shows when isReadFlag is false and is removed from layout otherwise.
            newTagText.setVisibility(bean.isReadFlag?View.GONE:View.VISIBLE);
            // Each marker sets both states, so a recycled row never keeps the previous entry's
            // icons.
            attachIcon.setVisibility(bean.isAttachNum?View.VISIBLE:View.GONE);
            giftIcon.setVisibility(bean.isGift?View.VISIBLE:View.GONE);
            //姓名
            nameText.setText(bean.firstName);
            //内容
            descText.setText(Html.fromHtml("..." + bean.simpleBody + "..."));
            //Lady头像
            ladyImage.loadPhotoUrl(bean.c_PhotoURL,
                    DisplayUtil.dip2px(context, 100),
                    R.drawable.ic_ladylist_woman_default);
        }
    }
}
