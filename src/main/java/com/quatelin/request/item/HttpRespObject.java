package com.quatelin.request.item;

/**
 * A request result as the screens pass it on: the callback's success flag, error code and
 * message, and its payload in data (whatever type that request returns).
 */
public class HttpRespObject {
	public boolean isSuccess;
	public String errno;
	public String errMsg;
	public Object data;

	public HttpRespObject(boolean isSuccess, String errno, String errMsg, Object data) {
		this.isSuccess = isSuccess;
		this.errno = errno;
		this.errMsg = errMsg;
		this.data = data;
	}
}
