/*
 * Wraps a list of view items, and its equality and hash are exactly those of the list. Two
 * wrappers whose lists hold equal items in the same order therefore compare equal. The list
 * reference is stored as passed, so later changes to that list change the wrapper's equality and
 * hash.
 */
package app.card;

import java.util.ArrayList;

public final class ThirdPartyMessengerCardData {

    public final ArrayList viewItems;

    public ThirdPartyMessengerCardData(ArrayList viewItems) {
        this.viewItems = viewItems;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThirdPartyMessengerCardData)) {
            return false;
        }
        ThirdPartyMessengerCardData thirdPartyMessengerCardData = (ThirdPartyMessengerCardData) obj;
        return this.viewItems.equals(thirdPartyMessengerCardData.viewItems);
    }

    @Override
    public final int hashCode() {
        return this.viewItems.hashCode();
    }

    @Override
    public final String toString() {
        return "ThirdPartyMessengerCardData(viewItems=" + this.viewItems + ")";
    }
}
