package com.quatelin.livechat;

public class LCAutoInviteItem {
}
