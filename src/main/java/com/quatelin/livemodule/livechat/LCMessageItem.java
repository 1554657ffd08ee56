package com.quatelin.livemodule.livechat;

public class LCMessageItem {
}
