/*
 * Handles taps on a relationship suggestion at a fixed list position. Action 0 hides the tip card,
 * stores suggest_relationship_tip_card_shown as true and logs event 5801 with the suggestion's
 * relationship code. Any other action passes the position to the image loader, logs 5802 and then
 * removes the entry or hides the card. Both actions read the family list at the stored position,
 * so it must still be in range.
 */
package contactdetail;

import android.view.View;

import java.util.ArrayList;

import app.SaLogger;
import pde.PdeData;

public final class SuggestionClickListener implements View.OnClickListener {
    public final int action;
    public final SuggestedRelationshipAdapter host;
    public final int position;

    public SuggestionClickListener(SuggestedRelationshipAdapter host, int position, int action) {
        this.action = action;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        SuggestedRelationshipAdapter host = this.host;
        switch (this.action) {
            case 0:
                host.contactDetailView.hideSuggestRelationshipCard();
                host.presenter.preferences.putBoolean("suggest_relationship_tip_card_shown", true);
                androidx.room.EventLogger logger = host.helper;
                // The relationship is read at the stored position while the list is still
                // unchanged.
                String saLogCode = SuggestedRelationshipAdapter.toSaLogCode(((PdeData) host.family.get(this.position)).relationship);
                SaLogger.sendDetailLog(logger.logFeature, "5801", saLogCode);
                break;
            default:
                host.imageLoader.invoke(this.position);
                androidx.room.EventLogger helper = host.helper;
                ArrayList relationships = host.family;
                // The label is read before any removal, so the position still points at the tapped
                // entry.
                String label = SuggestedRelationshipAdapter.toSaLogCode(((PdeData) relationships.get(this.position)).relationship);
                SaLogger.sendDetailLog(helper.logFeature, "5802", label);
                // With one entry left, the card is hidden and the list keeps that entry. Otherwise
                // the entry is removed: for example, with three entries and a tap on position 1,
                // two remain and notifyDataSetChanged rebinds every row.
                if (relationships.size() == 1) {
                    host.contactDetailView.hideSuggestRelationshipCard();
                    break;
                } else {
                    relationships.remove(this.position);
                    host.notifyDataSetChanged();
                    break;
                }
        }
    }
}
