/*
 * Previews a chat emotion. setItem shows its price, registers this popup as an emotion listener
 * and asks for the emotion's play images by file name. The play-image callback starts playback
 * only if it succeeded and its emotionId matches the file name of the item still on display. The
 * base dismiss removes the listener, and the other callbacks are left empty.
 */
package com.quatelin.dating.livechat.normalexp.poppreview;

import android.content.Context;

import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManagerEmotionListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;

/**
 * popUp preview form expression
 */
public class OtherEmotionPreviewPopup extends EmotionPreviewPopup<OtherEmotionConfigEmotionItem> implements LiveChatManagerEmotionListener{
    public OtherEmotionPreviewPopup(Context context) {
        super(context);
    }

    @Override
    public void OnGetEmotion3gp(boolean isSuccess, LCEmotionItem lcEmotionItem) {
    }

    @Override
    public void OnGetEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem config) {

    }

    @Override
    public void OnGetEmotionImage(boolean isSuccess, LCEmotionItem lcEmotionItem) {

    }

    @Override
    public void OnGetEmotionPlayImage(boolean isSuccess, LCEmotionItem emotionItem) {
        // Skips replies that arrive after dismiss, that failed, or that are for a different
        // emotion than the one shown now.
        if(null == item){
            return;
        }
        if(null == emotionItem){
            return;
        }
        if(!isSuccess){
            return;
        }
        if(!item.fileName.equals(emotionItem.emotionId)){
            return;
        }
        // The callback's playBigImages list is handed to the player unchanged as its frame
        // sequence.
        setImageList(emotionItem.playBigImages);
        sendPlayState(isSuccess);
    }

    @Override
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType liveChatErrType, String errno, LCMessageItem item) {

    }

    @Override
    public void OnRecvEmotion(LCMessageItem item) {

    }

    @Override
    public void setItem(OtherEmotionConfigEmotionItem item){
        super.setItem(item);

        // item must be non-null; its fileName is both the request key and the value later matched
        // against emotionId.
        showPrice(item.price);

        //register Emotion
        liveChatManager.addEmotionListener(this);
        liveChatManager.getEmotionPlayImage(item.fileName);

    }

    @Override
    protected void unregisterListener() {
        //unregister Emotion
        liveChatManager.removeEmotionListener(this);
    }
}
