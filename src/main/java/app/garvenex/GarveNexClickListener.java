/*
 * Handles the button clicks of the contacts choice dialog, with kind picking which button it
 * serves. In GarveNexDialogFragment.onCreateDialog, kinds 0 and 1 are the positive and negative
 * buttons of mode 1, and kinds 2 and 3 are OK and cancel of mode 2. Every kind except 3 commits
 * the adapter's current radio position through the owner's applySelection.
 */
package app.garvenex;

import android.content.DialogInterface;

import app.filter.ContactData2;

import app.Logger2;
import app.SaLogger;

import app.bootstrap.ListType;

public final class GarveNexClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final GarveNexDialogFragment owner;

    public GarveNexClickListener(GarveNexDialogFragment garveNexDialogFragment, int i) {
        this.kind = i;
        this.owner = garveNexDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kinds 1 and 2 act the same. The default branch also catches kind 3.
        switch (this.kind) {
            case 0:
                GarveNexDialogFragment fragment = this.owner;
                // This bounds check keeps get() from throwing. For example, with an empty list and
                // checkedPosition 0, it only logs, and neither onCardSelected nor applySelection
                // runs.
                if (fragment.dataList.size() > fragment.adapter.checkedPosition) {
                    fragment.dataModel.onCardSelected((ContactData2) fragment.dataList.get(fragment.adapter.checkedPosition));
                    fragment.applySelection(fragment.adapter.checkedPosition, true);
                    // The screen log is sent only for PHONE lists. Other list types just return.
                    if (fragment.dataModel.getPresenter() == ListType.PHONE) {
                        SaLogger.sendScreenLog("120", "1630");
                        return;
                    }
                    return;
                }
                Logger2.error("GarveNexDialogContactsFragment", "IndexOutOfBoundsException: Index: " + fragment.adapter.checkedPosition + ", Size: " + fragment.dataList.size());
                return;
            case 1:
                GarveNexDialogFragment justOnceFragment = this.owner;
                // Unlike kind 0, this dismisses the dialog first and then applies the selection.
                // applySelection does its own bounds check, so an out-of-range position reports
                // null instead of throwing.
                justOnceFragment.dialog.dismiss();
                justOnceFragment.applySelection(justOnceFragment.adapter.checkedPosition, false);
                if (justOnceFragment.dataModel.getPresenter() == ListType.PHONE) {
                    SaLogger.sendScreenLog("120", "1629");
                    return;
                }
                return;
            case 2:
                GarveNexDialogFragment okFragment = this.owner;
                okFragment.dialog.dismiss();
                okFragment.applySelection(okFragment.adapter.checkedPosition, false);
                if (okFragment.dataModel.getPresenter() == ListType.PHONE) {
                    SaLogger.sendScreenLog("120", "1629");
                    return;
                }
                return;
            default:
                // Kind 3, the cancel button of mode 2, dismisses the whole fragment without
                // calling applySelection, so no selection is reported to any listener.
                this.owner.dismiss();
                return;
        }
    }
}
