package com.quatelin.livemodule.im.listener;

public interface IMClientListener {
}
