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

    /** The row's number, name and contact id as the call-log JSON reads them (CallLogStateUtil). */
    public String number;
    public String name;
    public long contactId;
}
