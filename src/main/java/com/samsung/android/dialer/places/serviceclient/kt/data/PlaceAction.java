package com.samsung.android.dialer.places.serviceclient.kt.data;

/**
 * Place actions, each carrying a one-letter code; the four codes are all distinct.
 */
public enum PlaceAction {
    CALL("C"),
    DETAIL_CALL("A"),
    MAP_CALL("M"),
    MESSAGE("S");
    
    public final String code;

    private PlaceAction(String str) {
        this.code = str;
    }
}
