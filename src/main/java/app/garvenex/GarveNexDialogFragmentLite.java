/*
 * Dialog variant whose row taps, whatever the choiceMode, only move the radio mark and redraw the
 * list, with no immediate commit or screen log.
 */
package app.garvenex;

import android.content.DialogInterface;

public class GarveNexDialogFragmentLite extends GarveNexDialogFragment implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (getActivity() != null) {
            GarveNexListAdapter garveNexListAdapter = this.adapter;
            garveNexListAdapter.checkedPosition = which;
            garveNexListAdapter.notifyDataSetChanged();
        }
    }
}
