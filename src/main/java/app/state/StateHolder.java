/*
 * Holds a mutable boolean flag and text pair, defaulting to false and an empty string.
 */
package app.state;

public class StateHolder {
    public boolean flag;
    public String text;
    public StateHolder() {
        flag = false;
        text = "";
    }
    /**
     * Stores both arguments unchanged, so text can be null here.
     */
    public StateHolder(boolean flag, String text){
        this.flag = flag;
        this.text = text;
    }
}
