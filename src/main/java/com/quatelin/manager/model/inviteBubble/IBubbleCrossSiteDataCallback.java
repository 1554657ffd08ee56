/*
 * Listener contract delivering each newly received cross-site bubble to its implementer.
 */
package com.quatelin.manager.model.inviteBubble;

import bubble.CrossSiteBubble;

/**
 * @功能 跨站邀请实时监听
 */
public interface IBubbleCrossSiteDataCallback {

    void onRecNewCrossBubble(CrossSiteBubble crossSiteBubble);
}
