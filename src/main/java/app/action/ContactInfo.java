/*
 * Read-only view of a contact or call entry: names, several number forms, labels, photo URI,
 * lookup and sort keys, identifiers, SIM slot and type codes, plus the Context and PlaceCallHolder
 * behind it.
 */
package app.action;

import android.content.Context;

import com.samsung.android.dialtacts.model.data.PlaceCallHolder;

public interface ContactInfo {
    int getAccountId();

    int getCallType();

    Context getContext();

    PlaceCallHolder getDataItem();

    String getDisplayLabel();

    String getDisplayName();

    String getFirstName();

    String getFormattedNumber();

    String getLabel();

    String getLastName();

    String getLookupKey();

    String getName();

    String getNormalizedNumber();

    String getPhoneNumber();

    int getPhoneType();

    String getPhotoUri();

    int getPresentation();

    int getSimSlot();

    int getSlotIndex();

    /**
     * The only setter in the interface, so the slot index is the one value a caller can change
     * through this type.
     */
    void setSlotIndex(int slotIndex);

    String getSearchKey();

    String getSortKey();

    long getContactId();

    int getType();
}
