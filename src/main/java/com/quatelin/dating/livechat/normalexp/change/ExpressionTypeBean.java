package com.quatelin.dating.livechat.normalexp.change;

import android.graphics.drawable.Drawable;

/**
 * 表情分类 (tab) or free expression entry of the expression panels.
 */
public class ExpressionTypeBean {

    public enum EmotionType {
        Emotion,
        MagicIcon
    }

    public EmotionType emotionType = EmotionType.Emotion;
    public String id;
    public String title;
    public String iconUrl;
    public int iconResId;
    public boolean isFree;
    public boolean isSelected;

    //免费表情
    public int value;
    public Drawable drawable;
}
