package com.samsung.android.scloud.lib.setting;

/**
 * Stands in for the Samsung Cloud settings library's sync request (vendor library, not served):
 * when the request was made, so the handler can log how long it waited.
 */
public class SyncRequest {
    public final long requestedAt;

    public SyncRequest() {
        this(System.currentTimeMillis());
    }

    public SyncRequest(long requestedAt) {
        this.requestedAt = requestedAt;
    }

    @Override
    public String toString() {
        return "SyncRequest{requestedAt=" + requestedAt + "}";
    }
}
