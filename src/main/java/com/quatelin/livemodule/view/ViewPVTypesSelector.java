/*
 * Horizontal chip list for filtering premium video types, with an added "All" entry kept at index
 * 0. setTypeItemList wraps the given types, preselects their defaults, inserts All and reports the
 * starting comma-separated ids. After that, each tap toggles an item in the adapter, which
 * rewrites the selection flags, recounts selectedSum and reports the new ids. The outer view and
 * the adapter share typeItemList and selectedSum. A tap on a selected item is ignored while
 * selectedSum is 1, so the last selection cannot be cleared.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * PV Types Selector
 */

public class ViewPVTypesSelector extends FrameLayout {
    private Context mContext;
    private RecyclerView rcv_types;

    /**
     * This is the adapter's backing list. Once setTypeItemList has run, index 0 is the All entry
     * and the rest follow the input order.
     */
    private List<TypeItem> typeItemList;
    private TypeAdapter mAdapter;

    public ViewPVTypesSelector(@NonNull Context context) {
        super(context);
        this.mContext = context;
        createView();
        // initData must run before the first layout, because the adapter is attached in createView
        // and its getItemCount reads typeItemList.
        initData();
    }

    public ViewPVTypesSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        createView();
        initData();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_pv_types_selector, this, false);
        rcv_types = view.findViewById(R.id.rcv_types);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 8dp and 0dp are converted to pixels and handed to SpacingDecoration to space the chips
        // apart.
        int leftSpacing = DisplayUtil.dip2px(mContext, 0);
        int rightSpacing = DisplayUtil.dip2px(mContext, 8);
        SpacingDecoration spacingDecoration = new SpacingDecoration(rightSpacing, leftSpacing, true);

        mAdapter = new TypeAdapter();
        rcv_types.setLayoutManager(mLayoutManager);
        rcv_types.addItemDecoration(spacingDecoration);
        rcv_types.setAdapter(mAdapter);
        addView(view);
    }

    private void initData() {
        typeItemList = new ArrayList<>();
    }

    private class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return typeItemList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final TypeItem item = typeItemList.get(position);
            holder.tv_des.setText(item.lsPremiumVideoTypeItem.typeName);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected item clears it unless selectedSum is 1, and tapping an
                    // unselected item selects it. In both cases onItemSelected then brings the
                    // other flags in line.
                    if (item.isSelected) {
                        if (selectedSum == 1) {
                            return;
                        } else {
                            item.isSelected = false;
                        }
                    } else {
                        item.isSelected = true;
                    }
                    onItemSelected(position);
                }
            });

            if (item.isSelected) {
                holder.img_pv_type_selected_flag.setVisibility(VISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.circle_angle_pv_type_selected);
            } else {
                holder.img_pv_type_selected_flag.setVisibility(GONE);
                holder.itemView.setBackgroundResource(R.drawable.circle_angle_pv_type_unselect);
            }

        }

        /**
         * Example with All, A (id 3) and B (id 7), and A selected: tapping B sets B, clears All,
         * reports "3,7" and sets selectedSum to 2. Tapping A next clears A and reports "7" with
         * selectedSum 1.
         */
        private void onItemSelected(int position) {
            selectedSum = 0;
            // Choosing All clears every specific type and reports an empty id string, which means
            // no type filter.
            if (position == ALL_POSITION) {
                for (int i=1;i < typeItemList.size();i++) {
                    typeItemList.get(i).isSelected = false;
                }
                if (onSelectorEventListener != null) {
                    onSelectorEventListener.onTypeSelected("");
                }
                selectedSum = 1;
            } else {
                // Any specific choice clears All. The loop joins the ids of the still-selected
                // items with commas and recounts selectedSum, and it runs only when a listener is
                // set.
                typeItemList.get(ALL_POSITION).isSelected = false;

                if (onSelectorEventListener != null) {
                    String selectedIds = "";
                    for (int i=1;i < typeItemList.size();i++) {
                        if (typeItemList.get(i).isSelected) {
                            if (TextUtils.isEmpty(selectedIds)) {
                                selectedIds = typeItemList.get(i).lsPremiumVideoTypeItem.typeId;
                            } else {
                                selectedIds = selectedIds + "," + typeItemList.get(i).lsPremiumVideoTypeItem.typeId;
                            }
                            selectedSum++;
                        }
                    }
                    onSelectorEventListener.onTypeSelected(selectedIds);
                }
            }
            // A full refresh is used because one tap can change the flags of several rows.
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pv_types, viewGroup, false);
            return new ViewHolder(view);
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_des;
            public ImageView img_pv_type_selected_flag;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_des = itemView.findViewById(R.id.tv_des);
                img_pv_type_selected_flag = itemView.findViewById(R.id.img_pv_type_selected_flag);
            }
        }
    }

    private class TypeItem {
        public boolean isSelected;
        public LSPremiumVideoTypeItem lsPremiumVideoTypeItem;
    }

    public void setOnSelectorEventListener(OnSelectorEventListener onSelectorEventListener) {
        this.onSelectorEventListener = onSelectorEventListener;
    }

    private OnSelectorEventListener onSelectorEventListener;
    /**
     * The index the All entry takes once setTypeItemList inserts it.
     */
    private final int ALL_POSITION = 0;
    /**
     * Count of selected entries; the click handler checks it to refuse clearing the last one.
     */
    private int selectedSum = 0;

    /**
     * Example: types A (id 3, default), B (id 5) and C (id 9, default) give selectIds "3,9" and
     * posi 0, All stays unselected, and the listener receives "3,9". With no defaults, or an empty
     * list, All becomes selected, selectedSum is 1 and the listener receives an empty string.
     */
    public void setTypeItemList(List<LSPremiumVideoTypeItem> lsPremiumVideoTypeItems) {
        typeItemList.clear();
        int posi = 0;
        String selectIds = "";
        for (int i=0;i< lsPremiumVideoTypeItems.size();i++) {
            LSPremiumVideoTypeItem item = lsPremiumVideoTypeItems.get(i);
            TypeItem typeItem = new TypeItem();
            typeItem.isSelected = item.isDefault;
            typeItem.lsPremiumVideoTypeItem = item;
            typeItemList.add(typeItem);
            if (item.isDefault) {   //设置所有默认选中
                if (TextUtils.isEmpty(selectIds)) {
                    // posi keeps the input index of the first default, which becomes the scroll
                    // target.
                    posi = i;
                    selectIds = item.typeId;
                } else {
                    selectIds = selectIds + "," + item.typeId;
                }
                selectedSum++;
            }
        }

        //添加ALL
        LSPremiumVideoTypeItem lsPremiumVideoTypeItem = new LSPremiumVideoTypeItem();
        lsPremiumVideoTypeItem.typeId = "";
        lsPremiumVideoTypeItem.typeName = "All";
        lsPremiumVideoTypeItem.isDefault = TextUtils.isEmpty(selectIds);
        TypeItem typeItem = new TypeItem();
        typeItem.isSelected = lsPremiumVideoTypeItem.isDefault;
        typeItem.lsPremiumVideoTypeItem = lsPremiumVideoTypeItem;
        // All is inserted after the loop, so every real type moves up one position in the adapter.
        typeItemList.add(0, typeItem);

        posi = (lsPremiumVideoTypeItem.isDefault) ? 0 : posi;
        selectedSum = (lsPremiumVideoTypeItem.isDefault) ? 1 : selectedSum;
        onSelectDefault(selectIds, posi);

        // onSelectDefault has already sent the default ids to the listener before the rows are
        // rebound here.
        mAdapter.notifyDataSetChanged();
    }

    private void onSelectDefault(String selectIds, int selectPosition) {
        if (onSelectorEventListener != null) {
            onSelectorEventListener.onTypeSelected(selectIds);  //发送默认配置的ID
        }
        rcv_types.scrollToPosition(selectPosition);
    }

    public interface OnSelectorEventListener {
        /**
         * 类型选择回调 多个id之间已逗号分隔
         * @param typeIds
         */
        void onTypeSelected(String typeIds);
    }
}
