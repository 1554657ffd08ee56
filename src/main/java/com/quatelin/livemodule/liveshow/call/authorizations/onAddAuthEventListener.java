/*
 * Callbacks for continuing with an anchor ID or switching to ID entry.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

public interface onAddAuthEventListener {

    void onContinueClicked(String scheduleCallAnchorId);

    void onByIdClicked();
}
