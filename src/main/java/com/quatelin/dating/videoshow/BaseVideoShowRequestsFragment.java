/*
 * Paged list behind the unlock request tabs. loadPage records whether the list is being replaced
 * and which 1-based page is wanted, and the subclass's requestPage sends the call. The answer
 * comes back as a UI message that handleUiMessage merges into the adapter, reports as a total to
 * the listener, and turns into content, the empty view, the error view or a toast. The adapter is
 * created in onActivityCreated before the first loadPage, so each message finds an adapter in
 * place. Row buttons open the video detail, send a reminder, or flip the saved flag locally and
 * tell the server.
 */
package com.quatelin.dating.videoshow;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowRequestAdapter;
import com.quatelin.dating.videoshow.view.VideoShowEmptyView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnSendVideoShowUnlockRequestReminderCallback;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.request.item.VSUnlockVideoListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared list logic of the access-key request tabs. Subclasses send the page request and post
 * the answer as message what=1 (obj HttpRespObject of VSUnlockVideoListItem, arg1 1 = refresh).
 */
public abstract class BaseVideoShowRequestsFragment extends BaseRecyclerViewFragment {

    protected static final int MSG_REQUEST_LIST = 1;
    protected static final int PAGE_SIZE = 20;

    /**
     * Lets the host show a count per tab. It receives the server's totalCount for this tab's type
     * on each successful page.
     */
    public interface onDataEventListener {
        void onDataCountUpdate(VideoShowRequestAdapter.RequestType type, int count);
    }

    /**
     * True while the page asked for replaces the list (pull down / first load).
     */
    protected boolean refreshing;
    /**
     * Last page asked for, starting at 1. Load-more increments it before the request, and a failed
     * load-more takes the step back.
     */
    private int pageIndex;
    private VideoShowRequestAdapter adapter;
    private onDataEventListener dataEventListener;

    protected abstract VideoShowRequestAdapter.RequestType getRequestType();

    public void setDataEventListener(onDataEventListener listener) {
        this.dataEventListener = listener;
    }

    /**
     * Subclasses send the request for this page and call super first.
     */
    protected void requestPage(int pageIndex, int pageSize) {
    }

    /**
     * refreshing is set before the request because the subclass reads it in its callback to tag
     * the answer. Example: after pages 1 and 2, a pull-up asks for page 3, while a pull-down goes
     * back to page 1.
     */
    private void loadPage(boolean isRefresh) {
        refreshing = isRefresh;
        pageIndex = isRefresh ? 1 : pageIndex + 1;
        requestPage(pageIndex, PAGE_SIZE);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Messages with any other code are left to the base handler called above.
        if (msg.what != MSG_REQUEST_LIST) {
            return;
        }
        HttpRespObject response = (HttpRespObject) msg.obj;
        VSUnlockVideoListItem listItem = (VSUnlockVideoListItem) response.data;
        if (response.isSuccess) {
            List<VSUnlockVideoItem> items = new ArrayList<VSUnlockVideoItem>();
            if (listItem != null && listItem.list != null) {
                // Arrays.asList alone is fixed-size, so copying into the ArrayList is what lets
                // the header row be inserted at index 0 below.
                items.addAll(Arrays.asList(listItem.list));
            }
            // The count is reported even when the page has no rows, so a tab's count can drop to
            // zero.
            if (dataEventListener != null && listItem != null) {
                dataEventListener.onDataCountUpdate(getRequestType(), listItem.totalCount);
            }
            // A refresh replaces everything: a non-empty page becomes the header plus its rows,
            // and an empty one clears the adapter and shows the empty view with recommendations.
            if (msg.arg1 == 1) {
                if (ListUtils.isList(items)) {
                    // The first row is the description header: a bean with no request id.
                    items.add(0, new VSUnlockVideoItem());
                    adapter.setData(items);
                    showContentView();
                } else {
                    adapter.setData(null);
                    showEmptyView(createEmptyView());
                }
            } else if (ListUtils.isList(items)) {
                // Load-more appends after the current last row; an empty later page changes
                // nothing.
                adapter.addData(adapter.getItemCount(), items);
            }
            // A short page means there are no more pages. If page 2 brings 7 rows, pull-up is
            // disabled; a full page of 20 keeps it on.
            setPullUpDisabled(items.size() < PAGE_SIZE);
        } else {
            // Only a failed load-more steps back, so the next pull-up asks for the same page
            // again. For example, a failed page 3 leaves pageIndex at 2.
            if (msg.arg1 != 1 && pageIndex > 1) {
                pageIndex--;
            }
            // With nothing on screen, the error view offers a retry; with rows already shown, they
            // stay and only the message is toasted.
            if (adapter.getItemCount() == 0) {
                showErrorView();
            } else {
                ToastUtil.showToast(getContext(), response.errMsg);
            }
        }
        // Runs after both outcomes, so the pull indicator is stopped either way.
        stopRefreshing();
    }

    private View createEmptyView() {
        VideoShowEmptyView emptyView = new VideoShowEmptyView(mContext);
        // The Access tab gets the granted-empty title; every other type gets the pending-empty
        // title.
        emptyView.setTitle(getRequestType() == VideoShowRequestAdapter.RequestType.Access
                ? R.string.video_show_request_granted_empty_title : R.string.video_show_request_pending_empty_title);
        emptyView.setDesc(R.string.video_show_request_empty_des);
        emptyView.loadRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    private void saveOrRemoveVideo(String videoId, boolean isSave) {
        // Sends save when the new flag is true and remove when it is false; the row already shows
        // the new state before the server answers.
        if (isSave) {
            RequestOperator.getInstance().SaveVideo(videoId, new OnVSSaveVideoCallback() {
                @Override
                public void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg) {
                }
            });
        } else {
            RequestOperator.getInstance().RemoveVideo(videoId, new OnVSRemoveVideoCallback() {
                @Override
                public void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg) {
                }
            });
        }
    }

    private void sendReminder(VSUnlockVideoItem item) {
        RequestOperator.getInstance().SendVideoShowUnlockRequestReminder(item.videoRequestId, item.videoId, item.womanId,
                new OnSendVideoShowUnlockRequestReminderCallback() {
                    @Override
                    public void onSendVideoShowUnlockRequestReminder(final boolean isSuccess, String errno, final String errmsg, int remainTime) {
                        // The answer may arrive after the fragment has left its activity, and
                        // without an activity there is nowhere to post the toast.
                        if (getActivity() == null) {
                            return;
                        }
                        // The callback thread is not assumed to be the main thread, so the toast
                        // is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, isSuccess ? getString(R.string.video_show_request_reminder_sent) : errmsg);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // Retry reloads from page 1.
        loadPage(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the activity and the subclass's request type. It must exist
        // before loadPage, since handleUiMessage writes to it.
        adapter = new VideoShowRequestAdapter(getActivity(), getRequestType());
        adapter.setData(new ArrayList<VSUnlockVideoItem>());
        adapter.setOnFunctionButtonClickListener(new VideoShowRequestAdapter.OnFunctionButtonClickListener() {
            @Override
            public void onViewKeyClick(VSUnlockVideoItem item) {
                if (item != null) {
                    VideoShowDetailActivity.launch(mContext, item.videoId, item.womanId);
                }
            }

            @Override
            public void onSendReminderClick(VSUnlockVideoItem item) {
                if (item != null) {
                    sendReminder(item);
                }
            }

            @Override
            public void onFavoriteClick(VSUnlockVideoItem item) {
                if (item != null) {
                    // Flipped in place so the row redraws at once; saveOrRemoveVideo then sends
                    // the matching save or remove.
                    item.isInterested = !item.isInterested;
                    adapter.notifyDataSetChanged();
                    saveOrRemoveVideo(item.videoId, item.isInterested);
                }
            }
        });
        refreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        refreshRecyclerView.getRecyclerView().setHasFixedSize(true);
        refreshRecyclerView.setAdapter(adapter);

        loadPage(true);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // Pull-down replaces the list from page 1, while pull-up below asks for the next page.
        loadPage(true);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadPage(false);
    }
}
