package com.quatelin.tool;

public class AppChannelUtil {
}
