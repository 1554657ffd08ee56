/*
 * Fills rows of pending schedule invites from the item_schedule_ooo_list_pending layout. Each row
 * shows the avatar, a From or To label, a status line, the name, the schedule id, the times and
 * the duration. Rows whose sendFlag is Anchor also show Accept and View buttons. The adapter reads
 * the caller's list by reference, so the owner refills it and then notifies. Row taps, Accept and
 * View each go to a separate method of the optional OnEventListener, which is checked for null at
 * tap time.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;

import app.util.DateUtils;

import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int expireSeconds = 1*60*60;
    private Context context;
    private List<LSScheduleInviteItem> items;
    private OnEventListener listener;

    /**
     * The list is kept, not copied, and must not be null. getItemCount and onBindViewHolder read
     * it directly.
     */
    public PendingAdapter(Context context, List<LSScheduleInviteItem> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Null disables all three callbacks, because each click handler checks this field first.
     */
    public void setOnEventListener(OnEventListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule_ooo_list_pending, parent, false);
        return new PendingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns a PendingViewHolder, so every row created here
        // passes this check.
        if(holder instanceof PendingViewHolder){
            final PendingViewHolder viewHolder = (PendingViewHolder)holder;
            final LSScheduleInviteItem item = items.get(position);

            FrescoLoadUtil.loadUrl(viewHolder.photo, item.anchorInfo.avatarImg, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp));

            // Both branches set the label, the status text and the button visibility. This lets a
            // recycled row switch cleanly between the two states. Only Anchor shows the buttons;
            // any other flag hides them and uses the second status text.
            if(item.sendFlag == LSScheduleSendFlagType.Anchor){
                viewHolder.fromText.setText("From");
                viewHolder.statusText.setText(R.string.schedule_ooo_pending_list_type1);

                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.fromText.setText("To");
                viewHolder.statusText.setText(R.string.schedule_ooo_pending_list_type2);

                viewHolder.buttonLayout.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(item.anchorInfo.nickName);

            // Hidden on every bind, so no recycled row keeps the icon visible.
            viewHolder.statusIcon.setVisibility(View.GONE);

            viewHolder.scheduleIdText.setText(item.scheduleId);

            // The zoned start time is followed by the city code and zone. For example, cityCode
            // "LON" and zoneValue 0 append " LON(GMT 0)".
            viewHolder.gmtTimeText.setText(DateUtils.formatRangeWithDst("MMM dd, HH:mm", item.isSummerTime, item.zoneValue,
                    item.startTime) + " " + item.cityCode + "(GMT " + item.zoneValue + ")");

            viewHolder.localTimeText.setText(DateUtils.formatRange(item.startTime, item.endTime));
            // The duration is inserted into the live_minutes string resource. For example,
            // duration 30 passes 30 as its format argument.
            viewHolder.durationText.setText(context.getString(R.string.live_minutes, item.duration));


            // All three listeners are replaced on each bind, so they capture the item at the
            // current position rather than a recycled one.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClicked(item);
                    }
                }
            });

            // Accept and View are wired on every row, including rows whose buttonLayout is hidden.
            // A hidden button cannot receive taps.
            viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onAcceptClicked(item);

                    }
                }
            });

            viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onViewClicked(item);

                    }
                }
            });
        }
    }



    /**
     * Looks up child views once per inflated row. It also sets the avatar placeholder and
     * underlines the schedule id, so binding does not repeat that.
     */
    static class PendingViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView photo;
        public TextView fromText;
        public TextView nameText;
        public ImageView statusIcon;
        public TextView scheduleIdText;
        public TextView statusText;
        public TextView gmtTimeText;
        public TextView localTimeText;
        public TextView durationText;
        public LinearLayout buttonLayout;
        public ButtonRaised acceptButton;
        public ButtonRaised viewButton;

        public PendingViewHolder(View view){
            super(view);

            photo = view.findViewById(R.id.img_photo);
            fromText = view.findViewById(R.id.tv_from);
            nameText = view.findViewById(R.id.tv_name);
            statusIcon = view.findViewById(R.id.img_schedule_status);
            scheduleIdText  = view.findViewById(R.id.tv_schedule_id);
            statusText = view.findViewById(R.id.tv_status);
            gmtTimeText = view.findViewById(R.id.tv_start_time_gmt);
            localTimeText = view.findViewById(R.id.tv_start_time_local);
            durationText = view.findViewById(R.id.tv_duration);
            buttonLayout = view.findViewById(R.id.ll_btn);;
            acceptButton = view.findViewById(R.id.btn_accept);;
            viewButton = view.findViewById(R.id.btn_view);;

            FrescoLoadUtil.setHierarchy(view.getContext(), photo, R.drawable.ic_default_photo_woman, true);
            TextViewUtil.formatUnderLineText(scheduleIdText);
        }
    }

    /**
     * PendingFragment implements this interface. Row tap and View both lead to the detail screen
     * there.
     */
    public interface OnEventListener {
        void onItemClicked(LSScheduleInviteItem item);
        void onAcceptClicked(LSScheduleInviteItem item);
        void onViewClicked(LSScheduleInviteItem item);
    }
}
