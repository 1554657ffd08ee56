/*
 * Shows the user's flower-gift delivery records in a pull-to-refresh list and handles the row
 * actions raised by DeliveryList2024Adapter. Every load goes through requestDeliveryList, whether
 * from onActivityCreated, retry, pull-down or a later resume. Its callback wraps the reply in an
 * HttpRespObject and posts it as a WHAT_DELIVERY_LIST message, which handleUiMessage then applies
 * to the views. A successful non-empty reply replaces the adapter data and re-attaches the header.
 * An empty or failed reply changes the screen only when the list holds nothing yet. The headView
 * and headViewAdded pair keep the header attached at most once and keep the adapter's head count
 * in step.
 */
package com.quatelin.dating.flowergift.delivery;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.flowergift.dialog.DeliveryListBubbleDialog;
import com.quatelin.dating.flowergift.dialog.FlowerGiftSendSameEmptyDialog;
import com.quatelin.dating.flowergift.sendTheSame.SendTheSameGiftActivity;
import com.quatelin.dating.flowergift.view.DeliveryListHeadView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnGetMyDeliveryListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;
import com.quatelin.request.item.HttpRespObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Description: 给花送货物流列表
 */
public class DeliveryList2024Fragment extends BaseRecyclerViewFragment implements OnDeliveryItemEvent2024Listener {

    /**
     * Message code for the delivery-list reply; requestDeliveryList sets it and handleUiMessage
     * switches on it.
     */
    private static final int WHAT_DELIVERY_LIST = 1;
    private DeliveryList2024Adapter adapter;
    private View headView;
    /**
     * True while headView is attached to the RecyclerView; addHeadView and removeHeadView check it
     * so the header is never added twice and the adapter's head count stays matched.
     */
    private boolean headViewAdded = false;

    /**
     * Cleared by the first onResume, so only later resumes reload; the first load is started from
     * onActivityCreated.
     */
    private boolean isFirstResume = true; //首次加载

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Drops the reply once the fragment is no longer attached to an activity, before any view
        // or adapter work.
        if (getActivity() == null) return;
        showListView();
        HttpRespObject result = (HttpRespObject) msg.obj;
        switch (msg.what) {
            case WHAT_DELIVERY_LIST:
                if(result.isSuccess){
                    DeliveryItem[] items = (DeliveryItem[]) result.data;
                    // A null array counts as zero records, so it takes the empty branch instead of
                    // reaching Arrays.asList.
                    int count = items != null ? items.length : 0;
                    //有物流数据
                    if(count > 0) {
                        //刷新
                        adapter.setData(Arrays.asList(items));
                        //添加头部文案
                        removeHeadView();
                        // Removing and then adding re-attaches the header on every non-empty
                        // refresh: if it was attached, remove detaches it and sets the head count
                        // to 0, then add attaches it again and sets 1.
                        addHeadView();
                    }else {
                        //暂无物流
                        //已存在列表数据直接忽略
                        if(adapter.getItemCount() == 0){
                            //空数据
                            showEmptyViewWithParams(createEmptyView(), new LinearLayout.LayoutParams(-1, -1));
                        }
                    }
                } else{
                    // With nothing listed yet, a failure swaps in the error view with its retry;
                    // with rows already shown they stay, and only the server message is toasted.
                    if(adapter.getItemCount() == 0){
                        showErrorView();
                    } else {
                        ToastUtil.showToast(getContext(), result.errMsg);
                    }
                }
                // Runs on success and on failure, so the pull-down spinner stops either way.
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
        // Plain vertical list; pull-up is turned off below because each request loads the whole
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        refreshRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);

        adapter = new DeliveryList2024Adapter(getContext());
        adapter.setListener(this);
        refreshRecyclerView.setAdapter(adapter);

        setPullUpDisabled(true);
        setEmptyBackground(R.color.white);
        setInitBackground(R.color.white);
        // Content sits on a grey background, while the empty and initial states use white.
        setContentBackground(R.color.color_F2F2F2);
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
    public void onSendSame(DeliveryItem deliveryItem, int position) {
        Log.i("DevTag", "Send Same + " + position);
        // Keeps only non-null gifts flagged isDisplay, e.g. three gifts with one not flagged give
        // a two-item list; with no gifts at all, missCartList stays null.
        ArrayList<DeliveryFlowerGiftItem> missCartList = null;
        if(deliveryItem != null && deliveryItem.giftList != null && deliveryItem.giftList.length > 0) {
            missCartList = new ArrayList<>();
            for (DeliveryFlowerGiftItem gift : deliveryItem.giftList) {
                if(gift != null && gift.isDisplay) {
                    missCartList.add(gift);
                }
            }
        }
        // When ListUtils.isList rejects the filtered list, the user is offered the gift store
        // instead of the send-same screen.
        if(ListUtils.isList(missCartList)) {
            SendTheSameGiftActivity.start(mContext, missCartList);
        } else {
            //无礼品或已下架
            showGoToStoreDialog();
        }
    }

    @Override
    public void onSendSameQuestion(View view, int position) {
        // The bubble dialog is given the tapped view through setClickedView before it is shown.
        final DeliveryListBubbleDialog dialog = new DeliveryListBubbleDialog(mContext);
        dialog.setClickedView(view);
        dialog.show();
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
        // The reply is not applied here; it is wrapped with its error number and message into an
        // HttpRespObject and handed to handleUiMessage through sendUiMessage.
        RequestOperator.getInstance().GetMyDeliveryList(new OnGetMyDeliveryListCallback() {
            @Override
            public void onGetMyDeliveryList(boolean isSuccess, String errno, String errmsg, DeliveryItem[] items, final int hasBundle) {
                HttpRespObject result = new HttpRespObject(isSuccess, errno, errmsg, items);
                Message msg = Message.obtain();
                msg.what = WHAT_DELIVERY_LIST;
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
        // Reset even when nothing was attached, so the flag is false after any call.
        headViewAdded = false;
    }

    //创建包裹列表是否有打包内容提示文案
    private void addHeadView() {
        //不重复添加
        if(!headViewAdded) {
            // The header view is built once and reused on later attaches.
            if(headView == null){
                headView = new DeliveryListHeadView(mContext);
            }
            refreshRecyclerView.getRecyclerView().addHeaderView(headView);
            adapter.setHeadViewCount(1);
        }
        headViewAdded = true;
    }

    /**
     * 创建列表空页面
     */
    private View createEmptyView(){
        // The text is built as the description, one space, then the guide; only the guide part is
        // underlined and clickable.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_emptyview_giftflower_delivery, null);
        TextView tvDes = view.findViewById(R.id.tvDes);
        String desc = getResources().getString(R.string.giftflower_deliverylist_empty_desc);
        desc = desc + " " + getResources().getString(R.string.giftflower_deliverylist_empty_guide);
        SpannableString spannableString = new SpannableString(desc);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the guide closes the hosting activity.
                getActivity().finish();
            }
        };
        // The guide starts at the description length plus the space, e.g. a 20-char description
        // and a 10-char guide give a total length of 31 and a span from 21 to 31.
        int start = getResources().getString(R.string.giftflower_deliverylist_empty_desc).length() + 1;
        int length = desc.length();
        spannableString.setSpan(new UnderlineSpan(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setText(spannableString);
        tvDes.setLinkTextColor(mContext.getResources().getColor(R.color.blue_color));
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onActivityCreated, which has already requested the list; later
        // resumes, such as returning from another screen, show loading and reload.
        if(!isFirstResume){
            showLoadingView();
            requestDeliveryList();
        } else {
            isFirstResume = false;
        }
    }

    //前往女优礼品商店弹窗
    private void showGoToStoreDialog() {
        FlowerGiftSendSameEmptyDialog flowerGiftSendSameEmptyDialog = new FlowerGiftSendSameEmptyDialog(mContext) {
            @Override
            public void onContinueShopping() {
                // Starts the store list with the dialog's context, then finishes the activity
                // hosting this delivery page.
                FlowersStoreListActivity.start(context);
                //关闭给花物流页面
                getActivity().finish();
            }
        };
        flowerGiftSendSameEmptyDialog.show();
    }
}
