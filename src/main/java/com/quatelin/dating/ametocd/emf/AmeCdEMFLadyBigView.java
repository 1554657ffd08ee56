/*
 * Lays out a horizontal RecyclerView of profile cards together with a ViewMailCDEntrance header,
 * both taken from an inflated layout. The list has no items until setData is called, which
 * AmeCdEMFLadyBigDataView does once its request succeeds. An item decoration spaces the cards, and
 * a click listener either opens the online list or opens one profile, logging the womanId in both
 * cases.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.AmeCdNavigator;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdEMFLadyBigAdapter;
import com.quatelin.request.item.CDOtherOnlineItem;

import java.util.List;

/**
 *
 * @Description:空邮件大美女大图 View
 *
 */
public class AmeCdEMFLadyBigView extends FrameLayout {

    private ViewMailCDEntrance entrance;
    private RecyclerView recyclerView;
    private AmeCdEMFLadyBigAdapter adapter;

    public AmeCdEMFLadyBigView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdEMFLadyBigView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdEMFLadyBigView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot set to false so its root layout params are
        // read, then it is added by hand after bindViews has found the child views.
        View view = inflater.inflate(R.layout.layout_amecd_emf_lady_big_view, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        // Must resolve to a view in the layout, because setUseType calls it without a null check.
        entrance = view.findViewById(R.id.v_cd_entrance);

        recyclerView = view.findViewById(R.id.rv_ladys);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // May be RecyclerView.NO_POSITION (-1) while an item is being removed, and that
                // case falls into the middle branch.
                int pos = parent.getChildAdapterPosition(view);
                LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
                int count = manager.getItemCount();
                // Example with 4 items: position 0 gets a 12dp left margin, positions 1 and 2 get
                // 5dp left, and position 3 gets 5dp left plus 12dp right. With a single item,
                // position 0 also equals count - 1, but the first branch wins, so it gets only a
                // 12dp left margin.
                if(pos == 0){ // 第一个 Item
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_12dp);
                } else if(pos == (count - 1)){ // 最后一个 Item
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_5dp);
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_12dp);
                } else{
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_5dp);
                }
            }
        });

        adapter = new AmeCdEMFLadyBigAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Null for a position the adapter cannot resolve, and in that case the click is
                // ignored.
                CDOtherOnlineItem item = adapter.getItemBean(position);
                if(item != null) {
                    // An item flagged as the "more" entry opens the full online list instead of a
                    // single profile.
                    if(item.isMoreItem){
                        AmeCdNavigator.openOnlineLadyList(getContext());
                    } else {
                        AmeCdNavigator.openVoucherLadyDetail(getContext(), item.womanId);
                    }
                    // Logged for both kinds of click, so a click on the "more" item records
                    // whatever womanId that item carries.
                    AmeCdEventTracker.trackEmfList(item.womanId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the list to the adapter and replaces what was shown before.
     */
    public void setData(List<CDOtherOnlineItem> onlineItemList){
        adapter.setData(onlineItemList);
    }

    public void setUseType(ViewMailCDEntrance.UseType useType) {
        entrance.setUseType(useType);
    }
}
