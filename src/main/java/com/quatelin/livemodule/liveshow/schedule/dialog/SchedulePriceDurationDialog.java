/*
 * Shows a bottom list of schedule durations with prices. It gets its data by registering with the
 * shared ScheduleZoneAndPriceDataManager. loadData asks the manager to load the price list, and
 * the manager calls back onPriceList. That copies the duration list, reports a default item to the
 * subclass through onDefaultData, and refreshes the adapter. A tap dismisses the dialog and passes
 * the chosen item to the subclass through onValueSelect.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Price And Duration appointment date, select duration dialog
 */
public abstract class SchedulePriceDurationDialog extends BaseCommonDialog implements
        ScheduleZoneAndPriceDataManager.OnDataListener {

    private RecyclerView mRvList;
    private ScheduleSelectPriceDurationAdapter mAdapter;
    private List<LSScheduleDurationItem> mDataList;

    public SchedulePriceDurationDialog(Context context) {
        super(context, R.layout.dialog_schedule_select_input_list, R.style.bottomPopDialog);
    }

    /**
     * mDataList and mAdapter are created here, so onPriceList can run only after the view exists.
     */
    @Override
    public void initView(View contentView) {
        mDataList = new ArrayList<>();
        mRvList = (RecyclerView)contentView.findViewById(R.id.rv_select_input);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        View rootView = contentView.findViewById(R.id.ll_select_input_list_root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rootView.getLayoutParams();
        // The root height is forced to wrap content so the sheet shrinks to fit the rows.
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);

        mAdapter = new ScheduleSelectPriceDurationAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog is dismissed before the subclass callback runs. The item is read from
                // the adapter, not from mDataList.
                dismiss();
                LSScheduleDurationItem value = mAdapter.getItemBean(position);
                onValueSelect(position, value);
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

    /**
     * Passes this dialog as the listener, so the result arrives later through onPriceList.
     */
    public void loadData() {
        ScheduleZoneAndPriceDataManager.getInstance().loadPriceList(this);
    }

    public abstract void onValueSelect(int position, LSScheduleDurationItem value);
    public abstract void onDefaultData(LSScheduleDurationItem defaultData);

    @Override
    public void onZoneList() {

    }

    @Override
    public void onPriceList() {

        // The old rows are cleared first. If the manager returns no usable list, the adapter is
        // then set to an empty list and no default is reported.
        mDataList.clear();
        List<LSScheduleDurationItem> itemList = ScheduleZoneAndPriceDataManager.getInstance().getDurationList();
        if( ListUtils.isList( itemList ) ){
            mDataList.addAll(itemList);

            boolean isDefault = false;
            // The first item marked isDefault wins, and the break stops any later marked items
            // from being reported.
            for (LSScheduleDurationItem oneData: mDataList) {
                if( oneData.isDefault ){
                    isDefault = true;
                    onDefaultData( oneData );
                    break;
                }
            }
            // If no item is marked default, the first item is used. For example, with three items
            // and none marked, item 0 is reported.
            if( !isDefault ){
                onDefaultData( mDataList.get(0) );
            }
        }
        mAdapter.setData(mDataList);
    }
}
