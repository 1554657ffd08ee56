/*
 * Shows a horizontal, scrollable row of video type labels built from VSVideoTypeItem data, with an
 * added All entry kept at index 0 of the local list. setTypeItemList wraps each incoming item in a
 * TypeItem that carries a selection flag, reports the default selection to the listener and
 * redraws the row. The inner TypeAdapter binds the labels, colours the selected ones and, on a
 * tap, moves the selection to the tapped item alone. The outer list, the selectedSum counter and
 * the adapter all share the selection state. The listener receives type ids joined by commas, or
 * the empty id of All.
 */
package com.quatelin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.request.item.VSVideoTypeItem;

import java.util.ArrayList;
import java.util.List;

//类型选择器
public class ViewVSTypesSelector extends FrameLayout{

    /**
     * Receives the selection as one string: several ids joined by commas, a single id, or the
     * empty type id of the All entry.
     */
    public interface OnSelectorEventListener{
        void onTypeSelected(String typeId);
    }

    private final int ALL_POSITION = 0; //【All】固定为第0个

    private Context mContext;
    private RecyclerView rcv_types;
    private TypeAdapter mAdapter;

    private List<TypeItem> typeItemList;//列表list
    /**
     * The tap handler refuses to unselect an item while this is 1, which keeps at least one label
     * selected. setTypeItemList adds one for each default without resetting it first, and sets it
     * to 1 when All is the default.
     */
    private int selectedSum = 0; //选中的个数
    private OnSelectorEventListener onSelectorEventListener;

    public ViewVSTypesSelector(@NonNull Context context) {
        this(context, null);
    }

    public ViewVSTypesSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
        initData();
    }

    private void createView(){
        // Inflated with attachToRoot false, so the returned view is the layout root and is
        // attached by the addView call at the end.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vs_types_selector, this, false);
        rcv_types = view.findViewById(R.id.rcv_types);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        int topBottom = DisplayUtil.dip2px(mContext, 0);
        int leftRight = DisplayUtil.dip2px(mContext, 8);
        SpacingDecoration sd = new SpacingDecoration(leftRight, topBottom, true);

        mAdapter = new TypeAdapter();
        rcv_types.setLayoutManager(llm);
        rcv_types.addItemDecoration(sd);
        rcv_types.setAdapter(mAdapter);

        addView(view);
    }

    private void initData(){
        typeItemList = new ArrayList<>();
    }

    //默认选择后触发事件
    private void onSelectDefault(String typeIds, int position){
        if(onSelectorEventListener != null){
            onSelectorEventListener.onTypeSelected(typeIds);
        }

        //滚动至指定index处
        rcv_types.scrollToPosition(position);
    }

    public void setOnSelectorEventListener(OnSelectorEventListener onSelectorEventListener) {
        this.onSelectorEventListener = onSelectorEventListener;
    }

    public void setTypeItemList(List<VSVideoTypeItem> typeItemList){
        // Replaces earlier entries, so repeated calls do not stack; the All entry is rebuilt
        // below.
        this.typeItemList.clear();

        String defaultIds = "";
        // Holds the first default's position within the incoming list, recorded before All is
        // inserted at 0; it stays 0 when no item is a default.
        int index = 0;

        //将业务数据模型转化为本地数据模型（带有选中状态）
        for(int i = 0; i < typeItemList.size(); i++){
            VSVideoTypeItem item = typeItemList.get(i);
            TypeItem typeItem = new TypeItem();
            typeItem.isSelected = item.isDefault;
            typeItem.VSVideoTypeItem = item;
            this.typeItemList.add(typeItem);

            // Default ids are joined in list order, so defaults with ids 3 and 7 give "3,7", and
            // index is the position of the item with id 3.
            if(item.isDefault){
                if(TextUtils.isEmpty(defaultIds)){
                    defaultIds = item.typeId;
                    index = i;
                }
                else{
                    defaultIds += "," + item.typeId;
                }
                selectedSum += 1;
            }
        }

        //添加一个【ALL】数据，用于头部显示【All】
        VSVideoTypeItem item = new VSVideoTypeItem();
        item.typeId = "";
        item.typeName = "All";
        // All becomes the default only when no incoming item has isDefault set, for example an
        // empty list; the report then carries the empty defaultIds.
        item.isDefault = TextUtils.isEmpty(defaultIds);
        TypeItem typeItem = new TypeItem();
        typeItem.isSelected = item.isDefault;
        typeItem.VSVideoTypeItem = item;
        this.typeItemList.add(0, typeItem);

        //默认选择后触发事件
        if(typeItem.isSelected){
            selectedSum = 1;
            index = 0;
        }
        onSelectDefault(defaultIds, index);

        mAdapter.notifyDataSetChanged();
        // Visibility follows the incoming list, not the local one, which always holds at least the
        // All entry.
        if(!ListUtils.isList(typeItemList)){
            this.setVisibility(GONE);
        }
        else{
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Pairs one data item with its selection flag; taps change only this flag and never the
     * VSVideoTypeItem.
     */
    private class TypeItem{
        //是否选中
        public boolean isSelected;
        //数据
        public VSVideoTypeItem VSVideoTypeItem;
    }

    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

        private class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_des;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_des = itemView.findViewById(R.id.tv_des);
            }
        }

        //item触发事件（单选模式）
        private void onItemSelected(int position){
            // Every tap that passes the guard in the click listener is handled here as a single
            // selection.
            singleChoice(position);
        }

        //多选模式（只针对All处理）
        private void multiChoice(int position){
            // Rebuilds the count: choosing All clears the other flags and reports the empty id,
            // while choosing another item clears All and reports every selected id, counting them
            // only when a listener is set.
            selectedSum = 0;
            String typeIds = "";

            if(position == ALL_POSITION){ //选中【All】

                //其他全部置为false，【All】始终为true
                for(int i = 1; i < typeItemList.size(); i++){
                    typeItemList.get(i).isSelected = false;
                }

                //触发事件
                if(onSelectorEventListener != null){

                    typeIds = "";
                    onSelectorEventListener.onTypeSelected(typeIds);
                }
                selectedSum = 1; //选中【All】，则 selectedSum = 1
            }
            else{   //选中其他

                //固定【All】置为false
                typeItemList.get(ALL_POSITION).isSelected = false;

                //触发事件
                if(onSelectorEventListener != null){

                    //找所有选中ids
                    for(int i = 1; i < typeItemList.size(); i++){
                        if(typeItemList.get(i).isSelected){
                            typeIds = TextUtils.isEmpty(typeIds) ? typeItemList.get(i).VSVideoTypeItem.typeId : typeIds + "," + typeItemList.get(i).VSVideoTypeItem.typeId;
                            selectedSum += 1;
                        }
                    }

                    //选中其他
                    onSelectorEventListener.onTypeSelected(typeIds);
                }
            }

            notifyDataSetChanged();
        }

        //单选模式（单选最少需要选择一个）
        private void singleChoice(int position){
            String typeIds = "";

            // Marks only the given position as selected and reports its id; selectedSum is left
            // unchanged.
            for(int i = 0; i < typeItemList.size(); i++){
                if(i == position){
                    //选中
                    typeItemList.get(i).isSelected = true;
                    typeIds = typeItemList.get(i).VSVideoTypeItem.typeId;
                }
                else{
                    typeItemList.get(i).isSelected = false;
                }
            }

            //触发事件
            if(onSelectorEventListener != null){
                onSelectorEventListener.onTypeSelected(typeIds);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return typeItemList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TypeItem data = typeItemList.get(position);
            holder.tv_des.setText(data.VSVideoTypeItem.typeName);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    //不允许取消最后一个选择
                    if(data.isSelected){
                        // Tapping the only selected label does nothing, so the selection never
                        // becomes empty. Otherwise the flag is flipped, but singleChoice then
                        // selects the tapped item in either case.
                        if(selectedSum == 1){
                            return;
                        }
                        data.isSelected = false;
                    }
                    else{
                        data.isSelected = true;
                    }

                    onItemSelected(position);
                }
            });

            if(data.isSelected){
                // Selected labels take the current web site's colour resource from
                // WebSiteConfigManager; the others use a fixed colour resource.
                holder.tv_des.setTextColor(mContext.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
            }
            else{
                holder.tv_des.setTextColor(mContext.getResources().getColor(R.color.color_383838));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vs_types, viewGroup, false));
        }
    }
}
