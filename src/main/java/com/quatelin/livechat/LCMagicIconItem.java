package com.quatelin.livechat;

public class LCMagicIconItem {
}
