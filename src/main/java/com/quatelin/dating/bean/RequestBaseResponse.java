package com.quatelin.dating.bean;

/**
 * A request result as it is handed to a handler: success flag, error code and message, and the
 * request's payload in body.
 */
public class RequestBaseResponse {
	public boolean isSuccess;
	public String errno;
	public String errmsg;
	public Object body;

	public RequestBaseResponse(boolean isSuccess, String errno, String errmsg, Object body) {
		this.isSuccess = isSuccess;
		this.errno = errno;
		this.errmsg = errmsg;
		this.body = body;
	}
}
