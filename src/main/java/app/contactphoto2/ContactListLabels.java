/*
 * Builds a fixed table of 15 strings once, when the class loads. It holds nine localized section
 * labels read from the application context, followed by six literal separator and symbol strings.
 */
package app.contactphoto2;

import android.content.Context;

import com.samsung.android.dialer.R;

import app.Logger2;

public abstract class ContactListLabels {

    /**
     * Indices 0 and 6 come from the same string resource. Indices 9 to 14 are literals, so they
     * stay the same in every locale.
     */
    public static final String[] LABELS = new String[15];

    static {
        // The first access to LABELS runs these lookups, so Logger2.appContext() must already
        // return a usable context at that point.
        Context ctx = Logger2.appContext();
        LABELS[0] = ctx.getString(R.string.favoritesFrequentContacted);
        LABELS[1] = ctx.getString(R.string.contactsFavoritesLabel);
        LABELS[2] = ctx.getString(R.string.contactsRecentlyLabel);
        LABELS[3] = ctx.getString(R.string.contactsUnknownLabel);
        LABELS[4] = ctx.getString(R.string.groupsLabel);
        LABELS[5] = ctx.getString(R.string.index_scroll_exclude_string_favorites);
        LABELS[6] = ctx.getString(R.string.favoritesFrequentContacted);
        LABELS[7] = ctx.getString(R.string.index_scroll_exclude_string_new);
        LABELS[8] = ctx.getString(R.string.index_scroll_exclude_string_groups);
        LABELS[9] = ",";
        LABELS[10] = " ";
        LABELS[11] = "[";
        LABELS[12] = "]";
        LABELS[13] = "&";
        LABELS[14] = "#";
    }
}
