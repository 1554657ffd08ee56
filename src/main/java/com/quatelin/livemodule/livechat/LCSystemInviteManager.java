/*
 * Exposes synchronized access to an invite message and to per-room order values; init returns
 * false and getInviteMessage returns null.
 */
package com.quatelin.livemodule.livechat;

public class LCSystemInviteManager {
    public LCSystemInviteManager(){
    }

    /**
     * 初始化Model
     */
    public boolean init(){
        return false;
    }

    public synchronized LCMessageItem getInviteMessage() {
        return null;
    }

    public synchronized void UpdateUserOrderValue(String roomId, int orderValue){

    }
}
