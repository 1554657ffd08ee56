package result;

import app.im.result.ResponseResult;

/**
 * Result of a balance request; data is the LSLeftCreditItem.
 */
public class BalanceResult extends ResponseResult {

    public BalanceResult(boolean success, int errorCode, String errorMessage, Object data) {
        super(success, errorCode, errorMessage, data);
    }
}
