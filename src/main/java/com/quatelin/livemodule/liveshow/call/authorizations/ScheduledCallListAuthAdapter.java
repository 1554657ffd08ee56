/*
 * Recycler adapter that binds authorization list items into one row layout. Each row shows the
 * avatar, the nickname and the formatted anchor id, plus either an any-time label or the from and
 * on texts. The click listener is attached once per holder in initViewHolder and reads the
 * holder's position at click time through getPosition. A recycled holder therefore reports the row
 * it currently shows. The time texts come preformatted on the item as fromString and dateOnString;
 * the adapter does no formatting of its own.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeTimeType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.view.AnchorImageView;

public class ScheduledCallListAuthAdapter extends BaseRecyclerViewAdapter<LSCallMeAuthorizationItem,
        ScheduledCallListAuthAdapter.AuthItemViewHolder> {


    public ScheduledCallListAuthAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The same row layout is used for every view type.
        return R.layout.item_schedule_call_list_auth;
    }

    @Override
    public AuthItemViewHolder getViewHolder(View view, int viewType) {
        return new AuthItemViewHolder(view);
    }

    @Override
    public void initViewHolder(AuthItemViewHolder holder) {
        // The listener field is checked when the click happens, so an item listener set after the
        // holders were created still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });

    }

    @Override
    public void convertViewHolder(AuthItemViewHolder holder, final LSCallMeAuthorizationItem item, int position) {
        holder.setData(item, position);
    }

    static class AuthItemViewHolder extends BaseViewHolder<LSCallMeAuthorizationItem> {


        private AnchorImageView avatarView;
        private TextView nameText;
        private TextView idText;
        private TextView fromTimeText;
        private TextView onDateText;
        private TextView anyTimeText;


        public AuthItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            // Child views are looked up once here and reused by every later setData call on this
            // holder.
            avatarView = findView(R.id.iv_icon);
            nameText = findView(R.id.tv_name);
            idText = findView(R.id.tv_id);
            fromTimeText = findView(R.id.tv_schedule_call_time_from);
            onDateText = findView(R.id.tv_schedule_call_time_on);
            anyTimeText = findView(R.id.tv_schedule_call_time_any);

        }

        @Override
        public void setData(LSCallMeAuthorizationItem item, int position) {
            avatarView.loadPhotoUrl(item.anchorCoverImg);
            nameText.setText(item.anchorNickName);
            idText.setText(context.getString(R.string.anchor_id_format, item.anchorId));

            // Both branches set all three visibilities because holders are recycled between
            // any-time and ranged items. In the any-time case the row keeps the layout's own label
            // text, and any stale from/on text stays hidden.
            if(item.dateType == LSCallMeTimeType.anyTime){
                anyTimeText.setVisibility(View.VISIBLE);
                fromTimeText.setVisibility(View.GONE);
                onDateText.setVisibility(View.GONE);
            }else{
                anyTimeText.setVisibility(View.GONE);
                fromTimeText.setVisibility(View.VISIBLE);
                onDateText.setVisibility(View.VISIBLE);

                onDateText.setText(item.dateOnString);
                fromTimeText.setText(item.fromString);
            }

        }
    }
}
