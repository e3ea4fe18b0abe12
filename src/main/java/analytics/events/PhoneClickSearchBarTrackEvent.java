/*
 * Immutable analytics event holding a single int tab value, with equality and hashing based only
 * on that value.
 */
package analytics.events;

import app.text.DebugLog;

public final class PhoneClickSearchBarTrackEvent implements TrackEvent {

    public final int tab;

    public PhoneClickSearchBarTrackEvent(int i11) {
        this.tab = i11;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhoneClickSearchBarTrackEvent)) {
            return false;
        }
        return this.tab == ((PhoneClickSearchBarTrackEvent) obj).tab;
    }

    public final int hashCode() {
        // Matches equals, which compares nothing but tab.
        return Integer.hashCode(this.tab);
    }

    public final String toString() {
        // The label and closing parenthesis are passed around the tab value to
        // DebugLog.appendAndBuild.
        return DebugLog.appendAndBuild(new StringBuilder("PhoneClickSearchBarTrackEvent(tab="), this.tab, ")");
    }
}
