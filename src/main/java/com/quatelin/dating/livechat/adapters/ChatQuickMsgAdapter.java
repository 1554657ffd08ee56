/*
 * Recycler adapter for a list of quick-message strings in which one row at a time can be selected.
 * A tap on a row, or a call to selectItem, goes through updateSelection, which first hands the
 * row's text to the click listener and then moves the selection, redrawing just the old and new
 * rows. onBindViewHolder styles each row from selectedPosition. The holder's styling uses the
 * context captured in onCreateViewHolder. A value of -1 in either position field means nothing has
 * been selected yet.
 */
package com.quatelin.dating.livechat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;

import java.util.List;

public class ChatQuickMsgAdapter extends RecyclerView.Adapter<ChatQuickMsgAdapter.ViewHolder> {
    private Context context;
    private List<String> items;
    private int selectedPosition = -1;//当前选中的position
    private int previousPosition = -1;//之前选中的position，仅刷新选中与未选中的item
    private OnItemClickListener itemClickListener;

    public ChatQuickMsgAdapter(List<String> items) {
        this.items = items;
    }

    /**
     * The listener fires before the selection fields change. Selecting position 2 after position 5
     * redraws rows 5 and 2; selecting the same row again redraws that row twice and leaves the
     * state as it was.
     */
    private void updateSelection(String item, int position) {
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(item);
        }

        //重新选中，刷新之前及当前选中的item
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        previousPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = items.get(position);
        holder.itemView.setSelected(selectedPosition == position);
        holder.text.setText(item);
        //判断当前下标是否为选中,来改变背景和显示隐藏的图片
        if (selectedPosition == position) {
            holder.updateSelected(true);
        } else {
            holder.updateSelected(false);
        }
        //条目的点击事件
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(item, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for ViewHolder.updateSelected, which reads its colours through this context;
        // holders are built only here, so the context is set before any styling happens.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_in_chat_quick_msg, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only a null or empty list is ignored; selectItem must be a valid index, since List.get
     * throws otherwise.
     */
    public void selectItem(int selectItem){
        if (items != null && items.size() != 0){
            updateSelection(items.get(selectItem), selectItem);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty one.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Inner rather than static so it can reach the adapter's context field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public FrameLayout background;
        public ImageView selectedFlag;

        public ViewHolder(View v) {
            super(v);
            background = (FrameLayout) v.findViewById(R.id.fl_chat_quick_msg_bg);
            text = (TextView) v.findViewById(R.id.tv_chat_quick_msg);
            selectedFlag = (ImageView) v.findViewById(R.id.img_chat_quick_msg_selected_flag);
        }

        /**
         * Selected rows get the selected background, the title colour and a visible flag; other
         * rows go back to the plain background and dark text, with the flag removed from layout.
         */
        public void updateSelected(boolean isSelect){
            if (isSelect){
                background.setBackgroundResource(R.drawable.circle_angle_chat_quick_msg_select);
                text.setTextColor(ContextCompat.getColor(context, R.color.chat_text_tips_title));
                selectedFlag.setVisibility(View.VISIBLE);
            }else{
                background.setBackgroundResource(R.drawable.circle_angle_chat_quick_msg_unselect);
                text.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark));
                selectedFlag.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(String text);
    }
}
