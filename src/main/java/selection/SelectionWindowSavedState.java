package selection;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.contacts.ui.SelectionInfo;

import java.util.ArrayList;

/**
 * Saved view state for the selection window; the parcel is written by the superclass.
 */
public final class SelectionWindowSavedState extends View.BaseSavedState {
    public ArrayList items;
    // The selection window's chips, the selections still queued, and whether a batch was pending
    // (SelectionWindow.kt saves and restores them; ParcelCreator kind 15 reads them in this order).
    public ArrayList<SelectionInfo> chipList;
    public ArrayList<SelectionInfo> selectedList;
    public boolean hasPendingSelection;

    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelableList(chipList, i);
        parcel.writeParcelableList(selectedList, i);
        parcel.writeInt(hasPendingSelection ? 1 : 0);
    }

    public SelectionWindowSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
