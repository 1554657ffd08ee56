package com.quatelin.dating.livechat;

import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

/**
 * 发送表情/MagicIcon回调
 */
public interface EmotionMagicClickListener {

    /**
     * 点击表情
     */
    void onEmotionClick(OtherEmotionConfigEmotionItem emotion);

    /**
     * 点击MagicIcon
     */
    void onMagicIconClick(MagicIconItem magicIcon);
}
