/*
 * Plain result holder that pairs an integer code and a message with an extra string and an
 * arbitrary data object; every field is public and mutable.
 */
package com.quatelin.dating.livechat;

public class ResultInfo {
    public int code; // 错误码
    public String message; // 错误描述信息
    public Object data; // 数据信息
    public String extra; // 附加信息

    public ResultInfo() {
    }

    public ResultInfo(int code, String message, String extra, Object data) {
        this.code = code;
        this.message = message;
        this.extra = extra;
        this.data = data;
    }
}
