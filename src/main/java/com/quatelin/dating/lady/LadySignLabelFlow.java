/*
 * Builds one clickable label view per LadySignItem and adds each to a FlowLayout. A click flips
 * that item's isSigned flag in the held list and restyles the same view at once. getSignedIds
 * later reads the flags back from that list. The list is kept by reference, so the flags the
 * clicks change are on the caller's item objects.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quatelin.dating.R;
import com.quatelin.request.item.LadySignItem;
import com.quatelin.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LadySignLabelFlow {

    private Context context;
    private List<LadySignItem> items;
    private FlowLayout flowLayout;

    public LadySignLabelFlow(Context context, FlowLayout flowLayout, List<LadySignItem> items){
        this.context = context;
        this.items = items;
        this.flowLayout = flowLayout;
    }

    /**
     * When v is null, inflates adapter_label_item and stores its three child views in a
     * LabelHolder set as the view's tag; otherwise it reuses the tag. addLabelsToFlow always
     * passes null, so each label gets its own new view.
     */
    private View getLabelView(View v, final int i){

        final LabelHolder holder;

        if( v == null ){
            holder = new LabelHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_label_item, null);
            holder.cardView = (CardView)v.findViewById(R.id.cvLabel);
            holder.checkIcon = (ImageView)v.findViewById(R.id.ivLabelCheck);
            holder.labelText = (TextView)v.findViewById(R.id.tvLabelDesc);
            v.setTag(holder);
        }else{
            holder = (LabelHolder) v.getTag();
        }

        final LadySignItem item = items.get(i);
        // The card is reset to white first so the unsigned branch ends white. The signed branch
        // overrides it with item.color, which Color.parseColor must be able to read (for example
        // "#RRGGBB") or it throws IllegalArgumentException.
        holder.cardView.setCardBackgroundColor(Color.WHITE);
        if( item.isSigned ){
            holder.checkIcon.setImageResource(R.drawable.ic_done_green_18dp);
            holder.cardView.setCardBackgroundColor(Color.parseColor(item.color));
            holder.labelText.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            holder.checkIcon.setImageResource(R.drawable.ic_add_grey600_18dp);
            holder.labelText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        }
        holder.labelText.setText(item.name);
        holder.labelText.setTextSize(20);
        // The listener captures index i, not the item, so it acts on whatever the list holds at
        // that index when clicked.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is v itself, so its tag is the holder made when v was inflated.
                LabelHolder holder = (LabelHolder) view.getTag();
                LadySignItem item = items.get(i);
                if( items.get(i).isSigned ){
                    items.get(i).isSigned = false;
                }else{
                    items.get(i).isSigned = true;
                }

                // Repeats the binding styles for the new state; the unsigned branch uses the
                // R.color.white resource rather than Color.WHITE.
                if( item.isSigned ){
                    holder.checkIcon.setImageResource(R.drawable.ic_done_green_18dp);
                    holder.cardView.setCardBackgroundColor(Color.parseColor(item.color));
                    holder.labelText.setTextColor(context.getResources().getColor(R.color.green));
                }else{
                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.checkIcon.setImageResource(R.drawable.ic_add_grey600_18dp);
                    holder.labelText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                }
            }
        });

        return v;
    }

    /**
     * Each call appends a full new set of labels; views already in the FlowLayout are not removed.
     */
    public void addLabelsToFlow(){
        for(int i=0; i<items.size(); i++) {
            flowLayout.addView(getLabelView(null, i));
        }
    }

    /**
     * Returns a new list of signIds in list order, or an empty list when items is null or nothing
     * is signed.
     */
    public List<String> getSignedIds(){
        List<String> list = new ArrayList<>();
        if( items != null ){
            for(LadySignItem item : items){
                if( item.isSigned ){
                    list.add(item.signId);
                }
            }
        }

        return list;
    }

    private class LabelHolder{
        CardView cardView;
        ImageView checkIcon;
        TextView labelText;
    }

}
