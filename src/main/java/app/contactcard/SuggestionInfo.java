/*
 * Mutable set of suggestion settings (label, intent, tinted icon, query, position, source and
 * three flags) kept in public fields, most with a plain getter.
 */
package app.contactcard;

import android.content.Intent;

import com.samsung.android.dialtacts.model.data.TintedIcon;

public final class SuggestionInfo {
    public boolean enabled;
    public boolean flagged;
    public TintedIcon icon;
    public Intent intent;
    public String label;
    public boolean primary;
    public int position;
    public String query;
    public int source;

    public final int getPosition() {
        return this.position;
    }

    public final int getSource() {
        return this.source;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    /**
     * Returns the tinted icon field; no other object is held under this name.
     */
    public final TintedIcon getContact() {
        return this.icon;
    }

    public final String getQuery() {
        return this.query;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isPrimary() {
        return this.primary;
    }
}
