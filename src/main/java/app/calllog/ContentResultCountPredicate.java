/*
 * Tests whether the batch result at a given index changed any rows.
 */
package app.calllog;

import android.content.ContentProviderResult;

import java.util.function.IntPredicate;

public final class ContentResultCountPredicate implements IntPredicate {
    public final ContentProviderResult[] results;

    public ContentResultCountPredicate(final ContentProviderResult[] results) {
        this.results = results;
    }

    @Override
    public final boolean test(final int n) {
        // A result with no count, such as one that carries only a URI, tests false.
        return results[n].count != null && results[n].count > 0;
    }
}
