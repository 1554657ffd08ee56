/*
 * Mutable holder for one String value, left null by the no-arg constructor.
 */
package com.quatelin.dating.lady;

public class TextHolder {
    public String value;
    public TextHolder(){
    }
    public TextHolder(String value){
        this.value = value;
    }
}
