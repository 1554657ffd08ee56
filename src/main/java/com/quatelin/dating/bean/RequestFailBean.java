package com.quatelin.dating.bean;

/**
 * A failed request: error code and message, and an optional extra value in data.
 */
public class RequestFailBean {
	public String errno;
	public String errmsg;
	public Object data;

	public RequestFailBean(String errno, String errmsg) {
		this(errno, errmsg, null);
	}

	public RequestFailBean(String errno, String errmsg, Object data) {
		this.errno = errno;
		this.errmsg = errmsg;
		this.data = data;
	}
}
