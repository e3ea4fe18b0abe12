/*
 * A parcelable value holding a contact filter entry's name, query, and favorite, selected and
 * enabled flags. equals and hashCode also cover the two constant false flags. Only the five stored
 * values are written, in the order name, query, favorite, selected, enabled, so the creator must
 * read them back in that order.
 */
package app.calls.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import parcel.ParcelableCreator;

public final class ContactFilterState implements Parcelable {
    public static final Parcelable.Creator<ContactFilterState> CREATOR = new ParcelableCreator(8);
    // Always false and not written to the parcel
    public final boolean hidden = false;
    public final String name;
    public final boolean isEnabled;
    // Whether the entry is an RCS one (the selection window shows its icon then). Always false
    // here and not written to the parcel, like hidden; equals and hashCode hold it as Boolean.FALSE.
    public final boolean isRcs = false;
    public final boolean isFavorite;
    public final boolean isSelected;
    /**
     * The only non-final field; changing it after the object is used as a hash key changes its
     * hash.
     */
    public String query;

    public ContactFilterState(String name, String query, boolean isFavorite, boolean isSelected, boolean isEnabled) {
        this.name = name;
        this.query = query;
        this.isFavorite = isFavorite;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ContactFilterState)) {
            return false;
        }
        ContactFilterState contactFilterState = (ContactFilterState) obj;
        return Objects.equals(this.name, contactFilterState.name) && Objects.equals(this.query, contactFilterState.query) && Objects.equals(this.isFavorite, contactFilterState.isFavorite) && Objects.equals(this.hidden, contactFilterState.hidden) && Objects.equals(Boolean.FALSE, Boolean.FALSE) && Objects.equals(this.isSelected, contactFilterState.isSelected) && Objects.equals(this.isEnabled, contactFilterState.isEnabled);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.name, this.query, this.isFavorite, this.hidden, Boolean.FALSE, this.isSelected, this.isEnabled);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.query);
        // Booleans are written as ints 1 or 0.
        dest.writeInt(this.isFavorite ? 1 : 0);
        dest.writeInt(this.isSelected ? 1 : 0);
        dest.writeInt(this.isEnabled ? 1 : 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
