/*
 * Loads a paged CallMe authorization list of the type chosen by the subclass into a
 * pull-to-refresh RecyclerView. loadList stores the next page index in the PageBean and sends the
 * request. Its callback wraps the response and load mode into a MSG_LOAD_LIST message, and
 * handleUiMessage applies it: it replaces rows on initial or refresh loads, appends them on
 * load-more, and otherwise shows an empty view, error view or toast. A refresh broadcast,
 * registered from onAttach to onDetach, and visibility changes trigger reloads. The optional
 * listener hears the total count and the first successful initial load.
 */
package com.quatelin.dating.callServices.callme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.OnGetCallMeListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallMeItem;
import com.quatelin.request.item.CallMeListItem;
import com.quatelin.request.item.HttpRespObject;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CallMeBaseListFragment extends BaseRecyclerViewFragment {
    /**
     * Message code used to hand request results from the callback to handleUiMessage.
     */
    private static final int MSG_LOAD_LIST = 3;

    /**
     * Load modes travel in msg.arg1. Only MODE_INITIAL shows the full loading view and, on
     * failure, the error view; the other modes show a toast instead.
     */
    private static final int MODE_INITIAL = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;

    private CallMeListAdapter adapter;
    /**
     * Set by the first successful initial load, so onLoadDataSuccess fires at most once per
     * fragment instance.
     */
    private boolean hasLoadedSuccess;
    /**
     * Floating add button, shown only while the list has rows; the empty view carries its own add
     * button.
     */
    private Button addButton;

    private OnCallListRefreshListener refreshListener;
    /**
     * Drives refreshOnVisible. Only a non-empty initial load sets it true; an empty result and
     * onDestroy set it false.
     */
    private boolean hasListData = false;

    /**
     * Reloads the first page in refresh mode when the authorization-refresh action arrives, such
     * as the one the detail page sends after a deletion.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if (action.equals("ACTION_AUTHORIZATION_LIST_REFRESH")) {

                loadList(0, MODE_REFRESH);
            }

        }
    };

    /**
     * The button starts hidden and is pinned to the bottom-right corner of the content layout,
     * 36dp tall, with 10dp right and 20dp bottom margins.
     */
    private void addAuthorizationButton(FrameLayout contentLayout){
        addButton = new Button(getActivity());
        addButton.setTextColor(getResources().getColor(R.color.white));
        addButton.setTextSize(14);
        addButton.setPadding(DisplayUtil.dip2px(getActivity(),15), 0, DisplayUtil.dip2px(getActivity(),15), 0);

        addButton.setBackgroundResource(R.drawable.rectangle_conner_18_solid_64bb30);
        addButton.setText(R.string.callme_list_add_authorization);
        addButton.setAllCaps(false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the chooser is not opened twice.
                if(ButtonUtils.isFastDoubleClick(v.getId())){
                    return;
                }

                openLadyChooser();
            }
        });
        addButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dip2px(getActivity(),36));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = DisplayUtil.dip2px(getActivity(), 10);
        params.bottomMargin = DisplayUtil.dip2px(getActivity(), 20);
        contentLayout.addView(addButton, params);
    }

    /**
     * A new empty view is inflated on each call; its btnAdd opens the same chooser as the floating
     * button.
     */
    private View createEmptyView(){
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_emptyview_callme_anthorization, null);
        Button btnAdd = (Button)emptyView.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ButtonUtils.isFastDoubleClick(v.getId())){
                    return;
                }

                openLadyChooser();
            }
        });
        return emptyView;
    }

    /**
     * Contacts and favorites are fetched before the chooser opens. It launches only on success and
     * while the fragment still has an activity; a failure does nothing.
     */
    private void openLadyChooser(){
        CallMeLadyManager manager = new CallMeLadyManager();
        manager.loadLadyList(new CallMeLadyManager.OnGetCallmeLadyListCallback() {
            @Override
            public void onGetCallmeLadyList(boolean success, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> myFavoriteList, boolean contactHasMore, boolean myFavoriteHasMore) {
                if(success){
                    FragmentActivity activity = getActivity();
                    if(activity != null){
                        CallMeLadyChooseActivity.launch(
                                activity,
                                contactList,
                                myFavoriteList,
                                contactHasMore,
                                myFavoriteHasMore);
                    }
                }
            }
        });
    }

    /**
     * The returned type is sent with every list request and reported back through the refresh
     * listener.
     */
    protected abstract RequestJniLoveCall.CallMeListType getListType();

    /**
     * 刷新列表数据
     * @param pageType
     * @param mode 0-initial | 1-pull down refresh | 2-pull up refresh
     */
    private void loadList(int pageType, final int mode){
        // The computed page index is stored in the PageBean before the request is sent, so it
        // reflects the requested page even if the request fails.
        final PageBean pageBean = getPageBean();
        if(mode == MODE_INITIAL) {
            // Refresh and load-more rely on the pull indicator instead of the full loading view.
            showLoadingView();
        }
        int nextPage = pageBean.getNextPager(pageType);
        pageBean.setPageIndex(nextPage);
        // Results are passed on as a message rather than applied here, so view updates happen in
        // handleUiMessage; errmsg is also copied into the message Bundle for the toast path.
        RequestOperator.getInstance().GetCallMeList(nextPage, pageBean.getPageSize(), getListType(), new OnGetCallMeListCallback() {
            @Override
            public void onGetCallMeList(boolean success, String errno, String errmsg, CallMeListItem callMeListItem) {
                HttpRespObject respObject = new HttpRespObject(success, errno, errmsg, callMeListItem);
                Message msg = Message.obtain();
                msg.what = MSG_LOAD_LIST;
                msg.obj = respObject;
                msg.arg1 = mode;
                msg.getData().putString("errmsg", errmsg);
                sendUiMessage(msg);
            }
        });
    }

    /**
     * Paired with unregisterRefreshReceiver; registration happens in onAttach and removal in
     * onDetach.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_AUTHORIZATION_LIST_REFRESH");
        BroadcastManager.registerReceiver(mContext, refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        try {
            // Any IllegalArgumentException from unregistering is logged and ignored, so onDetach
            // carries on.
            BroadcastManager.unregisterReceiver(mContext, refreshReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the empty view's add button only while the empty container is visible and populated;
     * otherwise it returns null.
     */
    public View getEmptyAddButton(){
        if(emptyContainer.getVisibility() == View.VISIBLE && emptyContainer.getChildCount() > 0){
            return emptyContainer.findViewById(R.id.btnAdd);
        }
        return null;
    }

    public void setRefreshListener(OnCallListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch(msg.what){
            case MSG_LOAD_LIST:
                // The list view is shown for every result, including failures, before the outcome
                // is examined.
                showListView();
                HttpRespObject httpRsp = (HttpRespObject)msg.obj;
                if(httpRsp.isSuccess) {
                    CallMeListItem result = (CallMeListItem) httpRsp.data;
                    PageBean pageBean = getPageBean();
                    // The total is stored first because stopRefreshing compares the adapter size
                    // against it.
                    pageBean.setDataCount(result.dataCount);
                    switch (msg.arg1){
                        case MODE_INITIAL:
                        case MODE_REFRESH:
                            // Example: a first page with zero items clears the adapter, hides the
                            // floating button and shows the empty view with its own add button.
                            if(result.callList != null && result.callList.length > 0) {
                                adapter.updateData(Arrays.asList(result.callList), false);
                                if(msg.arg1 == MODE_INITIAL) {
                                    hasListData = true;
                                }

                                addButton.setVisibility(View.VISIBLE);
                            }else{
                                hasListData = false;
                                adapter.setData(null);
                                addButton.setVisibility(View.GONE);
                                showEmptyView(createEmptyView());
                            }
                            break;
                        case MODE_LOAD_MORE:
                            // A true second argument appends the page to the rows already shown.
                            adapter.updateData(Arrays.asList(result.callList), true);
                            break;
                    }

                    // The total count is reported after initial and refresh loads but not after
                    // load-more, because the total does not change between pages.
                    if(msg.arg1 == MODE_INITIAL || msg.arg1 == MODE_REFRESH){
                        if(this.refreshListener != null){
                            refreshListener.onUpdateListCount(getListType(), result.dataCount);
                        }
                    }

                    // Example: the first successful initial load reports whether any rows exist;
                    // later initial loads, such as on re-visibility, report nothing.
                    if(msg.arg1 == MODE_INITIAL && !hasLoadedSuccess){
                        hasLoadedSuccess = true;
                        if(this.refreshListener != null){
                            refreshListener.onLoadDataSuccess(getListType(), adapter.getItemCount() > 0);
                        }
                    }
                }else{
                    // A failed initial load replaces the list with the error view, whose retry
                    // leads to onRetryClick. A failed refresh or load-more keeps the current rows
                    // and shows errmsg as a toast.
                    if(msg.arg1 == MODE_INITIAL) {
                        showErrorView();
                    }else{
                        String errmsg = msg.getData().getString("errmsg");
                        Activity activity = getActivity();
                        if(activity != null){
                            ToastUtil.showToast(activity, errmsg);
                        }
                    }
                }
                break;
        }

        // Runs after every message, so pull indicators stop and the pull-up state is recomputed
        // even on failure.
        stopRefreshing();
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load runs after the base class has set up its data.
        loadList(0, MODE_INITIAL);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        adapter = new CallMeListAdapter(getActivity());
        // Tapping a row opens the detail page for that item's order id and lady id.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                CallMeItem item = adapter.getItemBean(position);
                CallMeDetailActivity.launch(getActivity(), item.orderId, item.womanId);
            }
        });

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        refreshRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);

        //设置retry按钮文本
        setRetryButtonTitle(getString(R.string.common_refresh));

        //中间布局
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);

        // Added last so the button sits above the list inside the root layout.
        addAuthorizationButton(getRootLayout());
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // With clearCache false, this reloads only when hasListData is false, as after a failed
        // initial load; if list data already exists, nothing is requested.
        refreshOnVisible(false);
    }

    @Override
    public void stopRefreshing() {
        super.stopRefreshing();

        // Example: with a total of 25 and 25 rows loaded, pull-up is disabled; with 20 rows
        // loaded, it stays enabled.
        setPullUpDisabled(adapter.getItemCount() >= getPageBean().getDataCount());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag makes a later refreshOnVisible run a full initial load.
        hasListData = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterRefreshReceiver();
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();

        loadList(0, MODE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();

        // The current row count is passed as pageType, so getNextPager works out the following
        // page from what is already shown.
        loadList(adapter.getItemCount(), MODE_LOAD_MORE);
    }

    /**
     * 页面切换回可见状态时触发
     */
    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Becoming visible again always does a full initial reload, with the loading view and a
        // first-page replace.
        loadList(0, MODE_INITIAL);
    }

    /**
     * No data loaded leads to an initial load; data with clearCache true leads to a refresh; data
     * with clearCache false loads nothing.
     */
    public void refreshOnVisible(boolean clearCache){
        if(hasListData){
            if(clearCache) {
                loadList(0, MODE_REFRESH);
            }
        }else{
            loadList(0, MODE_INITIAL);
        }
    }

    /**
     * Implemented by the host to receive each list type's total count and whether the first
     * initial load found any authorization.
     */
    public interface OnCallListRefreshListener{
        void onLoadDataSuccess(RequestJniLoveCall.CallMeListType listType, boolean hasAuthorization);
        void onUpdateListCount(RequestJniLoveCall.CallMeListType listType, int count);
    }
}
