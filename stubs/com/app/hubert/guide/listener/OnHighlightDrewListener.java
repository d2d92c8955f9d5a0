// Stand-in for NewbieGuide's OnHighlightDrewListener (not served by Maven Central): draws extra
// decoration on the guide layer around a highlight once its hole is cut.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
