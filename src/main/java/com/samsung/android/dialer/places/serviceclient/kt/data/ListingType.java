package com.samsung.android.dialer.places.serviceclient.kt.data;

/**
 * Listing kinds, each holding a one-character code: "A" for advertisements, digits otherwise.
 */
public enum ListingType {
    ADVERTISEMENT("A"),
    NORMAL("0"),
    BC("1"),
    BC_PREMIUM("2");
    
    public final String code;

    private ListingType(String str) {
        this.code = str;
    }
}
