/*
 * Outcome of an IM client call: a success flag, a numeric code, the listener's error type, a
 * message and an untyped payload. The empty constructor leaves every field at its Java default.
 */
package app.im.result;

import com.quatelin.livemodule.im.listener.IMClientListener;

public class IMResult {

    public IMResult(){}

    public IMResult(int errorCode, boolean success, IMClientListener.LCC_ERR_TYPE errorType, String errorMessage, Object data){
        this.errorCode = errorCode;
        this.success = success;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public boolean success;
    public String errorMessage;
    public int errorCode;
    public IMClientListener.LCC_ERR_TYPE errorType;

    public Object data;

}
