/*
 * Deferred UI action whose effect is chosen by caseId. Cases 0, 1 and 2 treat target as a
 * FavoriteCardAdapter and notify its header-counting adapter about two item positions, returning
 * Unit. Any other case treats target as an AppBarLayout and returns a log message string instead
 * of Unit.
 */
package app.contactphoto;

import com.google.android.material.appbar.AppBarLayout;

import app.calls.ui.ContactListAdapter;





public final class ViewUpdateAction implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke; negative values and values above 2 both reach the default
     * branch.
     */
    public final int caseId;
    public final Object target;
    /**
     * Used as an item position in cases 0 to 2 and as the reported offset in the default case.
     */
    public final int offset;
    public final int range;

    public ViewUpdateAction(Object target, int offset, int range, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.offset = offset;
        this.range = range;
    }

        @Override
    public final Object invoke() {
        int kind = caseId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int range = this.range;
        int offset = this.offset;
        Object target = this.target;
        switch (kind) {
            // The adapter is read from the cache again before each step and null-checked each
            // time, so a missing adapter turns that step into a no-op instead of failing.
            // The adapter is FavoriteCardAdapter.headerCounter; each item is redrawn through
            // notifyItemChanged / notifyItemRangeChanged(position, 1), the header rows counted in.
            case 0: {
                FavoriteCardAdapter cache = (FavoriteCardAdapter) target;
                ContactListAdapter adapter = cache.getHeaderCounter();
                if (adapter != null) {
                    // Only this call adds the header view count. Example: with 2 headers and
                    // offset 3, position 5 is notified, while range below is passed as it is.
                    adapter.notifyItemChanged(adapter.getHeaderViewCount() + offset);
                }
                ContactListAdapter sameAdapter = cache.getHeaderCounter();
                if (sameAdapter != null) {
                    sameAdapter.notifyItemRangeChanged(range, 1);
                }
                return unit;
            }
            // Cases 1 and 2 run the same steps: offset is notified as a one-item range and range
            // as a single item, and neither position is shifted by the header count.
            case 1: {
                FavoriteCardAdapter cache = (FavoriteCardAdapter) target;
                ContactListAdapter adapter = cache.getHeaderCounter();
                if (adapter != null) {
                    adapter.notifyItemRangeChanged(offset, 1);
                }
                ContactListAdapter sameAdapter = cache.getHeaderCounter();
                if (sameAdapter != null) {
                    sameAdapter.notifyItemChanged(range);
                }
                return unit;
            }
            case 2: {
                FavoriteCardAdapter cache = (FavoriteCardAdapter) target;
                ContactListAdapter adapter = cache.getHeaderCounter();
                if (adapter != null) {
                    adapter.notifyItemRangeChanged(offset, 1);
                }
                ContactListAdapter sameAdapter = cache.getHeaderCounter();
                if (sameAdapter != null) {
                    sameAdapter.notifyItemChanged(range);
                }
                return unit;
            }
            default: {
                AppBarLayout layout = (AppBarLayout) target;
                // The message is returned rather than logged here, so the caller decides where it
                // goes. The range field is reported as totalScrollRange.
                return "onOffsetChanged offset=" + offset + " height=" + layout.getHeight() + " collapsedHeight="
                        + layout.getMinimumHeightForVisibleOverlappingContent() + " totalScrollRange=" + range;
            }
        }
    }
}
