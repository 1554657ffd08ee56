package com.quatelin.livechat;

public class LCMessageItem {
}
