package com.quatelin.manager.InviteLimited;

public enum InviteResultType {
}
