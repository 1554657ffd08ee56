package com.quatelin.livemodule.im;

public interface IMHangoutEventListener {
}
