/*
 * Binds voucher items to rows in a RecyclerView. onCreateViewHolder inflates a row and the holder
 * caches its five views. onBindViewHolder styles the row by service type, fills in the cycle,
 * description and expiry, and routes row taps to an optional listener set by the owner.
 */
package com.quatelin.dating.profile.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.VoucherItem;

import java.util.List;

public class MyVouchersListAdapter extends RecyclerView.Adapter<MyVouchersListAdapter.VoucherItemViewHolder> {

    /**
     * Lets the owning screen decide what a tapped voucher opens.
     */
    public interface OnVoucherItemClickListener{
        void onVoucherItemClick(VoucherItem voucherItem);
    }

    protected Context context;
    protected List<VoucherItem> items;
    /**
     * May stay null; in that case row taps are ignored.
     */
    private OnVoucherItemClickListener clickListener;

    public MyVouchersListAdapter(Context context, List<VoucherItem> items){
        this.context = context;
        this.items = items;
    }

    protected class VoucherItemViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout cycleLayout;
        private TextView cycleText;
        private TextView titleText;
        private TextView descText;
        private TextView expText;

        public VoucherItemViewHolder(View itemView) {
            super(itemView);
            cycleLayout = (LinearLayout) itemView.findViewById(R.id.llCycle);
            cycleText = (TextView) itemView.findViewById(R.id.tvCycle);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            descText = (TextView) itemView.findViewById(R.id.tvDesc);
            expText = (TextView) itemView.findViewById(R.id.tvExp);
        }
    }
    @Override
    public void onBindViewHolder(VoucherItemViewHolder holder, int position) {
        // The list is read by position and never modified here, so its size must stay fixed while
        // it is shown.
        final VoucherItem item = items.get(position);

        // Only CamShare gets the blue styling; every other service type, including unknown ones,
        // gets the green chat styling.
        if(item.serviceType == RequestJniLiveChat.ServiceType.CamShare){
            holder.cycleLayout.setBackgroundResource(R.drawable.rectangle_left_conner_5_gradient_63afeb_0f71bc);
            holder.titleText.setText(R.string.voucher_type_camshare_title);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_2884ca));
        }else{
            holder.cycleLayout.setBackgroundResource(R.drawable.rectangle_left_conner_5_gradient_54eb90_0ea23a);
            holder.titleText.setText(R.string.voucher_type_chat_title);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_0ea23a));
        }

        // The int cycle is converted to a String, because setText with an int argument would be
        // treated as a string resource id.
        holder.cycleText.setText(String.valueOf(item.cycle));
        holder.descText.setText(item.useTitle);
        // The end date is formatted into the expiry string resource as its format argument.
        holder.expText.setText(context.getResources().getString(R.string.voucher_exp_format, item.endDate));

        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener){
                    clickListener.onVoucherItemClick(item);
                }
            }
        });
    }

    @Override
    public VoucherItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_voucher_item, parent, false);
        return new VoucherItemViewHolder(itemView);
    }

    public void setOnVoucherItemClickListener(OnVoucherItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null; an empty list simply shows no rows.
        return items.size();
    }
}
