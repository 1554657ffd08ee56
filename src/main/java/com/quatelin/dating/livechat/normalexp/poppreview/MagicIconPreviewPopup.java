/*
 * Previews a magic icon. setItem shows the icon's price, registers this popup as a magic icon
 * listener and requests the icon's thumbnail. When the thumbnail callback reports success for the
 * item still on display, its one path becomes the frame list and playback starts. The base dismiss
 * removes the listener, and the other callbacks do nothing.
 */
package com.quatelin.dating.livechat.normalexp.poppreview;

import android.content.Context;

import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManagerMagicIconListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;

import java.util.ArrayList;

/**
 * popup preview for magic icon
 */
public class MagicIconPreviewPopup extends EmotionPreviewPopup<MagicIconItem> implements LiveChatManagerMagicIconListener{

    public MagicIconPreviewPopup(Context context) {
        super(context);
    }

    @Override
    public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config) {

    }

    @Override
    public void OnGetMagicIconSrcImage(boolean isSuccess, LCMagicIconItem item) {

    }

    @Override
    public void OnGetMagicIconThumbImage(boolean isSuccess, LCMagicIconItem item) {
        // Skips a callback that arrives after dismiss, that failed, or that belongs to an icon
        // other than the one now on display.
        if(null == this.item){
            return;
        }
        if(null == item){
            return;
        }
        if(!isSuccess){
            return;
        }
        if(!this.item.id.equals(item.getMagicIconId())){
            return;
        }

        // A one-element list, so the player shows only the thumbnail image.
        ArrayList<String> path = new ArrayList<String>();
        path.add(item.getThumbPath());
        setImageList(path);
        sendPlayState(isSuccess);
    }

    @Override
    public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType liveChatErrType, String magicicon, LCMessageItem messageItem) {

    }

    @Override
    public void OnRecvMagicIcon(LCMessageItem messageItem) {

    }

    @Override
    protected void unregisterListener() {
        liveChatManager.removeMagicIconListener(this);
    }

    @Override
    public void setItem(MagicIconItem item){
        super.setItem(item);

        // item must be non-null. The listener is added before the request so the reply to this
        // request can reach it.
        showPrice(item.price);
        //register MagicIcon
        liveChatManager.addMagicIconListener(this);

        liveChatManager.getMagicIconThumbImage(item.id);
    }
}
