/*
 * Asks the chat manager for one private photo, either by downloading it or by paying for it first,
 * and turns the manager's photo events into a single success or failure callback. Each start call
 * stores the message and callback in fields, registers this object as a photo listener and then
 * issues the request, so an instance follows one message at a time and a later start replaces the
 * earlier one. Events are matched to the stored message by msgId. finish() ends a request: it
 * unregisters the listener and posts the result to the main thread.
 */
package com.quatelin.dating.livechat.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerPhotoListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;

/**
 * Downloads one private photo of a chat message and reports the local file on the main thread.
 */
public class LivechatPrivatePhotoDownloader implements LiveChatManagerPhotoListener {

    public interface OnDownloadCallback {
        void onPrivatePhotoDownloadFail(LivechatPrivatePhotoDownloader downloader);

        void onPrivatePhotoDownloadSuccess(LivechatPrivatePhotoDownloader downloader, String photoPath);
    }

    private Context mContext;
    private LCMessageItem messageItem;
    private OnDownloadCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public LivechatPrivatePhotoDownloader(Context context) {
        this.mContext = context;
    }

    public void startDownload(LCMessageItem item, RequestJniLiveChat.PhotoSizeType sizeType, OnDownloadCallback callback) {
        this.messageItem = item;
        this.callback = callback;
        // Without a user item, the sender id is used, since the photo is expected to come from the
        // lady.
        String userId = item.getUserItem() != null ? item.getUserItem().userId : item.fromId;
        LiveChatManager2.getInstance().registerPhotoListener(this);
        // A false return means the request was not issued, so no event will follow; it fails at
        // once instead of waiting.
        if (!LiveChatManager2.getInstance().getPhoto(userId, item.msgId, sizeType)) {
            finish(false, null);
        }
    }

    /**
     * Pays for a photo not paid for yet; a paid one is then downloaded clear, a refused fee fails.
     */
    public void startPay(LCMessageItem item, OnDownloadCallback callback) {
        this.messageItem = item;
        this.callback = callback;
        LiveChatManager2.getInstance().registerPhotoListener(this);
        if (!LiveChatManager2.getInstance().requestPhoto(item)) {
            finish(false, null);
        }
    }

    private void finish(final boolean isSuccess, final String photoPath) {
        // Unregistering here stops later photo events from reaching this object after the result
        // has been reported.
        LiveChatManager2.getInstance().unregisterPhotoListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the Runnable runs on the main thread, not when
                // finish() was called.
                if (callback == null) {
                    return;
                }
                // A reported success without a file path is still delivered as a failure.
                if (isSuccess && !TextUtils.isEmpty(photoPath)) {
                    callback.onPrivatePhotoDownloadSuccess(LivechatPrivatePhotoDownloader.this, photoPath);
                } else {
                    callback.onPrivatePhotoDownloadFail(LivechatPrivatePhotoDownloader.this);
                }
            }
        });
    }

    @Override
    public void OnGetPhoto(LiveChatClientListener.LiveChatErrType errType, String errMsg, String femaleId, LCMessageItem message) {
        // The manager reports photos for every message to each registered listener, so an event
        // for any other msgId is ignored.
        if (messageItem != null && message != null && message.msgId == messageItem.msgId) {
            boolean isSuccess = errType == LiveChatClientListener.LiveChatErrType.Success;
            // A charged (paid) photo yields the clear source file; otherwise the fuzzy preview
            // file is reported.
            finish(isSuccess, isSuccess ? (message.getPhotoItem().charge ? message.getPhotoItem().showSrcFilePath : message.getPhotoItem().showFuzzyFilePath) : null);
        }
    }

    @Override
    public void OnSendPhoto(LiveChatClientListener.LiveChatErrType errType, String errMsg, String femaleId, LCMessageItem block) {
    }

    @Override
    public void OnRecvPhoto(LCMessageItem item) {
    }

    @Override
    public void OnPhotoFee(boolean IsNormalRequest, String femaleId, String photoId, LCMessageItem item) {
        // A fee result whose IsNormalRequest flag is false, for this message, ends the request
        // with a failure.
        if (!IsNormalRequest && messageItem != null && item != null && item.msgId == messageItem.msgId) {
            finish(false, null);
        }
    }
}
