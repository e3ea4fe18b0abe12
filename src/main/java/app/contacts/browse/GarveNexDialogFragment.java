/*
 * Shows a single-choice list of a contact's data rows in an alert dialog and reports the chosen
 * row back. Callers fill dataList, title, dialogMode, selectionModel and defaultIndex, then call
 * addAndShow. addAndShow dismisses any fragment already under the shared tag before showing this
 * one. onCreateDialog builds the adapter from a copy of dataList, adds buttons that depend on the
 * mode, and picks an initial checked row. Row taps arrive in onClick, and results leave through
 * selectItem to the target fragment and selectionModel; onDismiss notifies the target and may
 * finish the host activity.
 */
package app.contacts.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.Logger2;
import app.common.StatisticLogger;
import app.dialog.DialogBuilder;

import calllog.listener.ResultListener;

import com.samsung.android.dialtacts.model.data.ContactItem;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import sweep.data.ContactEditListener;

import app.parcel4.StringFormatter;
import com.samsung.android.sem.SemViewCompat;

public class GarveNexDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Shared by dismissExisting and addAndShow, so each finds the instance the other showed.
     */
    private static final String TAG_IN_THE_DIALOG = "GarveNexDialogContactsFragment";

    public GarveNexListAdapter adapter;
    public View anchorView;
    public AlertDialog dialog;
    public int dialogMode;
    public ContactEditListener selectionModel;
    public String title;

    /**
     * When true, onDismiss finishes the host activity unless it is changing configuration.
     */
    public boolean finishOnDismiss;
    public final ArrayList<ContactItem> dataList = new ArrayList<>();
    /**
     * -1 means no row chosen yet, and onCreateDialog then computes one.
     */
    public int selectedIndex = -1;
    /**
     * Passed to the adapter as its mode, where -1 hides the row indicator. Any other value also
     * enables ticking super-primary rows.
     */
    public int defaultIndex = 0;

    /**
     * IllegalStateException and NullPointerException are caught and printed, so the caller goes on
     * without an exception.
     */
    public static void dismissExisting(FragmentManager fragmentManager) {
        try {
            Fragment existing = fragmentManager.findFragmentByTag(TAG_IN_THE_DIALOG);
            if (existing != null) {
                ((DialogFragment) existing).dismiss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    public static void addAndShow(GarveNexDialogFragment dialogFragment, FragmentManager fragmentManager, Fragment parentFragment) {
        try {
            // Set before showing because selectItem and onDismiss cast the target fragment to
            // ResultListener.
            dialogFragment.setTargetFragment(parentFragment, 0);
            Fragment existing = fragmentManager.findFragmentByTag(TAG_IN_THE_DIALOG);
            if (existing != null) {
                ((DialogFragment) existing).dismiss();
            }
            dialogFragment.show(fragmentManager, TAG_IN_THE_DIALOG);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.info("GarveNexDialogContactsFragment", "onCreateDialog");
        // On restore the base DialogFragment dialog is returned, and adapter, dialog and buttons
        // are not assigned in this path.
        if (savedInstanceState != null) {
            Logger2.info("GarveNexDialogContactsFragment", "savedInstanceState != null");
            return super.onCreateDialog(savedInstanceState);
        }

        DialogBuilder dialogBuilder = new DialogBuilder(getActivity(), 2132017632);
        // The adapter gets a copy of dataList, while the click handlers index into dataList
        // itself, so the two must not diverge after this point.
        adapter = new GarveNexListAdapter(getActivity(), new ArrayList<>(dataList), defaultIndex);
        dialogBuilder.setTitleText(title);
        dialogBuilder.setAdapter(adapter, -1, this);
        // An ordinalOf result of 1 gives confirm and cancel buttons (actions 0 and 1), 2 gives
        // actions 2 and 3, and any other result adds no buttons.
        switch (StringFormatter.ordinalOf(dialogMode)) {
            case 1:
                // The positive label depends on the app's package name.
                dialogBuilder.setPositiveButtonRes(getContext().getPackageName().equals("com.samsung.android.dialer") ? 2131952550 : 2131951701, new GarveNexClickListener(this, 0));
                dialogBuilder.setNegativeButtonRes(2131952397, new GarveNexClickListener(this, 1));
                break;
            case 2:
                dialogBuilder.setPositiveButtonRes(2131952782, new GarveNexClickListener(this, 2));
                dialogBuilder.setNegativeButtonRes(2131951859, new GarveNexClickListener(this, 3));
                break;
        }
        dialog = dialogBuilder.build();
        dialog.setCanceledOnTouchOutside(true);

        // Pre-select the first super-primary or RCS-capable entry, else the first one.
        int tempIndex;
        // Example: rows [plain, plain, RCS] give selectedIndex 2, and an empty list or no flagged
        // row gives 0. A caller-set index other than -1 is kept.
        if (selectedIndex == -1) {
            tempIndex = 0;
            while (true) {
                if (tempIndex < dataList.size() && !dataList.get(tempIndex).isSuperPrimary && !dataList.get(tempIndex).isRcsAvailable) {
                    tempIndex++;
                } else {
                    selectedIndex = tempIndex < dataList.size() ? tempIndex : 0;
                    break;
                }
            }
        }

        ArrayList<Integer> tempPositions = new ArrayList<>();
        // Collects every super-primary row, not only the pre-checked one, for the adapter's tick
        // icon; skipped when defaultIndex is -1.
        if (defaultIndex != -1) {
            for (int tempIndex2 = 0; tempIndex2 < dataList.size(); tempIndex2++) {
                if (dataList.get(tempIndex2).isSuperPrimary) {
                    tempPositions.add(tempIndex2);
                }
            }
        }

        adapter.setCheckedIndex(selectedIndex);
        adapter.setSelectedPositions(tempPositions);
        if (anchorView != null) {
            SemViewCompat.semSetAnchor(dialog, anchorView);
        }
        return dialog;
    }

    /**
     * An index past the end logs an error and passes null to both listeners instead of throwing.
     */
    public final void selectItem(int i, boolean z) {
        ContactItem dataInfo = null;
        if (dataList.size() > i) {
            dataInfo = dataList.get(i);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("IndexOutOfBoundsException: ");
            sb.append("Index: ");
            sb.append(i);
            sb.append(", Size: ");
            sb.append(dataList.size());
            Logger2.error("GarveNexDialogContactsFragment", sb.toString());
        }
        // The cast throws ClassCastException if the target fragment is not a ResultListener.
        ResultListener resultListener = (ResultListener) getTargetFragment();
        if (resultListener != null) {
            resultListener.onValidationFailed(dataInfo);
        }
        selectionModel.onItemSelected(dataInfo);
    }

    /**
     * Outside dialogMode 1 a tap only moves the radio check and a button confirms later. In mode 1
     * the tap dismisses and reports at once.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (getActivity() == null) {
            return;
        }
        if (!StringFormatter.isSameValue(1, dialogMode)) {
            // Compares with the initial selectedIndex, which taps do not update, so the event
            // fires for any tap off the pre-selected row.
            if (i != selectedIndex && selectionModel.getLaunchMode() == 2) {
                StatisticLogger.sendLog("120", "1628");
            }
            GarveNexListAdapter garveNexListAdapter = adapter;
            // Set directly and refreshed so getView redraws the radio states; the button listener
            // reads this value later.
            garveNexListAdapter.checkedIndex = i;
            garveNexListAdapter.notifyDataSetChanged();
            return;
        }
        dialogInterface.dismiss();
        selectItem(i, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The target hears of every dismissal, whether from a button, a row tap or an outside
        // touch.
        ResultListener resultListener = (ResultListener) getTargetFragment();
        if (resultListener != null) {
            resultListener.onFinished();
        }
        if (finishOnDismiss) {
            Activity activity = getActivity();
            // A configuration change does not finish the activity.
            if (activity != null && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
