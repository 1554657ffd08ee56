/*
 * Callbacks from the attachment pages: an item tap, and an updated item count for a tab.
 */
package com.quatelin.dating.livechat.dialog;

import com.quatelin.livechat.LCMessageItem;

public interface onAttachmentEventListener {

    void onAttachmentItemClicked(LCMessageItem message);

    void onAttachmentSumUpdate(AttachmentsDialog.MenuTab tab, int sum);
}
