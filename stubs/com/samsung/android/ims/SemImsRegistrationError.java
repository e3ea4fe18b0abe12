package com.samsung.android.ims;

/** Stands in for the vendor IMS framework's deregistration reason: a SIP error code and reason. */
public class SemImsRegistrationError {
    private final int mSipErrorCode;
    private final String mSipErrorReason;

    public SemImsRegistrationError(int sipErrorCode, String sipErrorReason) {
        mSipErrorCode = sipErrorCode;
        mSipErrorReason = sipErrorReason;
    }

    public int getSipErrorCode() {
        return mSipErrorCode;
    }

    public String getSipErrorReason() {
        return mSipErrorReason;
    }

    @Override
    public String toString() {
        return "SemImsRegistrationError[" + mSipErrorCode + " " + mSipErrorReason + "]";
    }
}
