// Stand-in for the NewbieGuide library's guide listener (no registry serves the library).
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
	void onShowed(Controller controller);

	void onRemoved(Controller controller);
}
