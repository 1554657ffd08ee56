/*
 * Bottom dialog listing report reasons. Labels come from the anchor_data_report_type string array
 * and are shown through AnchorReportAdapter. Tapping a row dismisses the dialog and maps the row
 * to an LSReportType, which is handed to the subclass's onReportTypeSelected. The cancel view only
 * dismisses.
 */
package com.quatelin.livemodule.liveshow.anchor.report;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSReportType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AnchorReportDialog extends BaseCommonDialog {

    private RecyclerView reportList;
    private List<String> reportTypes;
    private AnchorReportAdapter adapter;

    public AnchorReportDialog(Context context) {
        super(context, R.layout.dialog_anchor_report, R.style.bottomPopDialog);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams attributes) {
        // Pinned to the bottom edge, with its width taken from DisplayUtil.getScreenWidth.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = DisplayUtil.getScreenWidth(mContext);
        setDialogParams(attributes);
    }

    @Override
    public void initView(View rootView) {
        String[] stringArray = mContext.getResources().getStringArray(R.array.anchor_data_report_type);
        reportTypes = new ArrayList<>();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
        // array.
        reportTypes.addAll(Arrays.asList(stringArray));

        TextView cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        reportList = rootView.findViewById(R.id.rv_report_list);
        reportList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AnchorReportAdapter(mContext);
        reportList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dismiss();
                //position 要加1
                LSReportType type = LSReportType.values()[position+1];
                onReportTypeSelected(type);
            }
        });
        adapter.setData(reportTypes);
    }

    public abstract void onReportTypeSelected(LSReportType type);
}
