package com.quatelin.livemodule.liveshow.personal.mypackage.history;

/**
 * The spending history lists of my package
 */
public enum MyPackageHistoryListEnum {
    CREDITS,
    POST_STAMP,
    CHAT_MIN
}
