/*
 * Declares the contract for capability lookups. Callers check capabilities by a numeric or string
 * key and get int results, with one overload returning an array for an array of longs, fetch a
 * SemCapabilityManager by int argument, read RCS mode pairs and start UCE queries, while
 * CapabilityChangedListener carries change notices.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import android.util.Pair;

import com.samsung.android.ims.options.SemCapabilityManager;

public interface CapabilityModelInterface {
    /**
     * The DEVICE_* values are consecutive levels 0 to 2, unlike the FEATURE_* constants below.
     */
    public static final int DEVICE_NONE_RCS = 0;
    public static final int DEVICE_SUPPORT_RCS = 1;
    public static final int DEVICE_SUPPORT_RCS_AND_UP20 = 2;
    /**
     * 4 and 8192 are single powers of two, so these features can be combined and tested as bit
     * flags.
     */
    public static final int FEATURE_CHAT_CPM = 4;
    public static final int FEATURE_MMTEL_VIDEO = 8192;

    int checkFenmeVanByOwnCapability(int i);

    int checkCapability(long j, int i, long j2);

    int checkCapability(long j, int i, long j2, int i2);

    int checkCapability(String str, int i, long j);

    int[] checkCapability(String str, int i, long[] jArr, int i2);

    SemCapabilityManager getCapabilityManager(int i);

    Pair<Integer, Integer> getRcsMode();

    Pair<Integer, Integer> getRcsMode(int i);

    boolean isPsvtByOwnCapabilitySupported(int i);

    void uceQuery(String str, int i);

    @FunctionalInterface
    public interface CapabilityChangedListener {
        void onCapabilityChanged();
    }
}
