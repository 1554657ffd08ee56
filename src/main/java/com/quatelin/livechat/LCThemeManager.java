package com.quatelin.livechat;

public class LCThemeManager {
}
