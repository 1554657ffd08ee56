package com.quatelin.dating.authorization;

import com.quatelin.request.item.LoginItem;

/**
 * 登录参数: the account used for the last login and, while logged in, the server's LoginItem
 */
public class LoginParam {

	public enum LoginType {
		Default
	}

	public LoginType type = LoginType.Default;
	public String email = "";
	public String password = "";
	public String checkcode = "";
	/**
	 * null while logged out
	 */
	public LoginItem item;

	public LoginParam(String email, String password, String checkcode, LoginType type, LoginItem item) {
		this.email = email;
		this.password = password;
		this.checkcode = checkcode;
		this.type = type;
		this.item = item;
	}
}
