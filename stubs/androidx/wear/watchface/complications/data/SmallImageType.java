package androidx.wear.watchface.complications.data;

/** Stands in for androidx.wear:watchface-complications-data's SmallImageType (not served). */
public enum SmallImageType {
    ICON, PHOTO
}
