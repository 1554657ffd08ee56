/*
 * A fixed-size centered dialog that lists quick-reply texts for single selection, with the chosen
 * text handed to a subclass. setItems wraps each string in a BaseSelectBean and flags the first
 * one. Tapping a row moves that flag, and the select button finds the flagged bean and passes its
 * string to onSelected. The list and adapter are created in bindContentView, so setItems depends
 * on that having run first.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.dating.emf.adapter.EMFQuickReplyAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.tool.ViewGradientHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择快速回信的弹框
 */
public abstract class QuickReplySelectDialog extends BaseCustomDialog{
    private RecyclerView listView;
    private EMFQuickReplyAdapter adapter;
    private View gradientView;
    public QuickReplySelectDialog(Context context) {
        super(context, R.layout.dialog_emf_quick_reply_select);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        // Width and height both come from dimension resources, so the list area is fixed and
        // longer lists scroll inside it.
        layoutParams.width =  context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        layoutParams.height  =  context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_quick_reply_select_height);
        setWindowParams(layoutParams);

        setCancelableAndOutside(false);
    }

    @Override
    public void bindContentView(View contentView) {
        //update the item view listener
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View selectButton = contentView.findViewById(R.id.btn_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no bean is flagged, for example because setItems was never called, the
                // button does nothing. The dialog is not dismissed here either way, so closing
                // after a choice is left to onSelected.
                BaseSelectBean<String> selectedItem = getSelectedItem();
                if(selectedItem != null){
                    onSelected(selectedItem.data);
                }
            }
        });

        listView = contentView.findViewById(R.id.rv_list);;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);

        // spacingDp of 10 is converted to pixels for the screen density before being given to the
        // decoration.
        int spacing = DisplayUtil.dip2px(context, spacingDp);
        SpacingDecoration spacingDecoration = new SpacingDecoration(0, spacing, true);
        listView.addItemDecoration(spacingDecoration);
        adapter = new EMFQuickReplyAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                BaseSelectBean<String> baseSelectBean = adapter.getItemBean(position);
                // A position with no bean is ignored, so such a tap leaves the current selection
                // unchanged.
                if(baseSelectBean != null){
                    selectItem(position);
                }
            }
        });
        listView.setAdapter(adapter);

        gradientView = contentView.findViewById(R.id.view_gradient);
        ViewGradientHelper.applyGradient(gradientView);
    }

    /**
     * Sets the flag on the tapped index and clears all the others, so exactly one bean stays
     * selected. For example, tapping position 2 of 4 leaves only index 2 true. The whole list is
     * then redrawn so every row shows its new state.
     */
    private void selectItem(int position){
        int count = adapter.getItemCount();
        for(int i = 0; i < count; i++){
            BaseSelectBean<String> bean = adapter.getList().get(i);
            bean.isSelect = i == position;
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Returns the first flagged bean, or null when none is flagged.
     */
    private BaseSelectBean<String> getSelectedItem(){
        BaseSelectBean<String> result = null;
        for(BaseSelectBean<String> bean : adapter.getList()){
            if(bean.isSelect){
                result = bean;
                break;
            }
        }
        return result;
    }

    public void setItems(List<String> bodyList){
        // Input that ListUtils.isList rejects leaves the adapter's previous data in place.
        if(ListUtils.isList(bodyList)){
            List<BaseSelectBean<String>> items = new ArrayList<>();
            int count = bodyList.size();
            for(int i =0 ; i < count; i++){
                BaseSelectBean<String> bean = new BaseSelectBean<>();
                bean.data = bodyList.get(i);
                // Preselecting index 0 means the select button works even if the user never taps a
                // row.
                bean.isSelect = (i == 0) ? true : false;
                items.add(bean);
            }
            adapter.setData(items);
        }
    }

    /**
     * when an item selected,will call this method.
     */
    public abstract void onSelected(String body);

    private final static int spacingDp = 10;

}
