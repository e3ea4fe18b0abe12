package selection;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * Saved view state for the selection window; the parcel is written by the superclass.
 */
public final class SelectionWindowSavedState extends View.BaseSavedState {
    public ArrayList items;

    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    public SelectionWindowSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
