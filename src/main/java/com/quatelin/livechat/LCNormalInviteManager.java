package com.quatelin.livechat;

public class LCNormalInviteManager {
}
