/*
 * Drives the gift store grid, whose FlowerGiftItem rows are either group titles or gift cards,
 * chosen by giftViewType. getItemViewType returns the enum ordinal, and getLayoutId and
 * getViewHolder turn it back with values()[viewType], so the enum order links all three. Title
 * rows span the full width and take their type data from flowerTypeMap, keyed by typeId as a
 * string, which setFlowerTypes fills before binding. Gift cards pass add and detail clicks, by
 * adapter position, to the OnFlowersStoreListener, and recycled cards detach their Fresco image
 * controller.
 */
package com.quatelin.dating.flowergift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.NoDoubleOnClickListener;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowerGiftPriceHelper;
import com.quatelin.dating.flowergift.OnFlowersStoreListener;
import com.quatelin.request.item.FlowerGiftItem;

import java.util.HashMap;
import java.util.Map;

import com.quatelin.dating.flowergift.FlowersTypeData.FlowerTypeItem;

public class FlowersStore2024Adapter extends BaseRecyclerViewAdapter<FlowerGiftItem, BaseViewHolder> {

    /**
     * Half the screen width in pixels, given to every gift card as the load width for its
     * background image.
     */
    private int itemWidth;
    /**
     * 30dp in pixels, given to title holders as the load width for their type icon.
     */
    private int iconSize;
    private Map<String, FlowerTypeItem> flowerTypeMap;
    private OnFlowersStoreListener listener;

    public FlowersStore2024Adapter(Context context) {
        super(context);
        int screenWidth = DisplayUtil.getScreenWidth(context);
        itemWidth = screenWidth / 2;
        iconSize = DisplayUtil.dip2px(mContext, 30);
        flowerTypeMap = new HashMap<>();
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, FlowerGiftItem NormalInfo, int position) {
        // The type data must be set before setData, because the title holder's setData reads
        // flowerType and not the info argument; the key is typeId as a decimal string, e.g. typeId
        // 3 looks up "3".
        if (holder instanceof FlowersStoreTitleViewHolder) {
            FlowerTypeItem item = flowerTypeMap.get(String.valueOf(NormalInfo.typeId));
            ((FlowersStoreTitleViewHolder)holder).setFlowerType(item);
            ((FlowersStoreTitleViewHolder)holder).setItemWidth(iconSize);
        }
        holder.setData(NormalInfo, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder baseViewHolder;
        // viewType is expected to be an ordinal produced by getItemViewType, so indexing values()
        // gives back the same enum constant.
        FlowerGiftItem.FlowerGiftViewType viewTapeEnum = FlowerGiftItem.FlowerGiftViewType.values()[viewType];
        switch (viewTapeEnum){
            case VIEW_ITEM_GROUP_TITLE:{
                baseViewHolder = new FlowersStoreTitleViewHolder(view);
            }break;
            // Every type other than the group title gets the gift card holder.
            case VIEW_ITEM_NORMAL:
            default:{
                baseViewHolder = new FlowersStoreViewHolder(view);
            }break;
        }
        return baseViewHolder;
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        // Only gift cards get an image width and click handlers; title rows stay without clicks.
        if (!(holder instanceof FlowersStoreTitleViewHolder)){
            final FlowersStoreViewHolder storeHolder = (FlowersStoreViewHolder)holder;
            storeHolder.setImageWidth(itemWidth);

            storeHolder.addButton.setOnClickListener(new NoDoubleOnClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null) {
                        // The position is looked up when clicked, not when the handler is set up,
                        // because one holder is rebound to many positions over its life.
                        int position = getPosition(storeHolder);
                        listener.onFlowersAddClick(position);
                    }
                }
            });
            storeHolder.backgroundImage.setOnClickListener(new NoDoubleOnClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null) {
                        int position = getPosition(storeHolder);
                        listener.onFlowersDetailClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        FlowerGiftItem.FlowerGiftViewType viewTapeEnum = FlowerGiftItem.FlowerGiftViewType.values()[viewType];
        switch (viewTapeEnum){
            case VIEW_ITEM_GROUP_TITLE:{
                layoutId = R.layout.item_flowers_store_qn_title_2024;
            }break;
            case VIEW_ITEM_NORMAL:
            default:{
                layoutId = R.layout.item_flowers_store_qn_2024;
            }break;
        }
        return layoutId;
    }

    @Override
    protected boolean isGridItemFullSpan(int position) {
        FlowerGiftItem bean = getItemBean(position);
        // Any non-normal row, such as a group title, takes the whole grid row; a null bean gives a
        // single cell.
        if(null != bean && bean.giftViewType != FlowerGiftItem.FlowerGiftViewType.VIEW_ITEM_NORMAL){
            return true;
        }

        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the normal card type when the bean or its giftViewType is null.
        int type = FlowerGiftItem.FlowerGiftViewType.VIEW_ITEM_NORMAL.ordinal();
        FlowerGiftItem info = getItemBean(position);
        if(null != info && null != info.giftViewType ){
            type = info.giftViewType.ordinal();
        }
        return type;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof FlowersStoreViewHolder) {
            FlowersStoreViewHolder viewHolder = (FlowersStoreViewHolder) holder;
            // The Fresco controller of a recycled card's image view is detached when it has one;
            // title holders are skipped.
            if (viewHolder.backgroundImage.getController() != null) {
                viewHolder.backgroundImage.getController().onDetach();
            }
        }
    }

    public void setStoreListener(OnFlowersStoreListener listener) {
        this.listener = listener;
    }

    public void setFlowerTypes(Map<String, FlowerTypeItem> typeMap) {
        // The map is replaced, not merged, so passing null or an empty map removes all type data.
        flowerTypeMap.clear();
        if (null != typeMap && typeMap.size() > 0) {
            flowerTypeMap.putAll(typeMap);
        }
    }

    static class FlowersStoreTitleViewHolder extends BaseViewHolder<FlowerGiftItem>{

        private SimpleDraweeView icon;
        private TextView typeName;
        private FlowerTypeItem flowerType;
        private int itemWidth;

        public FlowersStoreTitleViewHolder(View v) {
            super(v);
        }

        @Override
        public void setData(FlowerGiftItem info, int position) {
            // The name is shown in upper case, taken from the type set just before by
            // convertViewHolder.
            typeName.setText(flowerType.name.toUpperCase());
            // Bonus-all types always use the bundled special icon and ignore iconUrl; other types
            // load iconUrl, falling back to the default icon when it is empty and using it as the
            // placeholder.
            if (flowerType.isBonusAll) {
                FrescoLoadUtil.loadRes(icon, R.drawable.ic_flower_type_bonus_point_special);
            } else {
                if (TextUtils.isEmpty(flowerType.iconUrl)) {
                    FrescoLoadUtil.loadRes(icon, R.drawable.ic_flower_type_default);
                } else {
                    FrescoLoadUtil.loadUrl(context, icon, flowerType.iconUrl, itemWidth, R.drawable.ic_flower_type_default, false);
                }
            }
        }

        /**
         * Despite the field name, this holds the icon size, which is used as the icon's load
         * width.
         */
        public void setItemWidth(int iconSize) {
            this.itemWidth = iconSize;
        }

        @Override
        public void bindItemView(View view) {
            icon = view.findViewById(R.id.item_flowers_type_icon);
            typeName = view.findViewById(R.id.tv_type_name);
        }

        public void setFlowerType(FlowerTypeItem item) {
            flowerType = item;
        }
    }

    public static class FlowersStoreViewHolder extends BaseViewHolder<FlowerGiftItem>{
        public SimpleDraweeView backgroundImage;
        public TextView addButton;
        private TextView nameText;
        private ImageView newTag;
        private TextView redPriceText;
        private TextView greyPriceText;
        private int imageWidth;

        public FlowersStoreViewHolder(View v) {
            super(v);
        }


        @Override
        public void setData(FlowerGiftItem info, int position) {
            FrescoLoadUtil.loadUrl(context, backgroundImage, info.giftImg,
                    imageWidth, R.drawable.ic_flowers_bg_defalut, false);
            // Visibility is set both ways because holders are rebound to other gifts.
            newTag.setVisibility(info.isNew ? View.VISIBLE : View.GONE);
            nameText.setText(info.giftName);
            FlowerGiftPriceHelper.setPrice(redPriceText, greyPriceText, info);
            // A price text longer than 15 characters clears the add label: "$129.99+12000BP" has
            // exactly 15 and keeps it, "$1299.99+12000BP" has 16 and clears it.
            if (redPriceText.getText().length() > 15) {
                addButton.setText("");
            } else {
                addButton.setText(R.string.add);
            }
        }

        public void setImageWidth(int bestImageWidth) {
            this.imageWidth = bestImageWidth;
        }

        @Override
        public void bindItemView(View view) {
            addButton = findView(R.id.item_flowers_store_iv_add);
            backgroundImage = findView(R.id.item_flowers_store_iv_bg);
            newTag = findView(R.id.item_flowers_store_iv_new);
            nameText = findView(R.id.item_flowers_store_tv_name);
            redPriceText = findView(R.id.item_flowers_store_tv_money_red);
            greyPriceText = findView(R.id.item_flowers_store_tv_money_grey);

            // The default background drawable is set on the image hierarchy once, when the views
            // are found, not on each setData.
            FrescoLoadUtil.setHierarchy(context, backgroundImage, R.drawable.ic_flowers_bg_defalut, false);
        }
    }
}
