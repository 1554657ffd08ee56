/*
 * Shows a row of selectable weekdays and keeps the selection on the WeekItem objects themselves,
 * the same list passed to the constructor. A tap flips one item's flag, tells the optional change
 * listener, then redraws every row. getSelectedItems reads the flags back in list order.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Held by reference, not copied, so toggles change the caller's own items.
     */
    protected List<WeekItem> weekItems;
    protected OnWeekSelectedChangeListener changeListener;

    public WeekSelectAdapter(Context context, List<WeekItem> weekItems) {
        this.context = context;
        this.weekItems = weekItems;
    }

    /**
     * Returns a new list in list order. With Monday and Wednesday selected out of three days it
     * holds Monday then Wednesday, and it is empty when nothing is selected.
     */
    public List<WeekItem> getSelectedItems() {
        List<WeekItem> selectedItems = new ArrayList<>();
        for (WeekItem week : weekItems) {
            if (week.selected) {
                selectedItems.add(week);
            }
        }
        return selectedItems;
    }

    public void setChangeListener(OnWeekSelectedChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public int getItemCount() {
        return weekItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WeekItem item = weekItems.get(position);

        // The cast holds because onCreateViewHolder only makes WeekViewHolder.
        WeekViewHolder weekView = (WeekViewHolder) holder;
        weekView.dayText.setText(item.label);
        
        // Background and text color both follow the flag, so rebinding is how a toggle becomes
        // visible.
        if (item.selected) {
            weekView.rootLayout.setBackgroundResource(R.drawable.ic_callme_week_select);
            weekView.dayText.setTextColor(context.getResources().getColor(R.color.color_EA4E87));
        } else {
            weekView.rootLayout.setBackgroundResource(R.drawable.rectangle_radius_4dp_solid_white_stroke_99999);
            weekView.dayText.setTextColor(context.getResources().getColor(R.color.text_color_grey_light));
        }

        weekView.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the listener runs, so a listener calling getSelectedItems
                // already sees the new state.
                item.selected = !item.selected;

                if (changeListener != null) {
                    changeListener.onWeekSelectChange();
                }
                // Rebinds every row, which also reattaches each row's click handler.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_week_item, parent, false);
        return new WeekViewHolder(view);
    }

    /**
     * Its selected flag is the only selection state; the adapter keeps no set of its own.
     */
    public static class WeekItem {

        /**
         * 星期几
         */
        public int weekDay;
        /**
         * 星期几文本
         */
        public String label;
        /**
         * 是否已选中
         */
        public boolean selected;

        public WeekItem(int weekDay, String label, boolean selected) {
            this.weekDay = weekDay;
            this.label = label;
            this.selected = selected;
        }
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public LinearLayout rootLayout;

        public WeekViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.llRoot);
            dayText = view.findViewById(R.id.tvWeekDay);
        }
    }

    /**
     * Takes no arguments; read getSelectedItems for the new selection.
     */
    public interface OnWeekSelectedChangeListener {
        void onWeekSelectChange();
    }
}
