/*
 * Serializable record of a saved login: account, password, access token and user id, plus a login
 * type whose only value is Default.
 */
package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * 本地保存的登录账号
 */
public class AccountInfoBean implements Serializable {

    public enum LoginType {
        Default
    }

    public LoginType type = LoginType.Default;
    public String account;
    public String password;
    public String accessToken;
    public String userId;
}
