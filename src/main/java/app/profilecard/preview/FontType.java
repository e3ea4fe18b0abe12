/*
 * Enumerates four preview fonts, each pairing a display name, a font file path, a family name and
 * four resource ids. fromNameMap is a single shared ContactsHelper built with 13.
 */
package app.profilecard.preview;

import app.contacts5.ContactsHelper;

public enum FontType {
    SANS("sec", "/system/fonts/OneUISans-VF.ttf", "sec-no-flip", 2131167068, 2131167066, 2131167073, 2131167076),
    SANS_SERIF(
            "sans-serif-condensed",
            "/system/fonts/Roboto-Regular.ttf",
            "sans-serif-condensed",
            2131167069,
            2131167067,
            2131167071,
            2131167076),
    CURSIVE(
            "cursive",
            "/system/fonts/DancingScript-Regular.ttf",
            "sec-no-flip",
            2131167070,
            2131167069,
            2131167072,
            2131167075),
    SERIF("serif", "/system/fonts/NotoSerif-Regular.ttf", "serif", 2131167068, 2131167066, 2131167074, 2131167076);

    public static final ContactsHelper fromNameMap = new ContactsHelper(13);
    public final String displayName;
    public final int descResId;
    public final String familyName;
    public final String fontPath;
    public final int iconResId;
    public final int labelResId;
    public final int colorResId;

    /**
     * Arguments run display name, font path, family name, then label, description, icon and color
     * ids. This differs from the field declaration order, so check positions when adding a
     * constant.
     */
    FontType(
            String displayName,
            String fontPath,
            String familyName,
            int labelResId,
            int descResId,
            int iconResId,
            int colorResId) {
        this.displayName = displayName;
        this.fontPath = fontPath;
        this.familyName = familyName;
        this.labelResId = labelResId;
        this.descResId = descResId;
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }
}
