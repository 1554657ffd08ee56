/*
 * Shows the user's gift cart in a pull-to-refresh list and turns the adapter's row actions (change
 * quantity, delete, check out, continue shopping) into server requests. Each request callback
 * wraps its result in an HttpRespObject and passes it as a Message to sendUiMessage.
 * handleUiMessage then switches on msg.what to refill the list, show the empty or error view,
 * settle the quantity sync, or open checkout. A quantity change is bracketed by giftSynManager:
 * startSync runs before the request, and onSynSuccess or onSynFailure runs once the result comes
 * back. The cart reloads on resume only while the list is empty.
 */
package com.quatelin.dating.flowergift.mycart;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowersContinueShoppingRouter;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.flowergift.checkout.CheckOutActivity;
import com.quatelin.dating.flowergift.view.MyCartEmptyView;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnGetMyCartListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CheckOutItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.MyCartItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCartListFragment extends BaseRecyclerViewFragment implements OnCartEventListener {

    private static final int MAX_CART_ITEMS = 100;

    /**
     * Message codes read by handleUiMessage; MSG_CHANGE_SUCCESS and MSG_CHANGE_FAILED are both
     * chosen by the same quantity-change callback, based on its success flag.
     */
    private static final int MSG_CART_LOADED = 1;
    private static final int MSG_CHANGE_SUCCESS = 2;
    private static final int MSG_CHANGE_FAILED = 3;
    private static final int MSG_DEL_GIFT = 4;
    private static final int MSG_CHECKOUT = 5;

    private MyCartAdapter adapter;

    private String tag = "MyCartListFragment";
    /**
     * One list reused for every load: it is cleared and refilled on each MSG_CART_LOADED and then
     * handed to the adapter.
     */
    private List<MyCartItem> cartItems = new ArrayList<>();
    /**
     * Optional host callback told the group count after every load; set through
     * setCartEventListener and cleared in onDestroy.
     */
    private onCartEventListener cartEventListener;
    /**
     * Created in onActivityCreated and shared with the adapter, so the fragment and the rows work
     * on the same quantity-sync state.
     */
    private MyCartGiftsSynManager giftSynManager;

    /**
     * Receives cartItems.size() after a successful load and 0 after a failed one.
     */
    public interface onCartEventListener{
        void onGroupsSumRefresh(int groupsSum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The assignment inside the call sets tag to the simple class name before the log line is
        // written.
        Log.d(tag = MyCartListFragment.class.getSimpleName(), "onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must exist before the adapter is built, because the adapter takes it in its constructor.
        giftSynManager = new MyCartGiftsSynManager();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);

        adapter = new MyCartAdapter(getContext(), giftSynManager);
        // The fragment handles the adapter's row events itself, through its OnCartEventListener
        // methods below.
        adapter.setListener(this);
        this.refreshRecyclerView.setAdapter(adapter);
        // 设置间距
        SpacingDecoration spacingDecoration = new SpacingDecoration(0, getResources().getDimensionPixelSize(R.dimen.dimen_size_10dp), false);
        this.refreshRecyclerView.getRecyclerView().addItemDecoration(spacingDecoration);

        // 禁止上拉刷新
        refreshRecyclerView.setCanPullUp(false);
        refreshRecyclerView.setBackgroundResource(R.color.bg_activity_grey);

        emptyContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 列表为空时重新加载
        if (adapter != null && adapter.getItemCount() == 0) {
            // Only an empty list triggers a reload, so coming back to a filled cart keeps its rows
            // without a request.
            loadCart(false);
        }
    }

    /**
     * Builds the empty-cart view. Its description carries a clickable link that opens the flower
     * store list.
     */
    private View createEmptyView() {
        // 设置样式;
        String tipDes = mContext.getResources().getString(R.string.my_cart_empty_des);
        SpannableString spannableString = new SpannableString(tipDes);

        String link = mContext.getResources().getString(R.string.my_cart_empty_des_link);
        // The span covers the first occurrence of the link text inside the description. For
        // example, link text starting at index 20 with length 10 covers characters 20 to 30.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FlowersStoreListActivity.start(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour follows the current website's site colour rather than a fixed
                // colour resource.
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        }, tipDes.indexOf(link), tipDes.indexOf(link) + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MyCartEmptyView emptyView = new MyCartEmptyView(mContext);
        emptyView.setDesc(spannableString);
        // MATCH_PARENT on both axes lets the empty view fill the empty container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        return emptyView;
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadCart(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadCart(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadCart(true);
    }

    /**
     * When isPullUp is false, the full loading view replaces the list first; a pull-up keeps the
     * list on screen. Either way the result arrives as MSG_CART_LOADED.
     */
    private void loadCart(boolean isPullUp){
        if (!isPullUp) {
            showLoadingView();
        }

        RequestOperator.getInstance().GetMyCartList(new OnGetMyCartListCallback() {
            @Override
            public void onGetMyCartList(boolean success, String errno, String errmsg, MyCartItem[] myCartItems, int ladyGiftGroupCount) {
                // Packs the callback values so handleUiMessage can read them back from msg.obj.
                HttpRespObject resultObj = new HttpRespObject(success, errno, errmsg, myCartItems);
                Message msg = Message.obtain();
                msg.what = MSG_CART_LOADED;
                msg.obj = resultObj;
                sendUiMessage(msg);
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Drops results that arrive after the fragment has lost its activity, before any view or
        // context is touched.
        if(getActivity() == null){
            return;
        }
        // Runs for every message code, so change, delete and checkout results also switch from the
        // loading view back to the list.
        showListView();

        // Every message sent in this class carries an HttpRespObject in obj, so this cast holds
        // for each case.
        HttpRespObject resultObj = (HttpRespObject)msg.obj;
        switch (msg.what){
            case MSG_CART_LOADED: {
                // Cleared even when the load failed, so a failure leaves an empty adapter behind
                // the error view.
                cartItems.clear();
                if(resultObj.data != null){
                    MyCartItem[] fresFavoriteContactItem = (MyCartItem[]) resultObj.data;
                    this.cartItems.addAll(Arrays.asList(fresFavoriteContactItem));
                }
                this.adapter.setData(this.cartItems);
                if(resultObj.isSuccess) {
                    if(cartEventListener != null){
                        // The group count is the number of items returned; for example, an array
                        // of 3 items reports 3.
                        cartEventListener.onGroupsSumRefresh(cartItems != null ? cartItems.size():0);
                    }

                    // The empty view appears only after a successful load with zero rows; a failed
                    // load shows the error view instead.
                    if (adapter.getItemCount() == 0) {
                        showEmptyView(createEmptyView());
                    }
                }else{
                    if(cartEventListener != null){
                        cartEventListener.onGroupsSumRefresh(0);
                    }
                    showErrorView();
                }
                break;
            }
            case MSG_CHANGE_SUCCESS:{
                // On success the server already holds the new quantity, so the sync manager only
                // settles and the list is not reloaded.
                giftSynManager.onSynSuccess();
                break;
            }
            case MSG_CHANGE_FAILED:{
                // On failure the server's message is shown, and the cart is reloaded so the rows
                // show the server's real quantities again. Then the sync manager is told.
                ToastUtil.showToast(mContext, resultObj.errMsg);
                loadCart(false);
                giftSynManager.onSynFailure();

                break;
            }
            case MSG_DEL_GIFT:{
                if(resultObj.isSuccess){
                    // A successful delete reloads the whole cart rather than removing the row
                    // locally.
                    loadCart(false);
                }else{
                    ToastUtil.showToast(mContext, resultObj.errMsg);
                }
                break;
            }
            case MSG_CHECKOUT:{
                if(resultObj.isSuccess){
                    // A successful response without checkout data neither navigates nor sends the
                    // analytics event.
                    if(resultObj.data != null){
                        CheckOutItem checkOutItem = (CheckOutItem) resultObj.data;
                        // Opens checkout for the woman named in the response, then records the
                        // checkout entrance event.
                        CheckOutActivity.start(
                                mContext, checkOutItem.womanInfo.womanId,
                                checkOutItem.womanInfo.womanName,
                                checkOutItem.womanInfo.womanPhotoUrl
                        );
                        AnalyticsManager.getInstance().sendEvent("giftcheckout_entrance_tracking", "21004", "Store.Cart");
                    }
                }else{
                    ToastUtil.showToast(mContext, resultObj.errMsg);
                }
                break;
            }
        }
        // 停止刷新
        stopRefreshing();
    }

    /**
     * Call this before the first load completes if the host needs the first group count.
     */
    public void setCartEventListener(onCartEventListener cartEventListener) {
        this.cartEventListener = cartEventListener;
    }

    @Override
    public void onChangeGiftSum(String womanId, String glId, int oldSum, int newSum) {
        // startSync records both the old and the new sum before the request, while the request
        // itself sends only newSum.
        giftSynManager.startSync(womanId, glId, oldSum, newSum);
        RequestOperator.getInstance().ChangeCartGiftNumber(womanId, glId, newSum, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean success, String errno, String errmsg) {
                HttpRespObject resultObj = new HttpRespObject(success, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = success ? MSG_CHANGE_SUCCESS : MSG_CHANGE_FAILED;
                msg.obj = resultObj;
                sendUiMessage(msg);
            }
        });
    }

    // 结算购物车
    @Override
    public void onCheckout(MyCartItem item) {
        // Checkout is requested by the item's womanId alone; the result comes back as
        // MSG_CHECKOUT.
        RequestOperator.getInstance().CheckOutCartGift(item.womanId, new OnCheckOutCartGiftCallback() {
            @Override
            public void onCheckOutCartGift(boolean success, String errno, String errmsg, CheckOutItem checkOutItem) {
                HttpRespObject resultObj = new HttpRespObject(success, errno, errmsg, checkOutItem);
                Message msg = Message.obtain();
                msg.what = MSG_CHECKOUT;
                msg.obj = resultObj;
                sendUiMessage(msg);
            }
        });
    }

    @Override
    public void onDelGift(String womanId, String glId) {
        // The result comes back as MSG_DEL_GIFT, which reloads the cart on success or shows the
        // error message.
        RequestOperator.getInstance().RemoveCartGift(womanId, glId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean success, String errno, String errmsg) {
                HttpRespObject resultObj = new HttpRespObject(success, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = MSG_DEL_GIFT;
                msg.obj = resultObj;
                sendUiMessage(msg);
            }
        });
    }

    @Override
    public void onContinueShop(MyCartItem item) {
        // A null item is ignored; otherwise continue-shopping opens for the item's woman with the
        // flag set to false.
        if (item != null) {
            FlowersContinueShoppingRouter.openContinueShoppingWithFlag(mContext, item.womanId, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listeners held by the sync manager and by this fragment, so a destroyed
        // fragment stops calling into them.
        giftSynManager.clearListeners();
        cartEventListener = null;
    }
}
