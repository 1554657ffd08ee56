/*
 * Base for a paged list of call-me authorizations: a subclass names the list type and sends the
 * request, and this class handles paging, the response and which of list, empty view or error view
 * shows. loadAuthList works out the page, requestAuthList sends it with this fragment as the
 * callback, and onGetCallMeAuthorizationList stores the total and posts a MSG_LIST_RESULT message.
 * handleUiMessage then fills or extends the adapter from that message. pageIndex, totalCount and
 * loadingMore are shared across these steps, so the total from the latest response decides whether
 * a pull-up may ask for more. After a first-page result the owner gets the total through
 * OnScheduleCallListListener to label its tabs.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.im.result.ResponseResult;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.OnGetCallMeAuthorizationListCallback;
import com.quatelin.livemodule.httprequest.item.LSCallMeAuthorizationItem;
import com.quatelin.livemodule.httprequest.item.LSCallMeAutorizationListType;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.call.CallTimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract public class ScheduledCallListAuthBaseFragment extends BaseRecyclerViewFragment implements OnGetCallMeAuthorizationListCallback {

    /**
     * Items per page; a page number becomes a start offset by multiplying with this, so page 2
     * asks from item 40.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Message code that carries a list response from the request callback over to handleUiMessage.
     */
    private static final int MSG_LIST_RESULT = 11;

    protected ScheduledCallListAuthAdapter adapter;

    private View addButton;

    /**
     * Set once the confirmed list has shown a non-empty first page, so onAuthorizedTabChange fires
     * at most once per fragment instance.
     */
    private boolean tabNotified = false;
    /**
     * True while the request in flight came from a pull-up; handleUiMessage reads it to append
     * instead of replace and to skip the tab count update.
     */
    private boolean loadingMore = false;
    /**
     * Zero-based page of the latest request; it is rolled back when a pull-up finds nothing more
     * or fails.
     */
    private int pageIndex = 0;
    /**
     * Server total from the latest response, 0 until one arrives, so the first pull-up before any
     * response is refused.
     */
    private int totalCount = 0;

    public interface OnScheduleCallListListener {
        //更新切换已授权标签提醒
        public void onAuthorizedTabChange();
        //更新左标签
        public void onUpdateTabLeft(int count);
        //更新右标签
        public void onUpdateTabRight(int count);
    }

    private OnScheduleCallListListener listener;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        //Container容器背景色
        setContainerBackgroundColor(R.color.white);
        //Empty view
        setEmptyView(createEmptyView());

        adapter = new ScheduledCallListAuthAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LSCallMeAuthorizationItem item = adapter.getItemBean(position);
                // A click on a position with no bean is ignored; otherwise the detail screen opens
                // for that item's refNo.
                if(item != null){
                    //查看授权详情
                    ScheduledCallAuthorizationDetailActivity.start(context, item.refNo);
                }
            }
        });
        //适配器
        LinearLayoutManager llm = new LinearLayoutManager(context);
        refreshRecyclerView.getRecyclerView().setLayoutManager(llm);
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);

        // add new auth 按钮
        initFloatButton();
        // The floating add button stays hidden until a non-empty page arrives; the empty view
        // carries its own add button.
        setAddButtonVisible(false);
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_schedule_call_list_auth_empty, getEmptyContainer(), false);
        ButtonRaised btnFloatAdd = emptyView.findViewById(R.id.layout_schedule_call_list_auth_float_btn);
        btnFloatAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAuthDialog();
            }
        });
        return emptyView;
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        // Relies on addButton having been created by initFloatButton in initView.
        setAddButtonVisible(false);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        setAddButtonVisible(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // Initial load always starts at page 0.
        loadAuthList(false);
    }

    @Override
    protected void onRetryClicked() {
        super.onRetryClicked();
        // Shows the refresh indicator first, since the retry does not come from a pull gesture.
        beginRefresh();
        loadAuthList(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadAuthList(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // A pull-up asks for the next page, if totalCount says there is one.
        loadAuthList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, which drops any pages appended by earlier pull-ups.
        Log.i("info","--------onResume-------------------- 0000000000");
        //每次切到当前视图刷新数据
        loadAuthList(false);
    }

    private void initFloatButton(){
        // Inflated against rootContainer only for its layout params and not attached here;
        // addRootView attaches it.
        addButton = LayoutInflater.from(context).inflate(R.layout.layout_schedule_call_list_auth_float_btn, rootContainer, false);
        ButtonRaised btnFloatAdd = addButton.findViewById(R.id.btn_add_new_float);
        btnFloatAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAuthDialog();
            }
        });

        addRootView(addButton);
    }

    private void showAddAuthDialog() {
        AddAuthBySelectDialog addAuthBySelectDialog = new AddAuthBySelectDialog(context);
        addAuthBySelectDialog.show();
    }

    private void setAddButtonVisible(boolean bShow) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        addButton.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }



    //==================================================================
    // 抽象
    //==================================================================

    abstract protected LSCallMeAutorizationListType getListType();

    /**
     * Implementations must send the request with this fragment as the callback; the int passed is
     * the start offset (pageIndex * PAGE_SIZE), not the page number.
     */
    abstract protected void requestAuthList(boolean isPullToUp, int pageIndex);

    //==================================================================
    // 加载授权列表数据
    //==================================================================

    protected void loadAuthList(boolean isPullToUp){
        // Pull-up moves one page forward, anything else resets paging to the first page.
        loadingMore = isPullToUp;
        if(isPullToUp){
            pageIndex++;
        }else{
            pageIndex = 0;
        }

        // Example: totalCount 35 with page 0 shown; a pull-up gives page 1, 20 < 35, so offset 20
        // is requested; the next pull-up gives page 2, 40 < 35 fails, so the page goes back to 1
        // and only the indicator stops.
        boolean hasMore = pageIndex * PAGE_SIZE < totalCount;
        if(isPullToUp && !hasMore){
            pageIndex--;
            // Keeps the page from going negative.
            if(pageIndex < 0){
                pageIndex = 0;
            }

            stopRefreshing();
        }else{
            requestAuthList(isPullToUp, pageIndex * PAGE_SIZE);
        }
    }

    public void setOnScheduleCallListListener(OnScheduleCallListListener listener){
        this.listener = listener;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The result is read before the switch, so every message reaching this handler is expected
        // to carry a ResponseResult.
        ResponseResult result = (ResponseResult) msg.obj;
        switch (msg.what){
            case MSG_LIST_RESULT:
            {
                // data is the list built in onGetCallMeAuthorizationList, or null when the
                // response held no items.
                List<LSCallMeAuthorizationItem> items = (List<LSCallMeAuthorizationItem>) result.data;

                if(result.success) {
                    //set data
                    if (ListUtils.isList(items)) {
                        hideEmptyView();
                        hideErrorView();

                        setAddButtonVisible(true);

                        //当前为第一页,且为第一次加载数据，且列表不为空，提醒切换tab
                        if (!loadingMore && !tabNotified) {
                            if (getListType() == LSCallMeAutorizationListType.confiremd) {
                                tabNotified = true;
                                if (listener != null) {
                                    listener.onAuthorizedTabChange();
                                }
                            }

                        }

                        //至 str 转换，可放到httpresponse中
                        for (LSCallMeAuthorizationItem item : items) {
                            // Display strings are worked out once here, so the adapter only shows
                            // prepared text.
                            item.dateOnString = CallTimeFormatter.formatAvailableDays(
                                    context, item.dateOn, R.array.schedule_call_me_week_name_short);

                            String hourFormat = CallTimeFormatter.formatHourRange(item.startHour, item.endHour);
                            item.fromString = context.getString(R.string.scheduled_call_list_tab_auth_from_tip, hourFormat, item.timeZone);
                        }

                        // A pull-up appends to the adapter's list and refreshes it; a first-page
                        // load replaces the whole list.
                        if (loadingMore) { adapter.getList().addAll(items); adapter.notifyDataSetChanged(); } else { adapter.setData(items); }

                    } else {
                        // When the items check fails, the adapter is cleared and the empty view
                        // takes over.
                        adapter.setData(null);

                        //Empty ui!
                        showEmptyView();
                    }
                }else{
                    // Rolls back the page a failed pull-up moved to, so the next pull-up asks for
                    // the same page again.
                    if(loadingMore && pageIndex > 0){
                        pageIndex--;
                    }
                    // The full error view only replaces an empty list; when items are already
                    // shown they stay and the error comes as a toast.
                    if(adapter.getItemCount() == 0){
                        showErrorView();
                    }else{
                        ToastUtil.showToast(getContext(), result.errorMessage);
                    }
                }

                // 停止刷新
                stopRefreshing();

                //更新tab 标签
                if(!loadingMore && listener != null) {
                    // Only first-page loads relabel tabs: the confirmed list sets the right tab
                    // and any other type sets the left, both with totalCount.
                    if (getListType() == LSCallMeAutorizationListType.confiremd) {
                        listener.onUpdateTabRight(totalCount);
                    } else {
                        listener.onUpdateTabLeft(totalCount);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onGetCallMeAuthorizationList(boolean isSuccess, int errCode, String errMsg, int totalCount, LSCallMeAuthorizationItem[] items) {
        // Stored before the message is posted, so loadAuthList sees the new total by the time the
        // result is handled.
        this.totalCount = totalCount;

        List<LSCallMeAuthorizationItem> listItems = null;
        // A null or empty array leaves listItems null; otherwise the items are copied into a new
        // ArrayList so a pull-up can append to it.
        int listSize = items != null ? items.length : 0;
        if(listSize > 0){
            listItems = new ArrayList<>();
            listItems.addAll(Arrays.asList(items));
        }

        //处理结果
        ResponseResult result = new ResponseResult(isSuccess, errCode, errMsg, listItems);
        Message msg = Message.obtain();
        msg.what = MSG_LIST_RESULT;
        msg.obj = result;
        // Handing the result on as a message moves its handling into handleUiMessage instead of
        // this callback.
        sendUiMessage(msg);
    }
}
