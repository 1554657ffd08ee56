/*
 * Outcome with a success flag, message, detail and untyped data, built either empty or with all
 * four at once.
 */
package app.im.result;

public class SimpleResult {

    public SimpleResult(){}

    public SimpleResult(boolean success, String message, String detail, Object data){
        this.success = success;
        this.message = message;
        this.detail = detail;
        this.data = data;
    }

    public boolean success;
    public String message;
    public String detail;
    public Object data;

}
