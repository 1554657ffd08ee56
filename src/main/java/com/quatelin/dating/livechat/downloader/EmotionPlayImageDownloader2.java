/*
 * Downloads the play images of emotion messages one at a time. enqueue queues a message, and
 * startNextDownload takes the newest pending one, registers for LiveChatManager2 emotion callbacks
 * and requests its play image. OnGetEmotionPlayImage forwards the result through a Handler.
 * handleMessage matches the result to currentItem, notifies the listeners and calls
 * finishCurrentDownload, which drops that message and starts the next. The downloading flag keeps
 * at most one request outstanding.
 */
package com.quatelin.dating.livechat.downloader;

import android.os.Handler;
import android.os.Message;

import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatManagerEmotionListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigItem;

import java.util.ArrayList;
import java.util.List;

public class EmotionPlayImageDownloader2 implements LiveChatManagerEmotionListener {

    private static EmotionPlayImageDownloader2 instance;

    /**
     * Holds waiting messages and also the one being downloaded until it finishes; the last entry
     * is served first.
     */
    private ArrayList<LCMessageItem> pendingItems;
    private LCMessageItem currentItem;
    /**
     * Set from the request in startNextDownload until finishCurrentDownload; while it is set,
     * enqueue only queues.
     */
    private boolean downloading = false;
    private LiveChatManager2 liveChatManager;

    private List<OnEmotionPlayImageDownloadListener> listeners;

    private Handler handler;

    private EmotionPlayImageDownloader2() {
        pendingItems = new ArrayList<LCMessageItem>();
        listeners = new ArrayList<OnEmotionPlayImageDownloadListener>();
        liveChatManager = LiveChatManager2.getInstance();
        // Created without a Looper argument, so results are handled on the thread that first
        // called getInstance, and that thread must have a Looper.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                LCEmotionItem item = (LCEmotionItem) msg.obj;
                if(currentItem != null && currentItem.getEmotionItem() != null){
                    // A result for any other emotion id is not reported and does not end the
                    // current download.
                    if(item != null && item.emotionId.equals(currentItem.getEmotionItem().emotionId)){
                        liveChatManager.unregisterEmotionListener(EmotionPlayImageDownloader2.this);
                        // arg1 carries the success flag set in OnGetEmotionPlayImage. A success
                        // with no big images notifies nobody, but it still ends the download.
                        if(msg.arg1 == 1) {
                            if(item.playBigImages != null && item.playBigImages.size() > 0) {
                                notifyDownloadSuccess(currentItem);
                            }
                        }else{
                            notifyDownloadFail(currentItem);
                        }
                        finishCurrentDownload();
                    }
                }
            }
        };
    }

    private void startNextDownload() {
        if (!downloading) {
            if (pendingItems.size() > 0) {
                downloading = true;
                // Example: while A downloads, B and then C are enqueued; after A finishes, C is
                // served before B.
                currentItem = pendingItems.get(pendingItems.size() - 1);
                liveChatManager.registerEmotionListener(this);
                notifyDownloadStart(currentItem);
                // When the manager refuses the request, the item fails at once and no callback is
                // awaited.
                if (!liveChatManager.requestEmotionPlayImage(currentItem.getEmotionItem().emotionId)) {
                    liveChatManager.unregisterEmotionListener(this);
                    notifyDownloadFail(currentItem);
                    finishCurrentDownload();
                }
            }
        }
    }

    private void finishCurrentDownload(){
        downloading = false;
        if(pendingItems.size() > 0){
            // The item is removed here rather than when it starts, so it stays queued while it
            // downloads; remove drops the first equal entry.
            pendingItems.remove(currentItem);
            startNextDownload();
        }else{
            // With nothing pending, the emotion listener registration is dropped as well.
            liveChatManager.unregisterEmotionListener(this);
        }
    }

    /**
     * Returns null until getInstance has created the shared instance.
     */
    public static synchronized EmotionPlayImageDownloader2 peekInstance(){
        return instance;
    }

    public static EmotionPlayImageDownloader2 getInstance(){
        if(instance == null){
            instance = new EmotionPlayImageDownloader2();
        }
        return instance;
    }


    private void notifyDownloadFail(LCMessageItem item){
        // Each notify method loops under the listeners lock, so adds and removes made from other
        // threads wait until every listener has been called.
        synchronized (listeners) {
            for (OnEmotionPlayImageDownloadListener listener : listeners) {
                listener.onEmotionPlayImageDownloadFail(item);
            }
        }
    }

    private void notifyDownloadStart(LCMessageItem item){
        synchronized (listeners) {
            for (OnEmotionPlayImageDownloadListener listener : listeners) {
                listener.onEmotionPlayImageDownloadStart(item);
            }
        }
    }

    private void notifyDownloadSuccess(LCMessageItem item){
        synchronized (listeners) {
            for (OnEmotionPlayImageDownloadListener listener : listeners) {
                listener.onEmotionPlayImageDownloadSuccess(item);
            }
        }
    }

    @Override
    public void OnGetEmotionConfig(boolean b, String s, String s1, OtherEmotionConfigItem otherEmotionConfigItem) {

    }

    @Override
    public void OnGetEmotionImage(boolean b, LCEmotionItem lcEmotionItem) {

    }

    @Override
    public void OnGetEmotionPlayImage(boolean b, LCEmotionItem lcEmotionItem) {
        // Runs on whatever thread the manager calls back on; handing the result to the handler
        // means the queue state is changed only on the handler's thread.
        Message msg = Message.obtain();
        msg.arg1 = b ? 1 : 0;
        msg.obj = lcEmotionItem;
        handler.sendMessage(msg);
    }

    @Override
    public void OnGetEmotion3gp(boolean b, LCEmotionItem lcEmotionItem) {

    }

    @Override
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType liveChatErrType, String s, LCMessageItem lcMessageItem) {

    }

    @Override
    public void OnRecvEmotion(LCMessageItem lcMessageItem) {

    }

    public void addListener(OnEmotionPlayImageDownloadListener listener){
        synchronized (listeners) {
            // A listener that is already registered is not added again, so it is told once per
            // event.
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void enqueue(LCMessageItem item){
        // There is no duplicate check, so a message enqueued twice is requested twice.
        pendingItems.add(item);
        startNextDownload();
    }

    public void removeListener(OnEmotionPlayImageDownloadListener listener){
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Start is reported from enqueue or from the previous finish. Success and fail come from
     * handleMessage, or from startNextDownload when a request is refused.
     */
    public interface OnEmotionPlayImageDownloadListener{
        /**
         * download start
         * @param item
         */
        void onEmotionPlayImageDownloadStart(LCMessageItem item);

        void onEmotionPlayImageDownloadSuccess(LCMessageItem item);

        void onEmotionPlayImageDownloadFail(LCMessageItem item);

    }
}
