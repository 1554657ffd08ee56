/*
 * Adds horizontal spacing around the items of a list laid out by a LinearLayoutManager. Every item
 * gets the gap on its left, and the item at the right edge also gets it on its right, so both ends
 * and every gap between items have the same width.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 水平线性布局的间距
 */
public class HorizontalLineDecoration extends RecyclerView.ItemDecoration{
    private int spacing;
    public HorizontalLineDecoration(int spacing){
        this.spacing = spacing;
    }

    public void setSpacing(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        //=================水平滚动=================
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // For example, with three items and spacing 8, each item gets left 8. In normal layout
        // position 2 is rightmost and gets right 8; in reverse layout position 0 is rightmost and
        // gets it instead.
        if(linearLayoutManager.getReverseLayout()){
            //reverseLayout
            outRect.left = spacing;
            //第一项在最右侧，补上右侧间距
            if (itemPosition == 0) outRect.right = spacing;
        }else{
            outRect.left = spacing;
            //最后一项在最右侧，补上右侧间距
            if (itemPosition == linearLayoutManager.getItemCount() - 1) outRect.right = spacing;
        }
    }
}
