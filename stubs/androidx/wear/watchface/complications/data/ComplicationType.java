package androidx.wear.watchface.complications.data;

/** Stands in for androidx.wear:watchface-complications-data's ComplicationType (not served). */
public enum ComplicationType {
    NO_DATA, EMPTY, NOT_CONFIGURED, SHORT_TEXT, LONG_TEXT, RANGED_VALUE, MONOCHROMATIC_IMAGE, SMALL_IMAGE, PHOTO_IMAGE, NO_PERMISSION
}
