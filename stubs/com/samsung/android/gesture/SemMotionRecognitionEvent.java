package com.samsung.android.gesture;

/** Stands in for the vendor framework's motion event: which motion the sensors recognised. */
public class SemMotionRecognitionEvent {
    /** The phone was lifted to the ear (direct call). */
    public static final int DIRECT_CALLING = 67;

    private final int mMotion;

    public SemMotionRecognitionEvent(int motion) {
        mMotion = motion;
    }

    public int getMotion() {
        return mMotion;
    }
}
