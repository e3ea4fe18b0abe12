package com.samsung.android.scloud.lib.setting;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the Samsung Cloud settings library's count of sync requests waiting to be handled
 * (vendor library, not served): raised when a request is queued, lowered once it was handled.
 */
public final class PendingRequests {
    public static final AtomicInteger count = new AtomicInteger();

    private PendingRequests() {
    }
}
