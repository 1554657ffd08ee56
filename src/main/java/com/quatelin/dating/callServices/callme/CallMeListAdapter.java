/*
 * RecyclerView adapter for call-me entries; each row shows a photo, a first name, a decline
 * marker, an hour range and the days on which calls are accepted. The holder's bindItemView looks
 * up the row views and setData fills them. convertViewHolder passes each bound item to setData,
 * and initViewHolder attaches one click listener per holder that forwards row taps to
 * mOnItemClickListener.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.call.CallTimeFormatter;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.item.CallMeItem;
import com.quatelin.view.LadyCircleImageView;

public class CallMeListAdapter extends BaseRecyclerViewAdapter<CallMeItem, CallMeListAdapter.CalMeItemViewHolder> {

    protected Context context;

    public CallMeListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void convertViewHolder(CalMeItemViewHolder holder, CallMeItem item, int position) {
        holder.setData(item, position);
    }

    @Override
    public CalMeItemViewHolder getViewHolder(View v, int viewType) {
        return new CalMeItemViewHolder(v);
    }

    /**
     * The listener is attached once per holder and looks up the position through
     * getPosition(holder) at click time, so it reports the row's current position rather than one
     * captured at creation. Nothing happens when no item listener is set.
     */
    @Override
    public void initViewHolder(CalMeItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_callme_list_item;
    }

    protected class CalMeItemViewHolder extends BaseViewHolder<CallMeItem> {
        private View contentBody;
        private LadyCircleImageView iconView;
        private TextView nameView;
        private TextView statusView;
        private TextView timeFromToView;
        private TextView timeOnView;


        public CalMeItemViewHolder(View v) {
            super(v);
        }

        /**
         * Uses the same zero-padding as CallMeFormatter.formatCallTimeRange, but with the list
         * item's format string; for example begin 8 and end 20 give "08:00" and "20:00".
         */
        private String formatCallTime(int timeBegin, int timeEnd, String timeZoneDesc){
            String timeBeginStr = String.valueOf(timeBegin);
            if(timeBegin < 10){
                timeBeginStr = "0" + timeBeginStr;
            }

            String timeEndStr = String.valueOf(timeEnd);
            if(timeEnd < 10){
                timeEndStr = "0" + timeEndStr;
            }

            return  String.format(context.getResources().getString(R.string.callme_list_item_time_from_to_format)
                    , timeBeginStr + ":00"
                    , timeEndStr + ":00"
                    , timeZoneDesc);
        }

        @Override
        public void setData(CallMeItem item, int position) {
            iconView.loadPhotoUrl(item.image, DisplayUtil.dip2px(context, 50.0F));
            nameView.setText(item.firstName);

            // Only declined entries show the status label. Setting GONE for every other entry also
            // removes the label from a recycled row that showed it before.
            if(item.authFlag == RequestJniLoveCall.CallAuthFlag.Decline){
                statusView.setVisibility(View.VISIBLE);
            }else{
                statusView.setVisibility(View.GONE);
            }

            // Anytime entries show the full day, 00:00 to 24:00, together with the every-day text,
            // and ignore callTimeBegin, callTimeEnd and callWeek.
            if(item.callMeTimeType == RequestJniLoveCall.CallMeTimeType.Anytime){
                timeFromToView.setText(formatCallTime(0
                        , 24
                        , item.timeZoneDiffTime));
                timeOnView.setText(context.getResources().getString(R.string.callme_list_item_time_on_everyday));
            }else{
                // The begin and end values are divided by 3600 to get whole hours; for example
                // 32400 becomes 9 and is shown as "09:00".
                int timeBegin = Math.round(item.callTimeBegin/3600);
                int timeEnd = Math.round(item.callTimeEnd/3600);
                timeFromToView.setText(formatCallTime(timeBegin
                        , timeEnd
                        , item.timeZoneDiffTime));

                String[] arr = item.callWeek;
                // Fewer than seven weekdays are listed by name, and seven or more show the
                // every-day text instead.
                if(arr.length < 7){
                    timeOnView.setText(CallTimeFormatter.formatAvailableDays(context, arr, R.array.call_me_week_name_normal));
                }else{
                    timeOnView.setText(context.getResources().getString(R.string.callme_list_item_time_on_everyday));
                }
            }
        }

        @Override
        public void bindItemView(View v) {
            contentBody = v.findViewById(R.id.contentBody);
            iconView = v.findViewById(R.id.iv_icon);
            nameView = v.findViewById(R.id.tv_name);
            statusView = v.findViewById(R.id.tvStatus);
            timeFromToView = v.findViewById(R.id.tv_schedule_call_time_from);
            timeOnView = v.findViewById(R.id.tv_schedule_call_time_on);
        }
    }
}
