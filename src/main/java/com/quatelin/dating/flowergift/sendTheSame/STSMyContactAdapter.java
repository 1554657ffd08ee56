/*
 * Binds SelectableContact rows into the lady-selection item layout, showing photo, first name, age
 * and a check icon only on selected rows. Row clicks go to the adapter's item click listener with
 * the holder's current position. Selection lives in the data items; the owner changes it and then
 * refreshes the adapter.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

public class STSMyContactAdapter extends BaseRecyclerViewAdapter<SelectableContact, STSMyContactAdapter.ContactViewHolder> {

    public STSMyContactAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_sts_select_ladys_list_item;
    }

    @Override
    public ContactViewHolder getViewHolder(View view, int viewType) {
        return new ContactViewHolder(view);
    }

    @Override
    public void initViewHolder(final ContactViewHolder holder) {
        // The listener is attached once per holder, and the position is looked up at click time
        // with getPosition(holder), so a recycled holder reports the row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(ContactViewHolder holder, SelectableContact data, int position) {
        holder.setData(data, position);
    }

    static class ContactViewHolder extends BaseViewHolder<SelectableContact> {
        private SimpleDraweeView avatar;
        private TextView nameView;
        private TextView ageView;
        private ImageView selectedIcon;

        public ContactViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            avatar = (SimpleDraweeView) findView(R.id.ivLadyPhoto);
            nameView = (TextView) findView(R.id.txt_name);
            ageView = (TextView) findView(R.id.txt_yrs);
            selectedIcon = (ImageView) findView(R.id.img_selected);
        }

        @Override
        public void setData(SelectableContact contact, int position) {
            // The photo is requested at a quarter of the screen width; on a 1080-pixel-wide screen
            // that is 270 pixels. A default woman image is used as the placeholder.
            FrescoLoadUtil.loadUrl(context, avatar, contact.contact.photoURL, DisplayUtil.getScreenWidth(context) / 4, R.drawable.ic_ladylist_woman_default, 0.0F);
            nameView.setText(contact.contact.firstname);
            // The age number is joined with the fixed suffix " Yrs"; an age of 28 shows "28 Yrs".
            ageView.setText(contact.contact.age + " Yrs");

            // Both branches set visibility because holders are recycled; without the GONE branch,
            // a reused row would keep an earlier check icon.
            if (contact.selected) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }

}
