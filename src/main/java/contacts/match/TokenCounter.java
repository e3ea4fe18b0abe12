/*
 * Consumer that lowercases each token with the default locale and adds it to the caller's count
 * map through ContactMatcher.countToken.
 */
package contacts.match;

import java.util.HashMap;
import java.util.Locale;
import java.util.function.Consumer;

public final class TokenCounter implements Consumer {
    public final int mode;
    public final HashMap counts;

    public TokenCounter(HashMap hashMap, int i) {
        this.mode = i;
        this.counts = hashMap;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 and any other mode take identical steps; the caller keeps and reads the map
        // afterward.
        int i = this.mode;
        String toLowerCase;
        if (i == 0) {
            toLowerCase = ((String) obj).toLowerCase(Locale.getDefault());
            ContactMatcher.countToken(this.counts, toLowerCase);
        } else {
            toLowerCase = ((String) obj).toLowerCase(Locale.getDefault());
            ContactMatcher.countToken(this.counts, toLowerCase);
        }
    }
}
