/*
 * Reads two values from resources once, at construction: the expanded list's Z translation (a
 * dimension converted to pixels) and the length of its expand/collapse animation.
 */
package app.contacts.expand;

import android.content.res.Resources;

import com.samsung.android.dialer.R;

import java.util.WeakHashMap;

public final class ExpandListConfig {
    /**
     * Keys are held weakly, so an entry goes away once its key is no longer referenced elsewhere.
     */
    public static final WeakHashMap cache = new WeakHashMap();
    public final float expandedTranslationZ;
    public final int expandCollapseDuration;

    public ExpandListConfig(Resources resources) {
        this.expandedTranslationZ = resources.getDimension(R.dimen.expanded_list_expanded_translation_z);
        this.expandCollapseDuration = resources.getInteger(R.integer.expand_collapse_duration);
    }
}
