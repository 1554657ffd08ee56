/*
 * Defines a callback that reports a tapped say-hi response item and its list position.
 */
package com.quatelin.dating.sayhi;

import com.quatelin.request.item.SayHiResponseItem;

public interface OnSayHiResponseClickListener {

    void onItemClick(int position, SayHiResponseItem item);
}
