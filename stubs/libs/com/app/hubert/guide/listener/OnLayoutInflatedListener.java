// Stand-in for the NewbieGuide library's page layout listener (no registry serves the library).
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
	void onLayoutInflated(View view, Controller controller);
}
