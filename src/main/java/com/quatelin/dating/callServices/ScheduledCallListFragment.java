/*
 * Shows one paged list of scheduled calls. The list type comes from the fragment arguments as an
 * enum ordinal and picks the search type of the request. Request callbacks post their results as
 * Messages with sendUiMessage, and handleUiMessage updates the adapter and the empty or error
 * views. After every full reload, whether it succeeded or not, it queries the counts and passes
 * them to the listener. Paging state is shared by requestList, the list callback and
 * stopRefreshing, and stopRefreshing disables pull-up once the adapter holds totalCount items. The
 * listener hears onLoadDataSuccess once per instance, after the first successful full load.
 */
package com.quatelin.dating.callServices;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.adapter.ScheduledCallListAdapter;
import com.quatelin.dating.callServices.bean.ScheduledCallDetailBean;
import com.quatelin.dating.callServices.bean.ScheduledCallItemBean;
import com.quatelin.dating.callServices.bean.ScheduledCallListResult;
import com.quatelin.dating.callServices.bean.ScheduledCallListType;
import com.quatelin.dating.emf.EMFEmptyView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnQueryLoveCallListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallUseStatusItem;
import com.quatelin.request.item.LoveCall;
import com.quatelin.request.item.MyTimeZoneItem;
import com.quatelin.request.item.OtherGetCountItem;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约列表(单个列表)
 */
public class ScheduledCallListFragment extends BaseRecyclerViewFragment {

    /**
     * Argument key holding the ordinal of the ScheduledCallListType.
     */
    private static final String KEY_INDEX = "index";

    // 接口参数的分页数量
    private static final int CALL_PAGE_SIZE = 20;

    // UI消息
    private static final int MSG_LIST_RESULT = 11;
    /**
     * Both message codes carry a RequestBaseResponse in msg.obj, which handleUiMessage casts
     * without checking.
     */
    private static final int MSG_COUNT_RESULT = 12;

    /**
     * 外部监听
     */
    public interface OnScheduleCallListListener {
        // 计数更新
        void onUpdateListCount(ScheduledCallListType listType, int pendingList, int bookingList);
        // 数据加载完毕
        void onLoadDataSuccess(ScheduledCallListType listType, boolean hasData);
    }

    // 预约列表类型
    private ScheduledCallListType listType;
    // 适配器
    private ScheduledCallListAdapter adapter;

    // 分页相关
    private int pageIndex;
    /**
     * Server total from the latest list callback; it starts at 0 and is overwritten even when that
     * request failed.
     */
    private int totalCount;
    /**
     * Mode of the latest request; the handler reads it to decide between append and replace, so
     * overlapping requests share one value.
     */
    private boolean isLoadMore;
    // 是否加载过数据
    private boolean hasLoaded2;
    // 额度状态
    private CallUseStatusItem callUseStatus;
    // 数据加载监听
    private OnScheduleCallListListener listener;

    /**
     * 创建实例
     * @param listType
     */
    public static ScheduledCallListFragment newInstance(ScheduledCallListType listType){
        // The type travels as its ordinal and is mapped back in handlerBundleData.
        ScheduledCallListFragment fragment = new ScheduledCallListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, listType.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 外部刷新当前列表
     */
    public void refresh(){
        // Reloads from page 0, replacing the current rows.
        requestList(false);
    }

    /**
     * 设置数据加载监听
     * @param listener
     */
    public void setListener(OnScheduleCallListListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        RequestBaseResponse httpRespObject = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_LIST_RESULT:{
                // queryCallList always builds a result body, so this is non-null even for a failed
                // request.
                ScheduledCallListResult body = (ScheduledCallListResult) httpRespObject.body;
                // Updated before the success check, so a failed response can set the status to
                // whatever it carried, null included.
                callUseStatus = body.callUseStatusItem;
                if(httpRespObject.isSuccess){
                    // buildItemBeans returns null for a null or empty array, so an empty page
                    // falls to the else branch.
                    if (ListUtils.isList(body.itemBeans)) {
                        showListView();
                        showContentView();
                        adapter.updateData(body.itemBeans, isLoadMore);
                    }else{
                        // An empty load-more page keeps the rows already shown; only a full reload
                        // clears them and shows the empty view.
                        if(!isLoadMore){
                            adapter.setData(null);
                            showEmptyView(createEmptyView());
                        }
                    }

                    // hasLoaded2 is never cleared, so only the first successful full reload
                    // reports whether data exists.
                    if(!isLoadMore && !hasLoaded2){
                        hasLoaded2 = true;
                        if(null != listener){
                            listener.onLoadDataSuccess(listType, adapter.getItemCount() > 0);
                        }
                    }

                }else{
                    // A failed load-more gives its page back so that the next pull-up asks again.
                    if(isLoadMore && pageIndex > 0){
                        pageIndex --;
                    }
                    // The error view replaces the list only when nothing is shown; otherwise the
                    // rows stay and the message is toasted.
                    if(0 == adapter.getItemCount()) {
                        showErrorView();
                    }else{
                        ToastUtil.showToast(getContext(), httpRespObject.errmsg);
                    }
                }

                // Recomputes whether pull-up is allowed from the new item count and totalCount.
                stopRefreshing();

                // Counts are refreshed after every full reload, failed ones included, but never
                // after a load-more.
                if(!isLoadMore) {
                    queryCallCount();
                }
            }break;
            case MSG_COUNT_RESULT:{
                OtherGetCountItem body = (OtherGetCountItem) httpRespObject.body;
                if(httpRespObject.isSuccess && null != body){
                    if(null != listener){
                        // callRequestNum goes to the pendingList parameter and callToCallNum to
                        // bookingList.
                        listener.onUpdateListCount(listType, body.callRequestNum, body.callToCallNum);
                    }
                }
            }break;
            default:break;
        }
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        // Missing arguments fall back to ordinal 0; an ordinal outside the enum range makes
        // values()[index] throw ArrayIndexOutOfBoundsException.
        int index = 0;
        if(null != bundle && bundle.containsKey(KEY_INDEX)){
            index = bundle.getInt(KEY_INDEX, 0);
        }
        listType = ScheduledCallListType.values()[index];
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays until the first list message replaces it with the list, the empty
        // view or the error view.
        showLoadingView();   //初始化默认数据请求
        requestList(false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //数据适配器
        adapter = new ScheduledCallListAdapter(mContext, listType);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ScheduledCallItemBean itemBean = adapter.getItemBean(position);
                if(null != itemBean){
                    ScheduledCallDetailBean dialBean = new ScheduledCallDetailBean();
                    dialBean.detailBean = itemBean;
                    // Passes the quota status from the most recent list response, which may be
                    // null.
                    dialBean.callUserItem = callUseStatus;
                    ScheduledCallDetailsActivity.start(mContext, 22, dialBean);
                }
            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        refreshRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager2);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);

        setRetryButtonTitle(getString(R.string.common_refresh));
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 构建没有数据的图片
     * @return
     */
    private View createEmptyView(){
        EMFEmptyView emptyView = new EMFEmptyView(mContext);
        emptyView.setTitle(R.string.love_call_scheduled_empty);
        emptyView.setDesc(R.string.love_call_empty_advert_desc);
        emptyView.refreshRecommends();
        return emptyView;
    }


    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        showLoadingView();
        requestList(false);
    }

    /**
     * For example, with totalCount 45, 40 rows keep pull-up enabled and 45 disable it; with
     * totalCount 0 it is disabled even when there are no rows.
     */
    @Override
    public void stopRefreshing(){
        super.stopRefreshing();
        //更新上拉是否可以使用
        setPullUpDisabled(adapter.getItemCount() >= totalCount);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        requestList(false);
    }
    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        requestList(true);
    }

    /**
     * 请求预约列表
     * @param isLoadMore
     */
    private void requestList(boolean isLoadMore){
        // Stored before the request so that the message handler knows how to apply the result.
        this.isLoadMore = isLoadMore;

        if(isLoadMore){
            pageIndex ++;
        }else{
            pageIndex = 0;
        }

        // The next page starts at pageIndex*CALL_PAGE_SIZE. For example, page 2 starts at item 40 and
        // is requested only if totalCount exceeds 40. A refresh is sent even when totalCount is 0.
        boolean needRequest = pageIndex*CALL_PAGE_SIZE < totalCount;

        // With no further page, the speculative increment is undone and clamped at 0, and the
        // spinner stops without a request. For example, totalCount 35 and pageIndex 1 gives page 2
        // at 40, which is not below 35, so pageIndex returns to 1.
        if(isLoadMore && !needRequest){
            pageIndex -- ;
            if( pageIndex < 0){
                pageIndex = 0;
            }
            stopRefreshing();
        }else{
            queryCallList(pageIndex);
        }
    }

    /**
     *  根据当前类型，查询对应预约列表
     */
    private void queryCallList(int pageIndex){
        RequestJniLoveCall.SearchType searchType;
        // Only the REQUEST type searches requests and declines; every other type searches
        // scheduled calls.
        if(listType == ScheduledCallListType.REQUEST){
            searchType = RequestJniLoveCall.SearchType.REQUESTANDDecline;
        }else{
            searchType = RequestJniLoveCall.SearchType.SCHEDULED;
        }
        RequestOperator.getInstance().QueryLoveCallList(pageIndex, CALL_PAGE_SIZE, searchType, new OnQueryLoveCallListCallback() {
            @Override
            public void OnQueryLoveCallList(boolean success,
                                            String errno,
                                            String errmsg,
                                            LoveCall[] loveCalls,
                                            int itemcount,
                                            CallUseStatusItem callUseStatusItem) {
                // Written in the callback before the message is posted, so stopRefreshing in the
                // handler sees the new total.
                totalCount = itemcount;
                Message msg = Message.obtain();
                ScheduledCallListResult result = new ScheduledCallListResult();
                result.callUseStatusItem = callUseStatusItem;
                // The items are converted and their times formatted inside the callback, before
                // they reach the handler.
                result.itemBeans = buildItemBeans(loveCalls);
                RequestBaseResponse response = new RequestBaseResponse(success, errno, errmsg, result);
                msg.what = MSG_LIST_RESULT;
                msg.obj = response;
                sendUiMessage(msg);
            }
        });
    }

    private List<ScheduledCallItemBean> buildItemBeans(LoveCall[] loveCalls){
        List<ScheduledCallItemBean> beans = null;
        // A null array counts as empty and yields null; null entries are skipped, so an array of
        // only nulls yields an empty, non-null list.
        int length = loveCalls == null ? 0 : loveCalls.length;
        if(length > 0){
            beans = new ArrayList<>();

            for (LoveCall call: loveCalls) {
                if(call != null){
                    ScheduledCallItemBean bean = new ScheduledCallItemBean(call);

                    // The device default offset is used unless the call carries its own zone, in
                    // which case timeZoneDiffTime is used.
                    String timeZone = DateUtils.defaultOffsetId();
                    MyTimeZoneItem zoneItem = bean.myTimeZone;
                    if(zoneItem != null){
                        timeZone = zoneItem.timeZoneDiffTime;
                    }

                    //时间交给本地转换
                    bean.scheduledTimeAndTimeZoneString = CallTimeFormatter.formatScheduledTime(
                            mContext,
                            bean.bookingGmtTime,
                            timeZone);

                    beans.add(bean);
                }
            }
        }
        return beans;
    }


    /**
     * 查询计数
     */
    private void queryCallCount(){
        // Only the fifth, twelfth and thirteenth flags are set in this count request.
        RequestOperator.getInstance().GetCount(false, false, false, false, true,
                false, false, false, false, false,
                false, true, true, false,
                false, false, new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean success,
                                                String errno,
                                                String errmsg,
                                                OtherGetCountItem oOtherGetCountItem) {
                        Message message = Message.obtain();
                        message.what = MSG_COUNT_RESULT;
                        message.obj = new RequestBaseResponse(success, errno, errmsg, oOtherGetCountItem);
                        // The result is posted whether or not the request succeeded; the handler
                        // ignores failures and null bodies.
                        sendUiMessage(message);
                    }
                });
    }

}
