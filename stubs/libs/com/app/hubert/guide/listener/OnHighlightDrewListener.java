// Stand-in for the NewbieGuide library's highlight listener (no registry serves the library).
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
	void onHighlightDrew(Canvas canvas, RectF rectF);
}
