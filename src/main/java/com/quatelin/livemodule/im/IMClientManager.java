package com.quatelin.livemodule.im;

public class IMClientManager {
}
