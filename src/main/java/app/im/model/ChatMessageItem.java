/*
 * One chat list row: an IM message plus its visibility, checked state and styled text.
 */
package app.im.model;

import android.text.Spanned;

import com.quatelin.livemodule.im.listener.IMMessageItem;

public class ChatMessageItem {

    public IMMessageItem message;
    public boolean visible = true;
    public boolean checked = false;
    public Spanned text;

}
