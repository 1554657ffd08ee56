/*
 * Adapter form of the sign-label toggles, giving count, item and view by position over a held list
 * of LadySignItem. Clicking a card flips that item's isSigned flag and calls notifyDataSetChanged
 * instead of restyling the row itself. getSignedIds collects the signIds of the flagged items.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quatelin.dating.R;
import com.quatelin.framework.widget.wrap.WrapBaseAdapter;
import com.quatelin.request.item.LadySignItem;

import java.util.ArrayList;
import java.util.List;

public class LadySignLabelListAdapter extends WrapBaseAdapter {

    private Context context;
    private List<LadySignItem> items;

    public LadySignLabelListAdapter(Context context, List<LadySignItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    protected int getCount() {
        return items.size();
    }

    @Override
    protected int getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    protected LadySignItem getItem(int position) {
        return items.get(position);
    }

    @Override
    protected View getView(final int i, View v, ViewGroup viewGroup) {

        final SignLabelHolder holder;

        // A recycled view brings its SignLabelHolder in the tag, so findViewById runs only once
        // per inflated row.
        if( v == null ){
            holder = new SignLabelHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_label_item, null);
            holder.cardView = (CardView)v.findViewById(R.id.cvLabel);
            holder.checkIcon = (ImageView)v.findViewById(R.id.ivLabelCheck);
            holder.labelText = (TextView)v.findViewById(R.id.tvLabelDesc);
            v.setTag(holder);
        }else{
            holder = (SignLabelHolder) v.getTag();
        }

        LadySignItem item = getItem(i);
        // Resetting to white matters for recycled rows, which may still carry a previous item's
        // signed colour. A signed item's color must be parseable by Color.parseColor or this
        // throws.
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
        // The listener sits on the card, not the whole row, and is replaced on every bind, so a
        // recycled row always toggles its current position i.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( items.get(i).isSigned ){
                    items.get(i).isSigned = false;
                }else{
                    items.get(i).isSigned = true;
                }
                // The listener changes only data; new styles come from the next binding of the
                // rows.
                notifyDataSetChanged();
            }
        });

        return v;
    }

    /**
     * Same collection as the flow version: signIds of flagged items in list order, empty when
     * items is null.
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

    private class SignLabelHolder{
        CardView cardView;
        ImageView checkIcon;
        TextView labelText;
    }

}
