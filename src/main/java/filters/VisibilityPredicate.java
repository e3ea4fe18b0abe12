package filters;

import android.view.View;

import java.util.function.Predicate;

/**
 * Filters views by visibility. Kind 2 (ContactInfoCardView.findItemById) keeps only the rows that
 * are VISIBLE, so a hidden row is never picked as the item for an id. It is the only kind used.
 */
public final class VisibilityPredicate implements Predicate {
    public final int kind;

    public VisibilityPredicate(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // The object must be a View or the cast throws.
        View view = (View) obj;
        return view.getVisibility() == View.VISIBLE;
    }
}
