package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallItem;
import com.quatelin.livemodule.httprequest.item.LSScheduledCallStatus;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.view.AnchorImageView;

public class ScheduledCallListAdapter extends BaseRecyclerViewAdapter<LSScheduledCallItem, ScheduledCallListAdapter.ScheduledCallViewHolder> {
    private ScheduledCallListType listType;

    public ScheduledCallListAdapter(Context context, ScheduledCallListType listType) {
        super(context);
        this.listType = listType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_schedule_call_list;
    }

    @Override
    public void convertViewHolder(ScheduledCallViewHolder holder, LSScheduledCallItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ScheduledCallViewHolder getViewHolder(View v, int viewType) {
        return new ScheduledCallViewHolder(v);
    }

    @Override
    public void initViewHolder(final ScheduledCallViewHolder viewHolder) {
        viewHolder.setListType(listType);
        // Notice User Click
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    static class ScheduledCallViewHolder extends BaseViewHolder<LSScheduledCallItem> {
        private AnchorImageView photoView;
        private TextView nicknameView;
        private TextView anchorIdView;
        private View statusLayout;
        private ImageView newBadgeView;
        private TextView declinedView;
        private TextView timeDescView;
        private TextView scheduleIdView;
        private ScheduledCallListType listType;

        public ScheduledCallViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            photoView = (AnchorImageView) findView(R.id.iv_icon);
            nicknameView = (TextView) findView(R.id.tv_name);
            anchorIdView = (TextView) findView(R.id.tv_id);
            statusLayout = findView(R.id.fl_status);
            newBadgeView = (ImageView) findView(R.id.iv_new);
            declinedView = (TextView) findView(R.id.tv_declined);
            timeDescView = (TextView) findView(R.id.tv_schedule_call_time_desc);
            scheduleIdView = (TextView) findView(R.id.tv_schedule_call_id);
        }

        public void setListType(ScheduledCallListType listType) {
            this.listType = listType;
        }

        @Override
        public void setData(LSScheduledCallItem data, int position) {
            photoView.loadPhotoUrl(data.anchorCoverImg);
            nicknameView.setText(data.anchorNickName);
            anchorIdView.setText(context.getString(R.string.anchor_id_format, data.anchorId));
            timeDescView.setText(data.scheduledTimeAndTimeZoneString);

            if (listType == ScheduledCallListType.REQUEST) {
                scheduleIdView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                if (data.callStatus == LSScheduledCallStatus.decline) {
                    declinedView.setVisibility(View.VISIBLE);
                    newBadgeView.setVisibility(View.GONE);
                } else {
                    declinedView.setVisibility(View.GONE);
                    newBadgeView.setVisibility(View.VISIBLE);
                }
            } else {
                scheduleIdView.setVisibility(View.VISIBLE);
                scheduleIdView.setText(context.getString(R.string.scheduled_call_ID, data.refNo));
                statusLayout.setVisibility(View.GONE);
            }
        }
    }
}
