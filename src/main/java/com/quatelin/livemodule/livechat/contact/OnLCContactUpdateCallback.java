package com.quatelin.livemodule.livechat.contact;

public interface OnLCContactUpdateCallback {
}
