/*
 * Holds only the enum of reasons a CamShare session ended: a default, plus end, exception end,
 * back, restart, flow exchange and site change.
 */
package com.quatelin.baselibs.fa;

/**
 * CamShare统计
 */
public class FirebaseCamshareHelper {

    /**
     * CamShare断开原因
     */
    public enum CamshareDisconnectEvent {
        DefaultEvent,
        ExternEndButton,
        ExternExceptionEndButton,
        ExternBackButton,
        ExternRestartButton,
        ExternFlowExchange,
        ExternSiteChange
    }
}
