/*
 * Three outcomes that an invite-limit check can report.
 */
package com.quatelin.manager.InviteLimited;

/**
 * 女士邀请限制的检查结果
 */
public enum InviteResultType {
    NoLimited,
    IsLimited,
    OverTime
}
