/*
 * Holds one pop-up emotion entry and its type; emotion is untyped, so users cast it by type.
 */
package com.quatelin.view.popEmotion;

/**
 * 弹出表情条目：普通表情或小高表(MagicIcon)，emotion为对应的表情配置项
 */
public class PopEmotionItem {

    public enum EmotionType {
        Emotion,
        MagicIcon
    }

    public EmotionType type;
    public Object emotion;
}
