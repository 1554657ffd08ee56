/*
 * One pager page: a grid of emotions of a single type, with a price-range tip above. A tap passes
 * the emotion to the callback. A long press opens a preview popup and switches to drag mode, where
 * finger movement over the grid moves the popup to the icon underneath. When the finger lifts, the
 * popup is dismissed and the callback restores paging. The long-click and touch listeners share
 * normalTouchMode and lastPressPosition. The emotion list arrives through fragment arguments.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.poppreview.OtherEmotionPreviewPopup;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

import java.io.Serializable;
import java.util.List;

public class ChatExpressionItemEmotionFragment extends ChatExpressionItemBaseFragment {

    private static final String ARG_EMOTION_LIST = "emotionList";

    private OnItemClickCallback itemClickCallback;

    private ChatExpressionItemEmotionAdapter emotionAdapter;

    private List<OtherEmotionConfigEmotionItem> emotionList;

    /**
     * True when the grid handles touches as usual; false between a long press and the finger
     * lifting.
     */
    private boolean normalTouchMode = true;

    public ChatExpressionItemEmotionFragment(){

    }

    public static ChatExpressionItemEmotionFragment newInstance(List<OtherEmotionConfigEmotionItem> emotionList){
        ChatExpressionItemEmotionFragment fragment = new ChatExpressionItemEmotionFragment();

        Bundle args = new Bundle();
        // The list is stored as a Serializable, so it must be a serializable list type such as the
        // ArrayList the parent builds.
        args.putSerializable(ARG_EMOTION_LIST, (Serializable)emotionList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prices 1.0, 3.5 and 2.0 give "1.0 - 3.5"; if every price is 2.0 it gives "2.0". A null or
     * empty list gives "".
     */
    private String buildPriceDesc(List<OtherEmotionConfigEmotionItem> emotionItems){
        if(!ListUtils.isList(emotionItems)){
            return "";
        }

        Double minPrice = emotionItems.get(0).price;
        Double maxPrice = emotionItems.get(0).price;
        for(int i=0; i<emotionItems.size(); i++){
            if(minPrice > emotionItems.get(i).price){
                minPrice = emotionItems.get(i).price;
            }
            if(maxPrice < emotionItems.get(i).price){
                maxPrice = emotionItems.get(i).price;
            }
        }

        // The resource string must take exactly one %s placeholder.
        String priceDesc = mContext.getResources().getString(R.string.livechat_magicIcon_price_desc_new);
        if(minPrice.equals(maxPrice)){
            priceDesc = String.format(priceDesc, maxPrice.toString());
        }else{
            priceDesc = String.format(priceDesc, minPrice.toString() + " - " + maxPrice.toString());
        }
        return priceDesc;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle args = getArguments();
        if(args != null && args.containsKey(ARG_EMOTION_LIST)){
            emotionList = (List<OtherEmotionConfigEmotionItem>) args.getSerializable(ARG_EMOTION_LIST);
        }
        setTipText(buildPriceDesc(emotionList));
        // emotionAdapter is created in initView, so this relies on initView having run first.
        emotionAdapter.setData(emotionList);
    }

    private OtherEmotionPreviewPopup popupPreview;

    private void dismissPopup(){
        if(popupPreview != null
                && popupPreview.isShowing()){
            popupPreview.dismiss();
        }
    }

    /**
     * Placed on each cell so a lift over a cell also ends drag mode; returning false leaves click
     * handling to the cell.
     */
    View.OnTouchListener touchUpListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                resetTouchState();
            }

            return false;
        }
    };

    /**
     * Position the popup was last shown for, so repeated move events over the same cell do not
     * reopen it.
     */
    private int lastPressPosition = 0;
    private void resetTouchState(){
        dismissPopup();

        //状态设置为正常
        normalTouchMode = true;

        if(itemClickCallback != null){
            itemClickCallback.onItemLongClickUp();
        }
    }

    //showPopup逻辑由长按与touch move共同触发
    private void showPopupAt(float screenX, float screenY){
        // The coordinates are the touch point in the RecyclerView's own frame, as
        // findChildViewUnder expects.
        View childView = recyclerView.findChildViewUnder(screenX, screenY);
        if(childView == null){
            return;
        }
        int position = recyclerView.getChildAdapterPosition(childView);
        // A negative position means the view no longer maps to an adapter item.
        if(position >= 0
                && lastPressPosition != position) {
            lastPressPosition = position;

            dismissPopup();

            OtherEmotionConfigEmotionItem itemBean = emotionAdapter.getItemBean(position);
            if (itemBean != null) {
                popupPreview.showAtView(childView);
                popupPreview.setItem(itemBean);
            }
        }
    }

    /**
     * Set on the RecyclerView. In normal mode it passes events on so scrolling and clicks work. In
     * drag mode it consumes them, so the grid does not scroll while the popup follows the finger.
     */
    View.OnTouchListener touchMoveListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                resetTouchState();
            }

            //正常模式下不拦截触摸事件
            if(normalTouchMode){
                return false;
            }

            showPopupAt(motionEvent.getX(), motionEvent.getY());
            return true;
        }
    };

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        popupPreview = new OtherEmotionPreviewPopup(mContext);
        popupPreview.setPriceVisible(false);
        emotionAdapter = new ChatExpressionItemEmotionAdapter(mContext, touchUpListener);
        recyclerView.setAdapter(emotionAdapter);
        emotionAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OtherEmotionConfigEmotionItem itemBean = emotionAdapter.getItemBean(position);
                if(itemBean != null && itemClickCallback != null){
                    itemClickCallback.onItemClick(itemBean);
                }
            }
        });

        emotionAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                OtherEmotionConfigEmotionItem itemBean = emotionAdapter.getItemBean(position);
                if(itemBean != null) {
                    // Enters drag mode so touchMoveListener starts moving the popup.
                    normalTouchMode = false;
                    lastPressPosition = position;

                    dismissPopup();
                    popupPreview.showAtView(view);
                    popupPreview.setItem(itemBean);

                    if (itemClickCallback != null) {
                        // Tells the parent to stop paging until onItemLongClickUp.
                        itemClickCallback.onItemLongClick();
                    }
                }
            }
        });

        //处理长按时候移动Item的问题
        recyclerView.setOnTouchListener(touchMoveListener);
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public interface OnItemClickCallback{
        void onItemClick(OtherEmotionConfigEmotionItem itemBean);
        void onItemLongClick();
        void onItemLongClickUp();
    }

}
