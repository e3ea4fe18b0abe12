package com.samsung.android.gesture;

/** Stands in for the vendor framework's listener of recognised motions. */
public interface SemMotionEventListener {
    void onMotionEvent(SemMotionRecognitionEvent event);
}
