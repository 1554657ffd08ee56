/*
 * Lists the photo and video messages of one chat session as attachments. newInstance stores the
 * target id and invitation id in the arguments, and handlerBundleData copies them into fields.
 * initData then builds the adapter over the sessionItems list and starts the asynchronous history
 * load. The load callback refills that same list in place, switches the loading and empty views,
 * and reports the attachment count to the listener.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.dialog.AttachmentsDialog;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.manager.ChatHistoryCache;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatAttachmentsThisSessionFragment extends BaseChatAttachmentsFragment {

    /**
     * Argument keys used by both newInstance and handlerBundleData; the two must use the same
     * strings for the ids to reach the fields.
     */
    private static String targetIdKey = "KEY_TARGET_ID";
    private static String invitationIdKey = "KEY_INVITATION_ID";

    private String targetId;
    private String invitationId;
    private List<LCMessageItem> sessionItems;

    public static ChatAttachmentsThisSessionFragment newInstance(String targetid,
                                                                 String invitationId) {
        ChatAttachmentsThisSessionFragment userTabbedFeedFragment = new ChatAttachmentsThisSessionFragment();
        Bundle b = new Bundle();
        b.putString(targetIdKey, targetid);
        b.putString(invitationIdKey, invitationId);
        userTabbedFeedFragment.setArguments(b);
        return userTabbedFeedFragment;
    }

    /**
     * Shows the loading bar, then lets ChatHistoryCache deliver the session's messages to the
     * callback, which hides the loading bar again whatever the result.
     */
    private void loadSessionAttachments(){
        //目前会话的图片列表项
        emptyLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        ChatHistoryCache.getExistingInstance().loadHistoryMessages(targetId,
                invitationId, new Consumer<List<LCMessageItem>>() {
                    @Override
                    public void accept(List<LCMessageItem> lcMessageItemList) throws Exception {
                        // Only the session's photos and videos are attachments.
                        List<LCMessageItem> allItems = lcMessageItemList;
                        // A null history skips filtering and stays null, so it falls through to
                        // the empty view below.
                        if (allItems != null) {
                            lcMessageItemList = new ArrayList<>();
                            for (LCMessageItem item : allItems) {
                                if (item.msgType == LCMessageItem.MessageType.Photo || item.msgType == LCMessageItem.MessageType.Video) {
                                    lcMessageItemList.add(item);
                                }
                            }
                        }
                        // The adapter was given this exact list in initData, so the list is
                        // emptied and refilled rather than replaced; a new list would never reach
                        // the adapter. Example: four messages holding two photos and one video
                        // give three items and a sum update of 3.
                        sessionItems.clear();
                        if(lcMessageItemList != null) {
                            if(lcMessageItemList.size() > 0) {
                                sessionItems.addAll(lcMessageItemList);
                                // The listener hears only non-empty results; an empty or null
                                // history shows the empty layout with no sum update.
                                if (listener != null) {
                                    listener.onAttachmentSumUpdate(AttachmentsDialog.MenuTab.Session, lcMessageItemList.size());
                                }
                            }
                            else{
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        loadingBar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    protected void handlerBundleData(Bundle bundle) {
        super.handlerBundleData(bundle);
        // A key missing from the bundle leaves its id unchanged.
        if(bundle != null){
            if(bundle.containsKey(targetIdKey)){
                targetId = bundle.getString(targetIdKey);
            }

            if(bundle.containsKey(invitationIdKey)){
                invitationId = bundle.getString(invitationIdKey);
            }

        }
    }

    @Override
    protected void initData() {
        super.initData();
        sessionItems = new ArrayList<>();
        // The adapter receives targetId here, so handlerBundleData must have run before initData.
        adapter = new ChatAttachmentsAdapter(getActivity(), targetId,
                sessionItems);
        adapter.setAttachmentEventListener(listener);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged reaches the list the recycler view shows.
        loadSessionAttachments();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //setup empty view
        emptyText.setText(R.string.livechat_attachments_session_att_empty);
    }
}
