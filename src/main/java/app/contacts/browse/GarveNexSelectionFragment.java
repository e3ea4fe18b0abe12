/*
 * A chooser dialog whose row taps only move the radio check in every dialogMode, leaving
 * confirming and reporting to the dialog buttons.
 */
package app.contacts.browse;

import android.content.DialogInterface;

public class GarveNexSelectionFragment extends GarveNexDialogFragment implements DialogInterface.OnClickListener {
    public GarveNexSelectionFragment() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.getActivity() != null) {
            GarveNexListAdapter listAdapter = this.adapter;
            listAdapter.checkedIndex = which;
            listAdapter.notifyDataSetChanged();
        }
    }
}
