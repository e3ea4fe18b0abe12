package app.dialer.data;

import app.calllog4.BaseCallLog;

/**
 * These are plain mutable fields that stay null or 0 until assigned.
 */
public final class CallRecord2 {
    public BaseCallLog callLog;
    public String label;
    public long timestamp;

    public String detail;
}
