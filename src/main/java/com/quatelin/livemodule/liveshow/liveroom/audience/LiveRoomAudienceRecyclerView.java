/*
 * Horizontal strip of audience avatars that keeps its own LiveRoomAudienceAdapter plus a map from
 * userId to entry. The map gives a quick duplicate check before an insert and a membership check
 * before a removal, so both structures must change together; setData, addAudience and
 * removeAudience update both. The map, adapter, layout and animator are all created in
 * onFinishInflate, so the view must be inflated from a layout before any of those methods are
 * called. Taps on a row are passed to an OnAudienceClickListener with the row's position and
 * entry.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomAudienceRecyclerView extends RecyclerView {

    private LiveRoomAudienceAdapter adapter;
    private OnAudienceClickListener clickListener;
    private Map<String, AudienceInfoItem> audienceMap;

    private int itemSpacing;

    public LiveRoomAudienceRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LiveRoomAudienceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomAudienceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置数据
     * @param list
     */
    public void setData(List<AudienceInfoItem> list){
        // The map is rebuilt from the new list; when two entries share a userId, the later one
        // wins in the map.
        audienceMap.clear();
        if (ListUtils.isList(list)) {
            for (AudienceInfoItem item : list) {
                audienceMap.put(item.userId, item);
            }
        }
        adapter.setData(list);
    }

    /**
     * 添加观众
     * @param item
     */
    public void addAudience(AudienceInfoItem item){
        // New entries go to adapter position 0; an empty or already known userId is ignored.
        if (item != null && !TextUtils.isEmpty(item.userId) && audienceMap.get(item.userId) == null) {
            audienceMap.put(item.userId, item);
            adapter.addData(0, item);
        }
    }

    /**
     * 移除观众
     * @param userId
     */
    public void removeAudience(String userId){
        if (!TextUtils.isEmpty(userId) && audienceMap.get(userId) != null) {
            // The map holds no positions, so the adapter is scanned for the row; the map entry is
            // dropped only if a matching row is found.
            int position = -1;
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i ++) {
                AudienceInfoItem item = adapter.getItemBean(i);
                if (item != null && !TextUtils.isEmpty(item.userId) && userId.equals(item.userId)) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                audienceMap.remove(userId);
                adapter.removeItem(position);
            }

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupView(getContext());
    }

    private void setupView(Context context){
        this.itemSpacing = DisplayUtil.dip2px(context, 6);
        audienceMap = new HashMap<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With reverse layout, position 0 sits at the end of the strip, so entries added at
        // position 0 appear there and older ones move toward the start.
        layoutManager.setReverseLayout(true);
        setLayoutManager(layoutManager);
        setItemAnimator(new ScaleInAnimator());

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                // Every item except the last adapter position gets a 6 dp gap on its left. With
                // three items, positions 0 and 1 get the gap, and position 2, which sits at the
                // far start of the reversed strip, gets none.
                int lastPosition = ((LinearLayoutManager)parent.getLayoutManager()).getItemCount() - 1;
                if (position != lastPosition) {
                    outRect.left = itemSpacing;
                }
            }
        });

        adapter = new LiveRoomAudienceAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AudienceInfoItem itemBean = adapter.getItemBean(position);
                if (itemBean != null && clickListener != null) {
                    clickListener.onAudienceClick(position, itemBean);
                }
            }
        });
        setAdapter(adapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // On a full data change the strip scrolls to the last adapter position; an empty
                // adapter gives -1 and no scroll.
                int itemCount = adapter.getItemCount() - 1;
                if (itemCount >= 0) {
                    scrollToPosition(itemCount);
                }
            }
        });
    }

    /**
     * 设置观众点击事件
     * @param listener
     */
    public void setOnAudienceClickListener(OnAudienceClickListener listener){
        this.clickListener = listener;
    }

    public interface OnAudienceClickListener{

        /**
         * 观众item点击回调
         * @param position
         * @param item
         */
        void onAudienceClick(int position, AudienceInfoItem item);

    }
}
