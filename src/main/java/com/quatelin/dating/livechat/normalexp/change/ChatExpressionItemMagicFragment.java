/*
 * Shows one category of paid magic icons in the base fragment's list and reports taps to a
 * callback supplied by the owner. The owner calls setMagicItems and setClickCallback after
 * creating the fragment. initView builds the adapter and its tap handling, then initData shows the
 * price tip and hands the stored list to the adapter.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.MagicIconItem;

import java.util.List;

/**
 * <p>Title:聊天表情魔法方案item显示的内容</p>
 */
public class ChatExpressionItemMagicFragment extends ChatExpressionItemBaseFragment{

    private ChatExpressionItemMagicAdapter adapter;
    private List<MagicIconItem> magicItems;
    /**
     * Read when a tap happens, so it may be set after the view is built; while it is null, taps
     * are dropped.
     */
    private OnItemClickCallback clickCallback;

    //**************************** 继承方法与回调 **************************//

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);

        adapter = new ChatExpressionItemMagicAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MagicIconItem itemBean = adapter.getItemBean(position);
                if(itemBean != null && clickCallback != null){
                    clickCallback.onMagicItemClick(itemBean);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setTipTextRes(R.string.livechat_magicIcon_home_price_desc);
        // The items must be set through setMagicItems before this runs, because setMagicItems only
        // stores the list and this is the only place it reaches the adapter.
        adapter.setData(magicItems);
    }

    //*******************************  Public Methods **************************//
    public void setMagicItems(List<MagicIconItem> items){
        this.magicItems = items;
    }

    public void setClickCallback(OnItemClickCallback callback){
        this.clickCallback = callback;
    }

    //********************************* 回调借口 *************************//
    public interface OnItemClickCallback{
        void onMagicItemClick(MagicIconItem item);
    }
}
