package response;

import app.im.result.ResponseResult;

/**
 * Result of a mail request handed to the UI thread; data is the request's item.
 */
public class MailCallbackResult extends ResponseResult {

    public MailCallbackResult(boolean success, int errorCode, String errorMessage, Object data) {
        super(success, errorCode, errorMessage, data);
    }
}
