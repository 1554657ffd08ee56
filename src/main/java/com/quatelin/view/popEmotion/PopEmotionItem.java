package com.quatelin.view.popEmotion;

public class PopEmotionItem {
}
