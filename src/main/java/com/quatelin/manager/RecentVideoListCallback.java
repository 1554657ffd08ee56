package com.quatelin.manager;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnQueryRecentVideoListCallback;
import com.quatelin.request.item.LCVideoItem;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

class RecentVideoListCallback implements OnQueryRecentVideoListCallback {
    final RecentVideoSubscriber subscriber;
    final ObservableEmitter emitter;

    RecentVideoListCallback(RecentVideoSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void OnQueryRecentVideoList(boolean isSuccess, String errno, String errmsg, LCVideoItem[] items) {
        // In the unread-count chain, loadHistoryMessages has already added this user's session to
        // the list, so the videos land on the session HistoryCountConsumer reads.
        ChatHistoryCache.ChatSession session = subscriber.cache.getOrCreateSession(subscriber.userId);
        // Cleared before the success check, so a failed request leaves an empty video list and
        // emits nothing.
        session.videoMessages.clear();
        if (isSuccess) {
            if (null != items && items.length > 0) {
                Log.i("Alex", "ChatAttachmentsManager getRecentVideoAttachments size:" + items.length);
                List<LCVideoItem> videoItems = new ArrayList<>();

                //过滤重复
                LiveChatManager2 lcm = LiveChatManager2.getInstance();
                List<LCMessageItem> allList = lcm.getMessageList(subscriber.userId,subscriber.otherId);
                // Skips videos already present as Video messages in the local history, matched by
                // video id, so they are not counted twice. Example: 5 recent videos with 2 already
                // in history leaves 3.
                for (LCVideoItem netItem : items) {
                    boolean isNew = true;
                    for (LCMessageItem item : allList) {
                        if (item.msgType == LCMessageItem.MessageType.Video && item.getVideoItem() != null) {
                            if (netItem.videoid.equals(item.getVideoItem().videoId)) {
                                isNew = false;
                                break;
                            }
                        }
                    }

                    if (isNew) {
                        videoItems.add(netItem);
                    }
                }

                for (LCVideoItem item : videoItems) {
                    com.quatelin.livechat.LCVideoItem localItem =
                            new com.quatelin.livechat.LCVideoItem();
                    localItem.init(item.videoid, "", item.title, "", "", item.video_url, "", false);
                    localItem.charget = true;
                    LCUserItem userItem = new LCUserItem();
                    userItem.userId = subscriber.userId;
                    userItem.inviteId = item.inviteid;

                    LCMessageItem msgItem = new LCMessageItem();
                    msgItem.setVideoItem(localItem);
                    msgItem.setUserItem(userItem);
                    msgItem.inviteId = item.inviteid;
                    msgItem.msgType = LCMessageItem.MessageType.Video;
                    session.videoMessages.add(msgItem);
                }
            }
            // A successful query with no items still emits the empty list.
            emitter.onNext(session.videoMessages);
        }
    }
}
