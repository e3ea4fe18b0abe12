/*
 * Turns a tapped list row into a CallBundle and hands it to the fragment's call model under the
 * static request key. On a multi-SIM model with a default option, row 0 means a call without a
 * sub-number. Any other row supplies the sub-number id from its label's first digit. If parsing
 * fails, the error is logged and the call still goes out as a multi-sub call without an id.
 */
package app.contact.update;

import app.Logger2;
import app.dialpad2.CallBundle;
import app.sim2.SimModel;

import android.content.DialogInterface;

public final class SubNumberClickListener implements DialogInterface.OnClickListener {

    public final SelectSubNumberDialogFragment fragment;

    public SubNumberClickListener(final SelectSubNumberDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final SelectSubNumberDialogFragment fragment = this.fragment;
        CallBundle callBundle;
        boolean useSubNumber = true;
        dialog.dismiss();
        callBundle = new CallBundle();
        try {
            if (((SimModel) fragment.callSettings).isMultiSimModel()){
                // Row 0 is the default entry only when hasDefaultOption is set; otherwise row 0 is
                // parsed like any other row.
                if ( fragment.hasDefaultOption && which == 0) {
                    useSubNumber = false;
                }
                 else {
                    // Each label starts with its sub-number digit
                    final char firstChar = SelectSubNumberDialogFragment.subNumberLabels[which].charAt(0);
                    // Example: a label starting with "2" gives firstChar '2' and subNumberId 2; a
                    // non-digit throws NumberFormatException, which the catch below handles.
                    final int subNumberId = Integer.parseInt(String.valueOf(firstChar));
                    Logger2.info("SelectSubNumberDialogFragment", "subNumberId : " + subNumberId + " which : " + which);
                    callBundle.setSubNumberId(subNumberId);
                }
            }
            else {
                final char firstChar = SelectSubNumberDialogFragment.subNumberLabels[which].charAt(0);
                final int subNumberId = Integer.parseInt(String.valueOf(firstChar));
                Logger2.info("SelectSubNumberDialogFragment", "subNumberId = " + subNumberId);
                callBundle.setSubNumberId(subNumberId);
            }

        }
        catch (Exception ignored) {
            Logger2.error("SelectSubNumberDialogFragment", "subNumberId exception");
        }
        callBundle.setMultiSubCall(useSubNumber);
        // The static default slot is applied only when isMultiSimInserted reports true; otherwise
        // the bundle carries no slot.
        if (((SimModel) fragment.callSettings).isMultiSimInserted()) {
            callBundle.setSimSlot(SelectSubNumberDialogFragment.defaultSlot);
        }
        fragment.resultStore.placeCall(SelectSubNumberDialogFragment.requestKey, callBundle);
    }
}
