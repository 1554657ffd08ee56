/*
 * Lays out a grid of small profile images under a ViewMailCDEntrance header, with both taken from
 * an inflated layout. The grid has 8 columns, a 2dp right gap between cells, and no items until
 * setData is called. Clicking a cell always opens that profile. The emfList flag, which defaults
 * to false, decides whether the click is logged as a list event or a detail event.
 */
package com.quatelin.dating.ametocd.emf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.AmeCdNavigator;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdEMFLadySmallAdapter;
import com.quatelin.request.item.CDOtherOnlineItem;

import java.util.List;

/**
 *
 * @Description:邮件页小美女图片 View
 *
 */
public class AmeCdEMFLadySmallView extends FrameLayout {

    private ViewMailCDEntrance entrance;
    private RecyclerView recyclerView;
    private AmeCdEMFLadySmallAdapter adapter;
    private final int onlineType = 8;
    private boolean isDetail;
    private boolean emfList;

    public AmeCdEMFLadySmallView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadySmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadySmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_amecd_emf_lady_small_view, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        entrance = view.findViewById(R.id.v_cd_entrance);

        recyclerView = view.findViewById(R.id.rv_ladys);
        // Uses 8 spans, so up to eight images fit in one row before the grid wraps.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 8);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // The cast works because GridLayoutManager is a subclass of LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
                int count = manager.getItemCount();
                // Every cell except the last gets a 2dp right gap. With 8 items, positions 0 to 6
                // get the gap and position 7 does not.
                if(pos < (count - 1)){
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_2dp);
                }
            }
        });

        adapter = new AmeCdEMFLadySmallAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CDOtherOnlineItem item = adapter.getItemBean(position);
                if(item != null) {
                    AmeCdNavigator.openVoucherLadyDetail(getContext(), item.womanId);
                    // A click is logged as a list event only after setEMFList(true). Before that,
                    // it is logged as a detail event.
                    if(emfList){
                        AmeCdEventTracker.trackEmfList(item.womanId);
                    }else{
                        AmeCdEventTracker.trackEmfDetail(item.womanId);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<CDOtherOnlineItem> onlineItemList){
        adapter.setData(onlineItemList);
    }

    public void setEMFList(boolean isEMFList){
        emfList = isEMFList;
    }

    /**
     * entrance must have been found in the inflated layout, because it is called without a null
     * check.
     */
    public void setUseType(ViewMailCDEntrance.UseType useType) {
        entrance.setUseType(useType);
    }
}
