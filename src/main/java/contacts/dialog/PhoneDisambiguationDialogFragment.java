/*
 * Shows a dialog listing a contact's phone rows, lets the user pick one and reports the pick
 * through a ShortcutListener. show() puts the callback in a field and the rest in the arguments;
 * onCreateDialog reads them back and builds a PhoneItemAdapter and an AlertDialog with this
 * fragment as click and show listener. The chosen index lives in selectedPosition and is mirrored
 * into the adapter's selectedIndex for highlighting; onSaveInstanceState saves it and
 * onCreateDialog restores it into both. onShow disables the buttons until a row is chosen, and
 * onClick enables them.
 */
package contacts.dialog;

import app.contact.update.Callee;
import app.dialer.dialog.DialogKeyListener;
import app.dialog.DialogBuilder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;
import com.samsung.android.dialtacts.model.data.PhoneRow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import sweep.data.ShortcutListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PhoneDisambiguationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {
    public AlertDialog dialog;
    public long contactId;
    public PhoneItemAdapter phoneAdapter;
    public ArrayList phoneList;
    public int selectedPosition = -1;
    public boolean showSetPrimary;
    public String displayName;
    public String photoUri;
    public ShortcutListener callback;

    /**
     * The callback goes into a field, so an instance recreated without it closes itself
     * (onCreateDialog). Everything else goes into the bundle under keys that P0
     * reads back, so renaming a key means changing both places.
     */
    public static void show(FragmentManager i_2, ShortcutListener shortcutListener, ArrayList arrayList, long j, String str, String str2) {
        PhoneDisambiguationDialogFragment phoneDisambiguationDialogFragment = new PhoneDisambiguationDialogFragment();
        phoneDisambiguationDialogFragment.callback = shortcutListener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("phoneList", arrayList);
        // interactionType is always 1 from here, so onCreateDialog picks the non-2 title and the
        // adapter logs no warning.
        bundle.putSerializable("interactionType", 1);
        bundle.putString("callOrigin", null);
        bundle.putBoolean("showSetPrimaryView", true);
        bundle.putLong("contactId", j);
        bundle.putString("displayName", str);
        bundle.putString("photoUri", str2);
        phoneDisambiguationDialogFragment.setArguments(bundle);
        phoneDisambiguationDialogFragment.show(i_2, "PhoneDisambiguationDialogFragment");
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        if (this.callback == null) {
            // Recreated by the system after the process was killed: the callback was held only in
            // a field and is gone, so the dialog closes itself.
            dismissAllowingStateLoss();
            return super.onCreateDialog(bundle);
        }
        int i;
        AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
        this.phoneList = getArguments().getParcelableArrayList("phoneList");
        int i2 = getArguments().getInt("interactionType");
        this.showSetPrimary = getArguments().getBoolean("showSetPrimaryView");
        this.contactId = getArguments().getLong("contactId");
        this.displayName = getArguments().getString("displayName");
        this.photoUri = getArguments().getString("photoUri");
        this.phoneAdapter = new PhoneItemAdapter(hostActivity, this.callback, this.phoneList, i2);
        DialogBuilder dialogBuilder = new DialogBuilder(hostActivity, 2132017632);
        dialogBuilder.setAdapter(this.phoneAdapter, -1, this);
        // Type 2 gets its own title; any other value, including the 1 that show() passes, gets the
        // other.
        if (i2 == 2) {
            i = 2131953222;
        } else {
            i = 2131951801;
        }
        dialogBuilder.setTitleRes(i);
        dialogBuilder.setPositiveButtonRes(2131952550, this);
        // The negative button exists only when showSetPrimary is set; show() always sets it.
        if (this.showSetPrimary) {
            dialogBuilder.setNegativeButtonRes(2131952396, this);
        }
        // A saved state restores the pick into both the fragment and the adapter, so onShow leaves
        // the buttons enabled and the same row stays highlighted.
        if (bundle != null) {
            int i3 = bundle.getInt("selectedPosition");
            this.selectedPosition = i3;
            this.phoneAdapter.selectedIndex = i3;
        }
        this.dialog = dialogBuilder.build();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnShowListener(this);
        this.dialog.setOnKeyListener(new DialogKeyListener(1));
        return this.dialog;
    }

    /**
     * One handler serves both the list and the buttons: -1 and -2 are the positive and negative
     * buttons, any other value is the tapped row index. Example: tapping row 2 stores 2,
     * highlights it and enables the negative button; pressing positive then marks that row primary
     * before reporting the call through onCallee.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Clicks arriving while the fragment has no activity are dropped.
        if (getActivity() == null) {
            return;
        }
        if (this.showSetPrimary && i == -1 && this.selectedPosition != -1) {
            PhoneRow phoneRow = (PhoneRow) this.phoneList.get(this.selectedPosition);
            // onSetPrimary runs before onCallee for the same row.
            this.callback.onSetPrimary(phoneRow.rowId);
            this.callback.onCallee(Callee.of(phoneRow.phoneNumber, this.contactId, this.displayName, this.photoUri));
        } else if (i == -2 && this.selectedPosition != -1) {
            PhoneRow phoneRow2 = (PhoneRow) this.phoneList.get(this.selectedPosition);
            this.callback.onCallee(Callee.of(phoneRow2.phoneNumber, this.contactId, this.displayName, this.photoUri));
        } else {
            this.selectedPosition = i;
            this.phoneAdapter.selectedIndex = this.selectedPosition;
            this.phoneAdapter.notifyDataSetChanged();
            // Any row pick enables the negative button, which onShow left disabled.
            this.dialog.getButton(-2).setEnabled(true);
            if (this.showSetPrimary) {
                boolean z = true;
                PhoneRow item = (PhoneRow) this.phoneAdapter.getItem(this.selectedPosition);
                if (item != null) {
                    View button = this.dialog.getButton(-1);
                    String str = item.accountName;
                    Pattern pattern = ContactListUtils.NAME_ADDRESS_PATTERN;
                    // Knox and secure folder numbers can't be made primary
                    if ("vnd.sec.contact.phone_knox".equals(str) || "vnd.sec.contact.phone_knox2".equals(str) || "vnd.sec.contact.phone_knox3".equals(str) || "vnd.sec.contact.phone_knox_securefolder".equals(str)) {
                        z = false;
                    }
                    // The button is re-evaluated on every row pick, so moving from a listed
                    // account to another one re-enables it.
                    button.setEnabled(z);
                }
            }
        }
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Only a dialog with no pick disables its buttons; the positive button is disabled only
        // when showSetPrimary is set.
        if (this.selectedPosition == -1) {
            this.dialog.getButton(-2).setEnabled(false);
            if (this.showSetPrimary) {
                this.dialog.getButton(-1).setEnabled(false);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saved so onCreateDialog can restore the pick after recreation.
        bundle.putInt("selectedPosition", this.selectedPosition);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStop() {
        // Dismisses any showing dialog each time the fragment stops, before the parent onStop
        // runs.
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        super.onStop();
    }
}
