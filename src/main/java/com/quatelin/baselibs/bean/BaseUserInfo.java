/*
 * Serializable holder of a user's id, name and photo url.
 */
package com.quatelin.baselibs.bean;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {
    public String userId;
    public String userName;
    public String photoUrl;
}
