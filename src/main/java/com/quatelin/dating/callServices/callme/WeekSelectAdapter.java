/*
 * Weekday picker: each WeekDayItem holds an index, a name and a selected flag. Tapping a row flips
 * that flag in place, tells the optional listener and redraws every row. The adapter keeps the
 * caller's list reference rather than a copy, so the caller's list sees every selection change,
 * and getSelectedDays reads that same state.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A weekday entry; dayIndex is kept for the caller, and this adapter never reads it.
     */
    public static class WeekDayItem{
        public int dayIndex;
        public String dayName;
        public boolean selected;

        public WeekDayItem(int index, String name, boolean selected) {
            this.dayIndex = index;
            this.dayName = name;
            this.selected = selected;
        }
    }

    public interface OnWeekSelectedChangeListener{
        void onWeekSelectChange();
    }

    protected Context context;
    protected List<WeekDayItem> days;
    protected OnWeekSelectedChangeListener listener;


    public WeekSelectAdapter(Context context, List<WeekDayItem> days){
        this.context = context;
        this.days = days;
    }


    /**
     * Returns the selected entry objects themselves in list order, in a new list; the list is
     * empty when nothing is selected.
     */
    public List<WeekDayItem> getSelectedDays(){
        List<WeekDayItem> selectedDays = new ArrayList<>();
        for(WeekDayItem item : days){
            if(item.selected){
                selectedDays.add(item);
            }
        }
        return selectedDays;
    }

    public void setOnWeekSelectedChangeListener(OnWeekSelectedChangeListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WeekDayItem item = this.days.get(position);
        WeekDayViewHolder viewHolder = (WeekDayViewHolder) holder;
        viewHolder.dayText.setText(item.dayName);

        // Selected rows get the orange stroke, orange text and the check icon, and unselected rows
        // get the grey stroke and grey text with the icon gone. Both branches set all three, so a
        // recycled holder never keeps the previous row's look.
        if(item.selected){
            viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_radius_4dp_solid_white_stroke_ff6600);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_FF6600));
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rootLayout.setBackgroundResource(R.drawable.rectangle_radius_4dp_solid_white_stroke_99999);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this position's item, so a recycled
        // view always toggles the item it currently shows.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                // The flag is flipped before the listener runs, so a listener that calls
                // getSelectedDays already sees the new selection.
                if(null != listener){
                    listener.onWeekSelectChange();
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_qn_week_item, parent, false);
        return new WeekDayViewHolder(view);
    }

    class WeekDayViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rootLayout;
        public TextView dayText;
        public ImageView selectedIcon;

        public WeekDayViewHolder(View itemView){
            super(itemView);

            rootLayout = itemView.findViewById(R.id.llRoot);
            dayText = itemView.findViewById(R.id.tvWeekDay);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
        }
    }
}
