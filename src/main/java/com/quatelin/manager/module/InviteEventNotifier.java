/*
 * Keeps a duplicate-free list of invite listeners and fans out new-invite and remove-invite events
 * to them in registration order; subclasses trigger the dispatch methods.
 */
package com.quatelin.manager.module;

import invite.InviteEvent;

import com.quatelin.manager.model.inviteBubble.IInviteEventListener;

import java.util.ArrayList;
import java.util.List;

public class InviteEventNotifier {

    private List<IInviteEventListener> listeners = new ArrayList<>();

    protected void dispatchNewInvite(InviteEvent item){
        // Null events are dropped before reaching listeners, while removal events carry an int and
        // are always dispatched.
        if(item == null){
            return;
        }

        for(IInviteEventListener listener:listeners){
            listener.onRecNewInvite(item);
        }
    }

    protected void dispatchRemoveInvite(int userId){
        for(IInviteEventListener listener:listeners){
            listener.onRemoveInvite(userId);
        }
    }

    public void addListener(IInviteEventListener listener){
        // Duplicates are judged by equals, so adding the same listener again is ignored.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }

    }


    public void removeListener(IInviteEventListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    public void removeAllListeners(){
        listeners.clear();
    }
}
