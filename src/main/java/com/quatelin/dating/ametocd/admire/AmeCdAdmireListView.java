/*
 * A FrameLayout that inflates the admirer list layout, with an entrance header above a vertical
 * RecyclerView of admirer items. The adapter reports either a whole-item click or a lady-picture
 * click. The first opens the admirer detail and the second opens the lady detail, and both are
 * tracked as list-page events. AdmireListLoader calls setData and setUseType before showing the
 * view.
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
import com.quatelin.dating.ametocd.ViewAdmirerCDEntrance;
import com.quatelin.dating.ametocd.adapter.AmeCdAdmireListAdapter;
import com.quatelin.request.item.CDOtherAdmirerItem;

import java.util.List;

public class AmeCdAdmireListView extends FrameLayout {

    private ViewAdmirerCDEntrance entrance;
    private RecyclerView admireList;
    private AmeCdAdmireListAdapter adapter;

    public AmeCdAdmireListView(@NonNull Context context) {
        this(context, null);
    }

    public AmeCdAdmireListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmeCdAdmireListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The layout is inflated unattached so it gets FrameLayout params, then it is added once
        // its children are bound.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_amecd_admire_list_view, this, false);
        bindViews(contentView);
        addView(contentView);
    }

    private void bindViews(View contentView){
        entrance = contentView.findViewById(R.id.v_cd_entrance);

        admireList = contentView.findViewById(R.id.rv_admire);
        // Rows stack vertically.
        admireList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        admireList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a 1dp bottom offset is added under each row, which leaves a thin gap
                // between rows.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dimen_size_1dp);
            }
        });

        adapter = new AmeCdAdmireListAdapter(getContext());
        // Unlike the detail adapters, this listener receives the item or the lady id directly
        // rather than a position.
        adapter.setItemEventListener(new AmeCdAdmireListAdapter.OnItemEventListener() {
            @Override
            public void onItemClicked(CDOtherAdmirerItem item) {
                // Opening the admirer detail needs both the admirer id and the woman id; tracking
                // uses the woman id alone.
                AmeCdNavigator.openAdmirerDetail(getContext(), item.admirerId, item.womanId);
                AmeCdEventTracker.trackAdmirerList(item.womanId);
            }

            @Override
            public void onLadyPicClick(String lid) {
                AmeCdNavigator.openVoucherLadyDetail(getContext(), lid);

                // A picture click is tracked with the same list-page event as a row click.
                AmeCdEventTracker.trackAdmirerList(lid);
            }
        });
        admireList.setAdapter(adapter);
    }

    public void setData(List<CDOtherAdmirerItem> dataList){
        adapter.setData(dataList);
    }


    public void setUseType(ViewAdmirerCDEntrance.UseType useType){
        // Forwards to the entrance header, which is bound during construction.
        entrance.setUseType(useType);
    }

}
