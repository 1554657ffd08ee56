/*
 * Does nothing: state changes are ignored and no pending message is ever reported.
 */
package com.quatelin.livechat;

public class NullInviteCallback {

    public synchronized void onStateChanged(String id, int state){
    }

    public synchronized LCMessageItem getPendingMessage(){
        return null;
    }

    public boolean hasPendingMessage(){
        return false;
    }
}
