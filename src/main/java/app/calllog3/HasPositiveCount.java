/*
 * Tests whether the batch result at an index reported at least one affected row.
 */
package app.calllog3;

import android.content.ContentProviderResult;

import java.util.function.IntPredicate;

public final class HasPositiveCount implements IntPredicate {
    public final ContentProviderResult[] results;

    @Override // java.util.function.IntPredicate
    public final boolean test(int idx) {
        ContentProviderResult result = this.results[idx];
        // A null count, as on insert results that carry a uri instead, or a count of zero gives
        // false; count 3 gives true.
        if (!(result.count == null || result.count.intValue() <= 0)) return true;
        return false;
    }

    public HasPositiveCount(ContentProviderResult[] r) {
        this.results = r;
    }
}
