/*
 * Base class for bottom-sheet selection lists. The adapter holds display strings, and mDataList
 * holds the matching data objects at the same indexes. Subclasses fill both lists and implement
 * loadData and onValueSelect. A tap dismisses the sheet and passes the position, the label and the
 * data object to onValueSelect.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择列表对话框
 */
public abstract class SelectableListDialog<T> extends BaseCommonDialog {

    private RecyclerView mRvList;
    protected ScheduleSelectInputListAdapter mAdapter;
    /**
     * Shared with subclasses. It must keep the same length and order as the adapter's strings,
     * because a tap uses one position to index both.
     */
    protected List<T> mDataList;

    public SelectableListDialog(Context context) {
        super(context, R.layout.dialog_schedule_select_input_list, R.style.bottomPopDialog);
    }

    @Override
    public void initView(View contentView) {
        mDataList = new ArrayList<>();
        mRvList = (RecyclerView)contentView.findViewById(R.id.rv_select_input);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new ScheduleSelectInputListAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sheet closes before the callback runs, so onValueSelect runs after dismissal
                // has been requested.
                dismiss();
                String value = mAdapter.getItemBean(position);
                // If mDataList is shorter than the adapter's list, get(position) throws
                // IndexOutOfBoundsException.
                onValueSelect(position, value, mDataList.get(position));
            }
        });
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = DisplayUtil.getScreenWidth(mContext);
        setDialogParams(layoutParams);
    }

    public abstract void loadData();
    public abstract void onValueSelect(int position, String value, T data);
}
