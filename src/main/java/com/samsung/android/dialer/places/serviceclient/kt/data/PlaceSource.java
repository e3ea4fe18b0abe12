package com.samsung.android.dialer.places.serviceclient.kt.data;

/**
 * Place sources with one-letter codes; OEM and ASSIST share "O", so the code alone cannot tell
 * those two apart.
 */
public enum PlaceSource {
    OEM("O"),
    ASSIST("O"),
    SHORTCUT("P"),
    CATEGORY("C"),
    RECOMMENDED("R"),
    THEME("E"),
    SIMILAR("F");
    
    public final String code;

    private PlaceSource(String str) {
        this.code = str;
    }
}
