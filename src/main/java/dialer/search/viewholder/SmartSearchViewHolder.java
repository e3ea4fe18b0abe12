/*
 * Adds nothing to SearchResultViewHolder; it is a separate type for smart-search rows with the
 * same views.
 */
package dialer.search.viewholder;

import android.view.View;

public final class SmartSearchViewHolder extends SearchResultViewHolder {
    public SmartSearchViewHolder(View itemView) {
        super(itemView);
    }
}
