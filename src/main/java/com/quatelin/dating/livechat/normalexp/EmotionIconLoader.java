/*
 * Fills an icon view from the chat manager's local cache, looking up an emotion by file name or a
 * magic icon by id. Whenever the file is not on disk yet, a grey placeholder is shown and a
 * download is requested. A later call shows the file once it exists.
 */
package com.quatelin.dating.livechat.normalexp;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

/**
 * Shows the cached icon of an emotion / magic icon, or a placeholder while its download is started.
 */
public class EmotionIconLoader {

    public static void loadEmotionIcon(SimpleDraweeView iconView, int imageWidth, OtherEmotionConfigEmotionItem item) {
        LCEmotionItem emotionItem = LiveChatManager2.getInstance().getEmotion(item.fileName);
        // imageWidth is passed as both width and height, so icons are loaded square.
        if (!TextUtils.isEmpty(emotionItem.imagePath)) {
            FrescoLoadUtil.loadFile(iconView, emotionItem.imagePath, imageWidth, imageWidth);
        } else {
            FrescoLoadUtil.loadRes(iconView, R.drawable.ic_default_preminum_emotion_grey_56dp);
            // Nothing here reloads the view when the download finishes; the icon only appears when
            // the view is bound again.
            LiveChatManager2.getInstance().downloadEmotion(item.fileName);
        }
    }

    public static void loadMagicIcon(SimpleDraweeView iconView, int imageWidth, MagicIconItem item) {
        LCMagicIconItem magicIconItem = LiveChatManager2.getInstance().getMagicIcon(item.id);
        // For magic icons only the thumbnail path is checked and loaded, not the full image.
        if (!TextUtils.isEmpty(magicIconItem.getThumbPath())) {
            FrescoLoadUtil.loadFile(iconView, magicIconItem.getThumbPath(), imageWidth, imageWidth);
        } else {
            FrescoLoadUtil.loadRes(iconView, R.drawable.ic_default_preminum_emotion_grey_56dp);
            LiveChatManager2.getInstance().downloadMagicIconThumb(item.id);
        }
    }
}
