/*
 * Page for the free expressions: it shows them in the list set up by the base fragment and passes
 * the tapped expression's value to the hosting activity. The owner supplies the list through
 * setFreeItems. initView wires the adapter and tap handling, then initData hides the tip and hands
 * the list to the adapter.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;

import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class ChatExpressionItemMagicFreeFragment extends ChatExpressionItemBaseFragment{

    private static final int SPAN_COUNT = 6;

    private ChatExpressionItemMagicFreeAdapter adapter;
    private List<ExpressionTypeBean> freeItems;

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        adapter = new ChatExpressionItemMagicFreeAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                ExpressionTypeBean typeBean = adapter.getItemBean(position);
                if(typeBean != null){
                    // Only ChatActivity and CamShareActivity2020 hosts are handled; under any
                    // other host a tap does nothing.
                    if(mContext instanceof  ChatActivity){
                        ((ChatActivity)mContext).onFreeExpressionClick(typeBean.value);
                    }else if(mContext instanceof CamShareActivity2020){
                        ((CamShareActivity2020)mContext).insertExpression(typeBean.value);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setTipVisible(false);
        adapter.setData(freeItems);
    }

    @Override
    protected int getSpanCount(){
        return SPAN_COUNT;
    }

    public void setFreeItems(List<ExpressionTypeBean> items){
        this.freeItems = items;
    }
}
