package com.quatelin.livemodule.im;

public class IMClient {
}
