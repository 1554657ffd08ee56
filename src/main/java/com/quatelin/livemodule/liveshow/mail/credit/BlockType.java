package com.quatelin.livemodule.liveshow.mail.credit;

/**
 * Why a mail action is blocked for lack of money
 */
public enum BlockType {
    BLOCK_READ,
    BLOCK_SEND
}
