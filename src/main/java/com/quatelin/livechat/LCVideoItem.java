package com.quatelin.livechat;

public class LCVideoItem {
}
