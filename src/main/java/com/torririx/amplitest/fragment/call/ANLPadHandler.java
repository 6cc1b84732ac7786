/*
 * Callbacks an implementer receives for the pad's button clicks and for raw touch events on its
 * adjustment button.
 */
package com.torririx.amplitest.fragment.call;

import android.view.MotionEvent;

public interface ANLPadHandler {
    void onCentralPadButtonClicked();
    void onIncreaseClicked();
    void onDecreaseClicked();
    void onCircularPadClicked();
    void onAdjustementButtonTouchListener(MotionEvent event);
}
