package com.quatelin.livechat;

public class LCCamShareClient {
}
