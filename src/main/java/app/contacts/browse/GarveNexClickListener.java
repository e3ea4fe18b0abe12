/*
 * Routes a button press on the chooser dialog to its owning fragment. The behavior comes from the
 * action code fixed at construction, not from the button index Android passes in. Every branch
 * reads fragment.adapter.checkedIndex, so a row must already be checked when the button fires. In
 * launch mode 2 each branch also sends a statistics event.
 */
package app.contacts.browse;

import android.content.DialogInterface;

import app.Logger2;
import app.common.StatisticLogger;

import com.samsung.android.dialtacts.model.data.ContactItem;

import java.util.ArrayList;

/**
 * One class serves every dialog button. action 0 confirms the checked row. Actions 1 and 2 dismiss
 * and report that row unselected. Any other value calls dismiss().
 */
public final class GarveNexClickListener implements DialogInterface.OnClickListener {
    /**
     * onClick switches on this value and does not read its which argument.
     */
    public final int action;
    public final GarveNexDialogFragment fragment;

    public GarveNexClickListener(GarveNexDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
                GarveNexDialogFragment fragment = this.fragment;
                ArrayList<ContactItem> dataList = fragment.dataList;
                // Compared against the fragment's own dataList, not the adapter's copy. For
                // example, checkedIndex 3 with 3 items logs "Index: 3, Size: 3" and confirms
                // nothing.
                if (dataList.size() > fragment.adapter.checkedIndex) {
                    // confirmSelection runs before selectItem, so the model holds the confirmed
                    // item before the target fragment and onItemSelected are told.
                    fragment.selectionModel.confirmSelection((ContactItem)dataList.get(fragment.adapter.checkedIndex));
                    fragment.selectItem(fragment.adapter.checkedIndex, true);
                    if (fragment.selectionModel.getLaunchMode() == 2) {
                        StatisticLogger.sendLog("120", "1630");
                    }
                } else {
                    StringBuilder message = new StringBuilder();
                    message.append("IndexOutOfBoundsException: Index: ");
                    message.append(fragment.adapter.checkedIndex);
                    message.append(", Size: ");
                    message.append(dataList.size());
                    Logger2.error("GarveNexDialogContactsFragment", message.toString());
                }
                break;
            }
            case 1:
                GarveNexDialogFragment fragment_1 = this.fragment;
                // Dismisses first, then reports the checked row through selectItem; case 2 repeats
                // these steps.
                fragment_1.dialog.dismiss();
                fragment_1.selectItem(fragment_1.adapter.checkedIndex, false);
                if (fragment_1.selectionModel.getLaunchMode() == 2) {
                    StatisticLogger.sendLog("120", "1629");
                }

                break;
            case 2:
                GarveNexDialogFragment fragment_2 = this.fragment;
                fragment_2.dialog.dismiss();
                fragment_2.selectItem(fragment_2.adapter.checkedIndex, false);
                if (fragment_2.selectionModel.getLaunchMode() == 2) {
                    StatisticLogger.sendLog("120", "1629");
                }
                break;
            default:
                // Action 3, the negative button in the second dialog mode, lands here.
                this.fragment.dismiss();
        }

    }
}
