package com.samsung.android.gesture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the vendor framework's motion recognition service client (context service
 * "motion_recognition", present only with the feature com.sec.feature.motionrecognition_service).
 * This platform has no motion recognition engine: listeners are kept with the motions they asked
 * for and hear nothing.
 */
public class SemMotionRecognitionManager {
    private final Map<SemMotionEventListener, Integer> mListeners = new ConcurrentHashMap<>();

    public void registerListener(SemMotionEventListener listener, int motionTypes) {
        if (listener != null) {
            mListeners.merge(listener, motionTypes, (a, b) -> a | b);
        }
    }

    public void unregisterListener(SemMotionEventListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }
}
