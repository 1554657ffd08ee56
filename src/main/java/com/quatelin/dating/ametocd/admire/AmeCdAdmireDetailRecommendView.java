/*
 * A FrameLayout that inflates the recommendation layout with a mail entrance header and a
 * horizontal list of online ladies. Lady clicks open a lady's detail page and the more action
 * opens the online list. Both are reported through trackLady, which chooses list-page or
 * detail-page tracking from the admireList flag. AmeCdAdmireDetailRecommendDataView forwards that
 * flag and the use type to this view.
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
import com.quatelin.dating.ametocd.AmeCdEventTracker;
import com.quatelin.dating.ametocd.AmeCdNavigator;
import com.quatelin.dating.ametocd.ViewMailCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdAdmireDetailRecommendAdapter;
import com.quatelin.request.item.CDOtherOnlineItem;

import java.util.List;

public class AmeCdAdmireDetailRecommendView extends FrameLayout {

    private ViewMailCDEntrance entrance;
    private RecyclerView ladyList;
    private AmeCdAdmireDetailRecommendAdapter adapter;
    /**
     * Defaults to false, so clicks are tracked as detail-page events unless setAdmireList(true) is
     * called.
     */
    private boolean admireList;

    public AmeCdAdmireDetailRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireDetailRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdAdmireDetailRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_amecd_admire_detail_recommend_view, this, false);
        bindViews(contentView);
        addView(contentView);
    }

    private void bindViews(View contentView){
        entrance = contentView.findViewById(R.id.v_cd_entrance);

        ladyList = contentView.findViewById(R.id.rv_ladys);
        ladyList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ladyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 8dp on each side, giving 16dp between neighbouring items.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_size_8dp);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_size_8dp);
            }
        });

        adapter = new AmeCdAdmireDetailRecommendAdapter(getContext());
        adapter.setItemEventListener(new AmeCdAdmireDetailRecommendAdapter.OnItemEventListener() {
            @Override
            public void onLadyClick(int position) {
                // The item is looked up by the clicked position. Its woman id drives both the
                // navigation and the tracking.
                CDOtherOnlineItem item = adapter.getItemBean(position);
                String lid = item.womanId;
                AmeCdNavigator.openVoucherLadyDetail(getContext(), lid);

                trackLady(lid);
            }

            @Override
            public void onMoreClicked() {
                // Navigation to the online list does not depend on an item. Tracking uses the
                // woman id at the last adapter position, getItemCount() - 1.
                AmeCdNavigator.openOnlineLadyList(getContext());

                CDOtherOnlineItem item = adapter.getItemBean(adapter.getItemCount() - 1);
                String lid = item.womanId;
                trackLady(lid);
            }
        });
        ladyList.setAdapter(adapter);
    }

    private void trackLady(String lid){
        // For example, the list loader sets true and calls trackAdmirerList. The detail loader
        // sets false and calls trackAdmirerDetail.
        if (admireList){
            AmeCdEventTracker.trackAdmirerList(lid);
        }else {
            AmeCdEventTracker.trackAdmirerDetail(lid);
        }
    }

    public void setAdmireList(boolean admireList){
        // Only the flag is stored; it is read at click time, so changing it affects later clicks
        // only.
        this.admireList = admireList;
    }

    public void setData(List<CDOtherOnlineItem> dataList){
        // The list is handed straight to the adapter.
        adapter.setData(dataList);
    }


    public void setUseType(ViewMailCDEntrance.UseType useType){
        entrance.setUseType(useType);
    }

}
