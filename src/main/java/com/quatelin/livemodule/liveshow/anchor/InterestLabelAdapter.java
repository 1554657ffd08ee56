/*
 * Supplies interest labels to a WrapBaseAdapter-based wrapping layout, turning each interest id
 * string into display text and, when one is defined, a text colour through MyProfileInterestUtil.
 * getView reuses a convertView and its cached holder when one is given.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.MyProfileInterestUtil;
import com.quatelin.livemodule.view.wrap.WrapBaseAdapter;

import java.util.List;

public class InterestLabelAdapter extends WrapBaseAdapter {

    private Context context;
    private List<String> interests;

    public InterestLabelAdapter(Context context, List<String> interests) {
        this.context = context;
        this.interests = interests;
    }

    @Override
    protected String getItem(int position) {
        return interests.get(position);
    }

    @Override
    protected int getCount() {
        return interests.size();
    }

    @Override
    protected int getItemId(int position) {
        return position;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        InterestViewHolder holder = null;
        // A fresh row is inflated and its holder stored as the tag; a recycled row reuses the tag
        // instead of looking up the view again.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_anchor_interest_label,
                    parent, false);
            holder = new InterestViewHolder();
            holder.labelView = convertView.findViewById(R.id.tvLabelDesc);
            convertView.setTag(holder);
        }else{
            holder = (InterestViewHolder) convertView.getTag();
        }

        String interestId = getItem(position);
        holder.labelView.setText(MyProfileInterestUtil.formatId2String(context, interestId));
        //颜色解析
        String interistColor = MyProfileInterestUtil.formatId2Color(interestId);
        // An empty colour string leaves the text colour unchanged; a string Color.parseColor
        // cannot read throws, which is caught and printed so the label still shows.
        if(!TextUtils.isEmpty(interistColor)){
            try {
                holder.labelView.setTextColor(Color.parseColor(interistColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    private static class InterestViewHolder{
        TextView labelView; //标签
    }
}
