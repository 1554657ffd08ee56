/*
 * Fills one page of the premium emotion grid with square icon views loaded through
 * EmotionIconLoader. Taps, long presses and the release of the finger are passed on to an
 * EmotionsItemFragment callback. The release is caught by a touch listener set on the GridView
 * itself, because it can happen outside the item that was long-pressed.
 */
package com.quatelin.dating.livechat.normalexp;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

import java.util.List;

/**
 * 高级表情网格 of one page; two rows share the grid height.
 */
public class EmotionsGridAdapter extends BaseAdapter {

    private static final int ROW_COUNT = 2;

    private Context mContext;
    private List<OtherEmotionConfigEmotionItem> items;
    private int itemHeight;
    private EmotionsItemFragment.OnItemClickCallback callback;

    public EmotionsGridAdapter(Context context, int gridHeight, List<OtherEmotionConfigEmotionItem> items,
                               GridView gridView, EmotionsItemFragment.OnItemClickCallback callback) {
        this.mContext = context;
        this.items = items;
        // Two rows share the grid height, so a 300 px grid gives 150 px rows. A height of zero or
        // less leaves the row height to wrap content.
        this.itemHeight = gridHeight > 0 ? gridHeight / ROW_COUNT : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.callback = callback;
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both UP and CANCEL count as the end of a long press, so a gesture taken over by
                // scrolling also ends it.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (EmotionsGridAdapter.this.callback != null) {
                        EmotionsGridAdapter.this.callback.onItemLongClickUp();
                    }
                }
                // Returning false lets the GridView still handle the touch for scrolling and item
                // clicks.
                return false;
            }
        });
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty page.
        return items != null ? items.size() : 0;
    }

    @Override
    public OtherEmotionConfigEmotionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView iconView;
        // Layout params are set only on new views; recycled views keep the height given when they
        // were created.
        if (convertView == null) {
            iconView = new SimpleDraweeView(mContext);
            iconView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        } else {
            iconView = (SimpleDraweeView) convertView;
        }
        EmotionIconLoader.loadEmotionIcon(iconView, itemHeight, getItem(position));
        // Listeners are set again on every bind, so a recycled view never keeps the listeners of
        // its old row. The callback is not told which emotion was touched.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick();
                }
            }
        });
        iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onItemLongClick();
                }
                // Consuming the long click keeps the view from also firing its click listener when
                // the finger lifts.
                return true;
            }
        });
        return iconView;
    }
}
