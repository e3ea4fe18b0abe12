package com.samsung.android.ims.util;

/** Stands in for the vendor IMS framework's SemImsUri: a SIP or TEL URI of an IMS party. */
public class SemImsUri {
    private final String mUri;

    public SemImsUri(String uri) {
        mUri = uri;
    }

    /** The number part of a tel: or sip: URI, without parameters. */
    public String getMsisdn() {
        String s = mUri;
        int colon = s.indexOf(':');
        if (colon >= 0) {
            s = s.substring(colon + 1);
        }
        int end = s.length();
        for (char c : new char[] {'@', ';'}) {
            int i = s.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return s.substring(0, end);
    }

    @Override
    public String toString() {
        return mUri;
    }
}
