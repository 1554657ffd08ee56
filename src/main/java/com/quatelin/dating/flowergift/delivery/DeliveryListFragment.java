/*
 * Shows the user's flower-gift delivery records with DeliveryListAdapter, and opens a dialog
 * explaining a record's status when its status text is tapped. Loads start from onActivityCreated,
 * retry, pull-down and onReVisible. Each goes through requestDeliveryList, whose callback posts
 * the reply and the hasBundle value as a WHAT_DELIVERY_LIST message for handleUiMessage. A
 * successful reply always replaces the whole list held in deliveryItems, shows the empty view when
 * no records came back, and attaches the header only when hasBundle is positive. A failed reply
 * shows the error view whether or not rows are listed.
 */
package com.quatelin.dating.flowergift.delivery;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnGetMyDeliveryListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;
import com.quatelin.request.item.HttpRespObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 给花送货物流列表
 */
public class DeliveryListFragment extends BaseRecyclerViewFragment
        implements OnDeliveryItemEventListener {

    private static final int WHAT_DELIVERY_LIST = 1;

    private DeliveryListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each successful reply.
     */
    private List<DeliveryItem> deliveryItems = new ArrayList<>();
    private View headView;
    private boolean headViewAdded = false;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (getActivity() == null) return;
        showListView();
        HttpRespObject result = (HttpRespObject) msg.obj;
        switch (msg.what) {
            case WHAT_DELIVERY_LIST:
                if(result.isSuccess){
                    // Cleared before refilling so a reply replaces the list instead of appending
                    // to it; null data leaves the list empty.
                    deliveryItems.clear();
                    if(result.data != null) {
                        DeliveryItem[] items = (DeliveryItem[]) result.data;
                        deliveryItems.addAll(Arrays.asList(items));
                    }
                    adapter.setData(deliveryItems);

                    // Checked after setData, so a reply with zero records shows the empty view.
                    if(adapter.getItemCount() == 0){
                        //空数据
                        showEmptyViewWithParams(createEmptyView(), new LinearLayout.LayoutParams(-1, -1));
                    }

                    // arg1 carries hasBundle; a value above zero shows the header, and zero or
                    // below removes it.
                    if(msg.arg1 > 0) {
                        //添加头部文案
                        addHeadView();
                    } else {
                        removeHeadView();
                    }
                } else{
                    // A failure shows the error view even when rows are already listed.
                    showErrorView();
                }
                stopRefreshing();
                break;
        }
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        showLoadingView();
        requestDeliveryList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);

        adapter = new DeliveryListAdapter(getContext());
        adapter.setEventListener(this);
        refreshRecyclerView.setAdapter(adapter);

        setPullUpDisabled(true);
        setEmptyBackground(R.color.white);
        setInitBackground(R.color.white);
        //加载物流列表数据
        requestDeliveryList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onGiftClicked(DeliveryFlowerGiftItem deliveryFlowerGiftItem) {

    }

    @Override
    public void onStatusClicked(DeliveryItem deliveryItem) {
        // Status taps from the adapter open the explanation dialog for that record.
        showStatusDialog(deliveryItem);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        //加载物流列表数据
        requestDeliveryList();
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
    }

    /**
     * 请求物流列表
     */
    private void requestDeliveryList() {
        RequestOperator.getInstance().GetMyDeliveryList(new OnGetMyDeliveryListCallback() {
            @Override
            public void onGetMyDeliveryList(boolean isSuccess, String errno, String errmsg, DeliveryItem[] items, final int hasBundle) {
                HttpRespObject result = new HttpRespObject(isSuccess, errno, errmsg, items);
                Message msg = Message.obtain();
                msg.what = WHAT_DELIVERY_LIST;
                // hasBundle travels in arg1 so handleUiMessage can decide on the header.
                msg.arg1 = hasBundle;
                msg.obj = result;
                sendUiMessage(msg);
            }
        });
    }

    //移除包裹列表提示文案
    private void removeHeadView() {
        if(headViewAdded && headView != null){
            refreshRecyclerView.getRecyclerView().removeHeaderView(headView);
            adapter.setHeadViewCount(0);
        }
        headViewAdded = false;
    }

    //创建包裹列表是否有打包内容提示文案
    private void addHeadView() {
        //不重复添加
        if(!headViewAdded) {
            // A fresh header is inflated on each attach and replaces the one held in headView.
            headView = getActivity().getLayoutInflater().inflate(R.layout.view_giftflower_delivery_header, null, false);
            refreshRecyclerView.getRecyclerView().addHeaderView(headView);
            adapter.setHeadViewCount(1);
        }
        headViewAdded = true;
    }

    /**
     * 创建列表空页面
     */
    private View createEmptyView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_emptyview_giftflower_delivery, null);
        TextView tvDes = view.findViewById(R.id.tvDes);
        String desc = getResources().getString(R.string.giftflower_deliverylist_empty_desc);
        desc = desc + " " + getResources().getString(R.string.giftflower_deliverylist_empty_guide);
        SpannableString spannableString = new SpannableString(desc);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getActivity().finish();
            }
        };
        // The guide starts after the description and its one space, e.g. a 12-char description
        // gives start 13.
        int start = getResources().getString(R.string.giftflower_deliverylist_empty_desc).length() + 1;
        int length = desc.length();
        spannableString.setSpan(new UnderlineSpan(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setText(spannableString);
        tvDes.setLinkTextColor(mContext.getResources().getColor(R.color.blue_color));
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Each time the page becomes visible again, it shows loading and requests the whole list
        // anew.
        showLoadingView();
        requestDeliveryList();
    }

    /**
     * 弹出配送状态说明Dialog
     */
    private void showStatusDialog(DeliveryItem deliveryItem) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomTheme_SimpleDialog);
        View view = View.inflate(mContext, R.layout.dialog_delivery_status_qn, null);

        TextView tvOrderTitle = (TextView) view.findViewById(R.id.tv_order_title);
        // Empty strings fill the title when no record is given.
        String status = "";
        String order = "";
        if(deliveryItem != null){
            order = deliveryItem.orderNumber;
            status = deliveryItem.statusTitle;
        }
        // The title format receives the order number first, then the status.
        tvOrderTitle.setText(getString(R.string.delivery_status_terms_title, order, status));

        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        // Parsed with Html.fromHtml so HTML tags in the string are rendered.
        tvMsg.setText(Html.fromHtml(getString(R.string.delivery_status_terms)));

        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);  //设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
        // Window attributes are changed after show: the height wraps content and the width is 90%
        // of the screen width truncated to int, e.g. a 1080 px screen gives 972 px.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //宽度设置为屏幕的0.9
        p.width = (int) (DisplayUtil.getScreenWidth(mContext) * 0.9);
        dialogWindow.setAttributes(p);
    }
}
