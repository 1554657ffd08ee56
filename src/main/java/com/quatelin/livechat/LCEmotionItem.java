package com.quatelin.livechat;

public class LCEmotionItem {
}
