package com.quatelin.livechat;

public class LCTextItem {
}
