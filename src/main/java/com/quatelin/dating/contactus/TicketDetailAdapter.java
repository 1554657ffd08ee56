/*
 * Binds TicketContentItem messages into rows that show the sender, the formatted send date, the
 * message text and, when files exist, a horizontal strip of attachment thumbnails. Each row's
 * nested RecyclerView gets its layout manager, spacing and fixed height once in the view holder.
 * onBindViewHolder gives the strip a new TicketDetailAttachsAdapter on every bind, built over the
 * item's fileList. The thumbnail size, 30% of screen width, is computed once in the constructor
 * and used for both the strip height and the attachment adapter.
 */
package com.quatelin.dating.contactus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.util.StringUtil2;
import com.quatelin.request.item.TicketContentItem;

import java.util.Arrays;
import java.util.List;

class TicketDetailAdapter extends RecyclerView.Adapter<TicketDetailAdapter.TicketDetialViewHolder> {
    protected Context context;
    protected List<TicketContentItem> items;
    private int attachPhotoSize;

    public TicketDetailAdapter(Context context, List<TicketContentItem> items) {
        this.context = context;
        this.items = items;
        // For example, a 1080px-wide screen gives 324px, which becomes both the strip height and
        // the side length of each square thumbnail.
        attachPhotoSize = (int) (DisplayUtil.getScreenWidth(context)*0.3);
    }

    @Override
    public void onBindViewHolder(TicketDetialViewHolder holder, int position) {
        TicketContentItem ticketContentItem = items.get(position);
        holder.fromText.setText(context.getResources().getString(R.string.ticket_detail_item_from_desc,ticketContentItem.fromName));
        // sendDate is formatted with the year-month-day hour-minute pattern in DateUtils' default
        // offset, then placed into the ticket_detail_date_format string.
        holder.dateText.setText(context.getResources().getString(R.string.ticket_detail_date_format, DateUtils.formatTime(StringUtil2.FORMAT_YYYY_MM_DD_HH_MM_DASH, DateUtils.defaultOffsetId(), ticketContentItem.sendDate)));
        holder.contentText.setText(ticketContentItem.message);
        // A null or empty fileList hides the strip. Because holders are reused, setting GONE here
        // keeps a recycled row from showing the previous item's attachments.
        if (ticketContentItem.fileList != null && ticketContentItem.fileList.length > 0) {
            holder.attachmentsList.setVisibility(View.VISIBLE);
            TicketDetailAttachsAdapter adapter = new TicketDetailAttachsAdapter(context, attachPhotoSize, Arrays.asList(ticketContentItem.fileList));
            holder.attachmentsList.setAdapter(adapter);
        } else {
            holder.attachmentsList.setVisibility(View.GONE);
        }
    }

    @Override
    public TicketDetialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_detail_item, parent, false);
        return new TicketDetialViewHolder(view);
    }

    @Override
    public void onViewRecycled(TicketDetialViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Setup here runs once per holder rather than once per bind, so the item decoration is added a
     * single time instead of stacking on every rebind.
     */
    protected class TicketDetialViewHolder extends RecyclerView.ViewHolder {
        private TextView fromText;
        private TextView dateText;
        private TextView contentText;
        private RecyclerView attachmentsList;

        public TicketDetialViewHolder(View itemView) {
            super(itemView);
            fromText = itemView.findViewById(R.id.tvFrom);
            dateText = itemView.findViewById(R.id.tvDate);
            contentText = itemView.findViewById(R.id.tvContent);
            attachmentsList = itemView.findViewById(R.id.rlAttachments);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            attachmentsList.setLayoutManager(linearLayoutManager);
            // For example, with a 1080px width, 1080 × 0.0333 truncates to 35px, which px2dip
            // converts before it is passed to HorizontalItemDecoration.
            int padding = DisplayUtil.px2dip(context, (int) (DisplayUtil.getScreenWidth(context)*0.0333));
            attachmentsList.addItemDecoration(new HorizontalItemDecoration(padding, context));
            attachmentsList.setNestedScrollingEnabled(false);
            //动态适配图片
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) attachmentsList.getLayoutParams();
            // The existing params are changed in place. The cast requires the strip's parent in
            // adapter_ticket_detail_item to be a LinearLayout.
            lp.height = attachPhotoSize;
        }
    }
}
