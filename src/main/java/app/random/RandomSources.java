/*
 * Creates two shared sources when the class loads. One is a default instance; the other is a
 * platform source chosen by SDK version. Callers read these static fields and never construct
 * sources themselves.
 */
package app.random;

import platform.SdkVersion;
import random.RandomProvider;

public abstract class RandomSources {
    public static final DefaultRandomSource Default = new DefaultRandomSource();
    public static final RandomSource platformRandom;

    static {
        RandomSource sdkRandomSource;
        Integer sdkVersion = SdkVersion.value;
        // An unknown SDK version is treated like a recent one
        if (sdkVersion != null && sdkVersion.intValue() < 34) {
            // Example: SDK 33 gets LegacyRandomSource, while 34, 35 or a null version get
            // RandomProvider.
            sdkRandomSource = new LegacyRandomSource();
        } else {
            sdkRandomSource = new RandomProvider();
        }
        platformRandom = sdkRandomSource;
    }

    public RandomSources() {
    }
}
