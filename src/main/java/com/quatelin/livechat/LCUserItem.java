package com.quatelin.livechat;

public class LCUserItem {
}
