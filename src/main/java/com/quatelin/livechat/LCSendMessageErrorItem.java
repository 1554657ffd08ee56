package com.quatelin.livechat;

public class LCSendMessageErrorItem {
}
