/*
 * Shows a single-choice dialog of ContactData2 entries through GarveNexListAdapter and reports the
 * chosen entry to the target fragment and to dataModel. Callers fill dataList, title, choiceMode,
 * defaultSelection and dataModel, then call showFragment, which replaces any dialog already shown
 * under the shared tag. Depending on choiceMode, tapping a row either commits at once or only
 * moves the radio mark, which the buttons wired to GarveNexClickListener later commit. Any
 * dismissal asks the target to refresh.
 */
package app.garvenex;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.dialer.R;
import app.filter.ContactData2;

import java.util.ArrayList;


import fragment.BaseFragment;
import androidx.fragment.app.FragmentManager;

import app.parcel4.StringFormatter;

import app.Logger2;
import app.SaLogger;

import app.contacts.callbacks.ContactActionListener;



import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.listener.ContactSelectionListener;

import app.bootstrap.ListType;
import com.samsung.android.sem.SemViewCompat;

public class GarveNexDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
    /**
     * The adapter is created only in onCreateDialog, so onClick and GarveNexClickListener must not
     * run before the dialog is built.
     */
    public GarveNexListAdapter adapter;
    public View anchorView;
    /**
     * choiceMode is read only through StringFormatter. matches(1, …) makes a tap commit at once,
     * and ordinalOf picks the button set, 1 or 2.
     */
    public int choiceMode;
    /**
     * defaultSelection is passed to the adapter as indicatorType, which controls the RCS icon
     * style. A value of -1 also turns off the check icons on super-primary rows.
     */
    public int defaultSelection = 0;
    public final ArrayList<ContactData2> dataList = new ArrayList<>();
    public ContactActionListener dataModel;
    public AlertDialog dialog;
    /**
     * A value of -1 means no preselection has been made yet. onCreateDialog then computes one and
     * stores it here. onClick compares taps against this initial value, not against the adapter's
     * current position.
     */
    public int checkedIndex = -1;
    public String title;

    /**
     * This finds the dialog by its shared tag and dismisses it if present. IllegalStateException
     * and NullPointerException are printed and swallowed.
     */
    public static void dismissFragment(FragmentManager fragmentManagerCompat) {
        try {
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment) fragmentManagerCompat.findFragmentByTag("GarveNexDialogContactsFragment");
            if (baseDialogFragment != null) {
                baseDialogFragment.dismiss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The target is set before showing so the selection and dismiss callbacks reach it. Any
     * previous dialog under the same tag is dismissed first so only one is shown. A swallowed
     * exception means the dialog may silently not appear.
     */
    public static void showFragment(GarveNexDialogFragment garveNexDialogFragment, FragmentManager fragmentManagerCompat, BaseFragment targetFragment) {
        try {
            garveNexDialogFragment.setTargetFragment(targetFragment, 0);
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment) fragmentManagerCompat.findFragmentByTag("GarveNexDialogContactsFragment");
            if (baseDialogFragment != null) {
                baseDialogFragment.dismiss();
            }
            garveNexDialogFragment.show(fragmentManagerCompat, "GarveNexDialogContactsFragment");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * An out-of-range index is logged and then null is passed to both listeners. For example, with
     * 2 items and index 3, onContactSelected(null) and onAccountSelected(null) are both called.
     * The target fragment, if set, must implement ContactSelectionListener or the cast throws.
     */
    public final void applySelection(int index, boolean isAlways) {
        ArrayList<ContactData2> items = this.dataList;
        ContactData2 selected = null;
        if (items.size() > index) {
            selected = items.get(index);
        } else {
            Logger2.error("GarveNexDialogContactsFragment", "IndexOutOfBoundsException: Index: " + index + ", Size: " + items.size());
        }
        ContactSelectionListener contactSelectionListener = (ContactSelectionListener) getTargetFragment();
        if (contactSelectionListener != null) {
            contactSelectionListener.onContactSelected(selected);
        }
        this.dataModel.onAccountSelected(selected);
    }

    /**
     * This handles row taps, and does nothing once the fragment has no activity.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (getActivity() != null) {
            boolean dismissOnTap = StringFormatter.matches(1, this.choiceMode);
            GarveNexListAdapter garveNexListAdapter = this.adapter;
            // In the tap-to-commit mode, the dialog closes and the tapped row is applied directly.
            // No radio update is made.
            if (dismissOnTap) {
                dialogInterface.dismiss();
                applySelection(which, false);
                return;
            }
            // The screen log fires only when the tap moves away from the initial preselection on a
            // PHONE list.
            if (which != this.checkedIndex && this.dataModel.getPresenter() == ListType.PHONE) {
                SaLogger.sendScreenLog("120", "1628");
            }
            // This only moves the radio mark and redraws it. Committing is left to the dialog
            // buttons.
            garveNexListAdapter.checkedPosition = which;
            garveNexListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The target is asked to refresh on every dismissal, whether from a button, a commit on
        // tap or a touch outside.
        ContactSelectionListener contactSelectionListener = (ContactSelectionListener) getTargetFragment();
        if (contactSelectionListener != null) {
            contactSelectionListener.onRefreshRequested();
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        ArrayList checkedList;
        int positiveText;
        Logger2.debug("GarveNexDialogContactsFragment", "onCreateDialog");
        // When the fragment is being restored, the base dialog is returned and none of the list,
        // adapter or buttons are rebuilt.
        if (bundle != null) {
            Logger2.debug("GarveNexDialogContactsFragment", "savedInstanceState != null");
            return super.onCreateDialog(bundle);
        }
        FragmentActivity activity = getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);
        Context context = getActivity();
        ArrayList<ContactData2> items = this.dataList;
        // The adapter gets its own copy of the items, so later changes to dataList do not show in
        // the list.
        ArrayList itemsCopy = new ArrayList(items);
        int indicatorType = this.defaultSelection;
        int index = 0;
        GarveNexListAdapter garveNexListAdapter = new GarveNexListAdapter(context, R.layout.data_browse_dialog_item_with_radio, itemsCopy);
        // The inflater is set here because getView inflates rows with it and has no other source.
        garveNexListAdapter.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        garveNexListAdapter.indicatorType = indicatorType;
        this.adapter = garveNexListAdapter;
        String str = this.title;
        alertDialogBuilder.setTitle(str);
        // The checked item is -1, so the builder marks nothing itself. The radio state comes only
        // from the adapter's checkedPosition.
        alertDialogBuilder.setSingleChoiceItems(garveNexListAdapter, -1, this);
        int mode = StringFormatter.ordinalOf(this.choiceMode);
        // Only modes 1 and 2 get buttons. Any other mode has none and relies on row taps and
        // touching outside.
        if (mode == 1) {
            // The positive label is the mark-as-default string when the app runs under the dialer
            // package named here, and the always string otherwise.
            if (requireContext().getPackageName().equals("com.samsung.android.dialer")) {
                positiveText = R.string.menu_mark_as_default;
            } else {
                positiveText = R.string.always_text;
            }
            alertDialogBuilder.setPositiveButton(positiveText, new GarveNexClickListener(this, 0));
            alertDialogBuilder.setNegativeButton(R.string.just_once_text, new GarveNexClickListener(this, 1));
        } else if (mode == 2) {
            alertDialogBuilder.setPositiveButton(R.string.ok, new GarveNexClickListener(this, 2));
            alertDialogBuilder.setNegativeButton(R.string.cancel, new GarveNexClickListener(this, 3));
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        this.dialog = alertDialog;
        // Touching outside dismisses the dialog, which still triggers onDismiss and the target's
        // refresh.
        alertDialog.setCanceledOnTouchOutside(true);
        int checked = this.checkedIndex;
        // The preselection is the first super-primary or RCS entry, otherwise 0. For example,
        // [plain, rcs, primary] gives 1, and [plain, plain] gives 0. An empty list also gives 0.
        if (checked == -1) {
            // Preselect the first primary or RCS-capable entry, else the first one
            int position = 0;
            while (true) {
                if (position < items.size()) {
                    if (((ContactData2) items.get(position)).isSuperPrimary || ((ContactData2) items.get(position)).isRcsNumber) {
                        checked = position;
                        break;
                    } else {
                        position++;
                    }
                } else {
                    checked = 0;
                    break;
                }
            }
            this.checkedIndex = checked;
        }
        // The check icons mark every super-primary position. For example, [primary, plain,
        // primary] gives [0, 2]. A defaultSelection of -1 gives an empty list, so no icons are
        // shown.
        if (this.defaultSelection == -1) {
            checkedList = new ArrayList();
        } else {
            ArrayList primaryPositions = new ArrayList();
            while (index < items.size()) {
                if (((ContactData2) items.get(index)).isSuperPrimary) {
                    primaryPositions.add(Integer.valueOf(index));
                }
                index++;
            }
            checkedList = primaryPositions;
        }
        GarveNexListAdapter currentAdapter = this.adapter;
        // The adapter reads both checkedPosition and checkedPositions in getView, so they must be
        // set before the dialog draws its rows.
        currentAdapter.checkedPosition = this.checkedIndex;
        currentAdapter.checkedPositions = checkedList;
        View view = this.anchorView;
        // If an anchor view was given, the dialog is positioned against it.
        if (view != null) {
            SemViewCompat.semSetAnchor(this.dialog, view);
        }
        return this.dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
