/*
 * Fragment page listing the recent video messages with one chat target. newInstance stores the
 * target and invitation ids as arguments, handlerBundleData reads them back, and initData builds
 * the adapter over an empty list and starts loading. The chat history cache fills that same list
 * through a callback. The page then toggles its loading and empty views and refreshes the adapter.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.livechat.dialog.AttachmentsDialog;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.manager.ChatHistoryCache;
import com.quatelin.request.item.LoginItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天附件：最近视频页面
 */
public class ChatAttachmentsRecentVideoFragment extends BaseChatAttachmentsFragment {

    /**
     * Argument keys shared by newInstance and handlerBundleData.
     */
    private static String targetIdKey = "KEY_TARGET_ID";
    private static String invitationIdKey = "KEY_INVITATION_ID";
    private String targetId;
    private String invitationId;
    private List<LCMessageItem> messages;

    public static ChatAttachmentsRecentVideoFragment newInstance(String targetId, String invitationId) {
        ChatAttachmentsRecentVideoFragment fragment = new ChatAttachmentsRecentVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(targetIdKey, targetId);
        bundle.putString(invitationIdKey, invitationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        if (bundle != null && bundle.containsKey(targetIdKey)) {
            targetId = bundle.getString(targetIdKey);
        }

        if (bundle.containsKey(invitationIdKey)) {
            invitationId = bundle.getString(invitationIdKey);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        messages = new ArrayList<>();
        adapter = new ChatAttachmentsAdapter(getActivity(), targetId, messages);
        // The listener is copied into the adapter here, so a listener set after initData still
        // gets this fragment's count updates but not the adapter's click events.
        adapter.setAttachmentEventListener(listener);
        recyclerView.setAdapter(adapter);
        loadRecentVideos();
    }

    private void loadRecentVideos() {
        LoginItem loginItem = LoginManager.getInstance().getLoginParam().item;
        // With no login item, nothing is requested and the loading and empty views keep their
        // current state.
        if (loginItem != null) {
            emptyLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

            // The session id and man id of the logged-in user are passed to the history cache
            // together with the target and invitation ids.
            String ownerId = loginItem.sessionid;
            String ownerManId = loginItem.manid;
            ChatHistoryCache.getExistingInstance().loadRecentVideoMessages(ownerId, ownerManId, targetId, invitationId, new Consumer<List<LCMessageItem>>() {
                @Override
                public void accept(List<LCMessageItem> videoItems) throws Exception {
                    // The list is cleared first, so a repeated load replaces the rows instead of
                    // appending to them.
                    messages.clear();
                    if (videoItems != null) {
                        if (videoItems.size() > 0) {
                            messages.addAll(videoItems);
                            if (listener != null) {
                                // The count is reported for the Recent tab only when at least one
                                // video was found; an empty or null result shows the empty layout
                                // instead.
                                listener.onAttachmentSumUpdate(AttachmentsDialog.MenuTab.Recent, videoItems.size());
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    loadingBar.setVisibility(View.GONE);
                    // The adapter holds this same list object, so the refresh shows the new
                    // contents.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
