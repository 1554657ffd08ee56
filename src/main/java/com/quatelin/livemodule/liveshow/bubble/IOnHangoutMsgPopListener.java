/*
 * Listener for taps on a pop-up item and for changes of the scrolled-to item position.
 */
package com.quatelin.livemodule.liveshow.bubble;

public interface IOnHangoutMsgPopListener {

    void onHandoutClick(int position);

    void onScrollItemChange(int position);
}
