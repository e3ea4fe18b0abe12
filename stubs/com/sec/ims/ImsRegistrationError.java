package com.sec.ims;

/** Stands in for the vendor IMS service's com.sec.ims.ImsRegistrationError: why IMS deregistered. */
public class ImsRegistrationError {
    private final int mSipErrorCode;
    private final String mSipErrorReason;

    public ImsRegistrationError(int sipErrorCode, String sipErrorReason) {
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
        return "ImsRegistrationError[" + mSipErrorCode + " " + mSipErrorReason + "]";
    }
}
