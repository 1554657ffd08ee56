/*
 * A FrameLayout that inflates the normal admirer detail layout and wires its entrance header and
 * horizontal RecyclerView. Item clicks go through the adapter listener to navigation and
 * detail-page tracking. After construction, the caller supplies the data with setData and the
 * entrance mode with setUseType. AdmireDetailLoader does both before showing the view.
 */
package com.quatelin.dating.ametocd.admire;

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

import com.quatelin.dating.R;
import com.quatelin.dating.ametocd.AmeCdNavigator;
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.ViewAdmirerCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdAdmireDetailNormalAdapter;
import com.quatelin.request.item.CDOtherAdmirerItem;

import java.util.List;

public class AmeCdAdmireDetailNormalView extends FrameLayout {

    private ViewAdmirerCDEntrance entrance;
    private RecyclerView ladyList;
    private AmeCdAdmireDetailNormalAdapter adapter;

    public AmeCdAdmireDetailNormalView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireDetailNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdAdmireDetailNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The layout is inflated against this view without attaching, so its root layout params
        // resolve for a FrameLayout. addView then attaches it once, after the children are bound.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_amecd_admire_detail_normal_view, this, false);
        bindViews(contentView);
        addView(contentView);
    }

    private void bindViews(View contentView){
        entrance = contentView.findViewById(R.id.v_cd_entrance);

        ladyList = contentView.findViewById(R.id.rv_ladys);
        // The list scrolls horizontally, left to right.
        ladyList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ladyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Both sides of every item get 20dp, so two neighbouring items end up 40dp apart.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
            }
        });

        adapter = new AmeCdAdmireDetailNormalAdapter(getContext());
        // The listener reads items back from the adapter by position. It skips navigation and
        // tracking when getItemBean returns null.
        adapter.setClickListener(new AmeCdAdmireDetailNormalAdapter.OnAmeCdAdmireDetailNormalClickListener() {
            @Override
            public void onAdmireClick(int position) {
                CDOtherAdmirerItem item = adapter.getItemBean(position);
                if(item!=null) {
                    // Opening an admirer's detail needs both the admirer id and the woman id.
                    // Tracking records only the woman id.
                    AmeCdNavigator.openAdmirerDetail(getContext(), item.admirerId, item.womanId);

                    AmeCdEventTracker.trackAdmirerDetail(item.womanId);
                }
            }

            @Override
            public void onLadyClick(int position) {
                CDOtherAdmirerItem item = adapter.getItemBean(position);
                if(item!=null) {
                    // A lady click opens the lady's own detail page but is tracked the same way as
                    // an admire click.
                    AmeCdNavigator.openVoucherLadyDetail(getContext(),item.womanId);
                    AmeCdEventTracker.trackAdmirerDetail(item.womanId);
                }
            }

            @Override
            public void onAdmireAllClick() {
                // The "all" action has no item, so it is tracked with an empty id.
                AmeCdNavigator.openAdmirerList(getContext());
                AmeCdEventTracker.trackAdmirerDetail("");
            }
        });
        ladyList.setAdapter(adapter);
    }

    public void setData(List<CDOtherAdmirerItem> dataList){
        // Data is held only by the adapter; this view keeps no copy.
        adapter.setData(dataList);
    }


    public void setUseType(ViewAdmirerCDEntrance.UseType useType){
        // Forwards to the entrance header, which must already be bound by init.
        entrance.setUseType(useType);
    }

}
