package com.quatelin.livemodule.im;

public interface IMInviteLaunchEventListener {
}
