/*
 * Shows one page of emotions as a grid with a price line above it. onCreateView inflates the
 * layout and finds both views; onActivityCreated, which runs after it, sizes the grid from the
 * panel height and, for a non-empty page, fills the price text and attaches an EmotionsGridAdapter
 * carrying the click callback. The callback must be set before onActivityCreated for the adapter
 * to receive it.
 */
package com.quatelin.dating.livechat.normalexp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EmotionsItemFragment extends BaseFragment {

    private GridView gridView;
    private EmotionsGridAdapter adapter;
    private List<OtherEmotionConfigEmotionItem> items;
    private int panelHeight;
    public OnItemClickCallback itemClickCallback;
    private TextView priceText;

    public EmotionsItemFragment() {
        // Height 0 and no items, so no adapter or price text is set and the grid keeps its layout
        // size.
        this(0, new ArrayList<OtherEmotionConfigEmotionItem>());
    }

    public EmotionsItemFragment(int height, List<OtherEmotionConfigEmotionItem> items) {
        this.items = items;
        this.panelHeight = height;
    }

    /**
     * Expects a non-empty list, since the first price seeds both bounds; the caller checks the
     * size first. Prices 2.0, 5.0 and 3.0 put "2.0 - 5.0" into the format string, while equal
     * prices put in one value.
     */
    private String formatPriceDesc(List<OtherEmotionConfigEmotionItem> list){
        Double maxPrice = list.get(0).price;
        Double minPrice = list.get(0).price;
        for(int i=0; i<list.size(); i++){
            if(minPrice > list.get(i).price){
                minPrice = list.get(i).price;
            }
            if(maxPrice < list.get(i).price){
                maxPrice = list.get(i).price;
            }
        }
        String resultDesc;
        String priceDescFormat = getActivity().getResources().getString(R.string.livechat_magicIcon_price_desc);
        // equals compares the boxed Double values, not the references.
        if(minPrice.equals(maxPrice)){
            resultDesc = String.format(priceDescFormat, maxPrice.toString());
        }else{
            resultDesc = String.format(priceDescFormat, minPrice.toString() + " - " + maxPrice.toString());
        }
        return resultDesc;
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback){
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int priceLayoutHeight = DensityUtil.dp2px(mContext, 45.0F);
        // 45dp is held back for the price row; with a panel height of 0 the result is negative and
        // the grid keeps its layout size.
        int gridViewHeight = panelHeight - priceLayoutHeight;
        if(gridViewHeight > 0){
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridViewHeight));
        }
        if(items.size() > 0){
            priceText.setText(formatPriceDesc(items));
            // The adapter gets the computed height even when it was not positive.
            adapter = new EmotionsGridAdapter(mContext, gridViewHeight, items, gridView, itemClickCallback);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; gridView and priceText set here are what onActivityCreated
        // uses.
        View view = inflater.inflate(R.layout.fragment_emotion_vp_gridview, null);
        priceText = view.findViewById(R.id.tvEmtionPrice);
        gridView = view.findViewById(R.id.gvEmotion);

        return view;
    }
    public interface OnItemClickCallback{
        void onItemClick();
        void onItemLongClick();
        void onItemLongClickUp();
    }
}
