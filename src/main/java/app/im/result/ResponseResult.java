/*
 * Call outcome with a success flag, code, message and untyped data; the constructor does not set
 * tag, so it stays null until assigned.
 */
package app.im.result;

public class ResponseResult {

    public boolean success;
    public String errorMessage;
    public int errorCode;

    public ResponseResult(boolean success, int errorCode, String errorMessage, Object data){
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public Object data;

    public String tag;

}
