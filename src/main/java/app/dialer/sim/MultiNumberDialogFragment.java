/*
 * A dialog for choosing one of several numbers. onCreateDialog reads a title and a list of
 * PhoneNumberItem from the arguments and converts them into MultiNumberItem rows for
 * MultiNumberAdapter. It builds an AlertDialog with a Cancel button and a DialogActionListener for
 * row picks. When anchorView is set and is not inside the floating dialpad container,
 * attachDialogAnchor is applied to it. onStart and onStop attach and detach a LifecycleHelper
 * against the same anchor.
 */
package app.dialer.sim;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import app.calllog9.LifecycleHelper;
import app.callhistory.DeferredTask;
import app.callhistory.DialogActionListener;
import app.calls.ui.DialogButtonClickListener;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentManager;
import app.ui2.PopupAnchorUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.PhoneNumberItem;

import java.util.ArrayList;
import java.util.Objects;

import app.action.MultiNumberItem;

public class MultiNumberDialogFragment extends BaseDialogFragment {
    /**
     * Read in onCreateDialog and onStart. A null anchor skips the ancestor walk and the anchoring.
     */
    public View anchorView;
    /**
     * Rebuilt on each onCreateDialog and handed to the adapter, so both refer to the same list.
     */
    public ArrayList numberItems;
    public final LifecycleHelper listenerHolder = new LifecycleHelper(new DeferredTask(23, this));

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // A missing or empty name falls back to the select_sub_number string.
        String string = getArguments().getString("KEY_MULTI_NUMBER_NAME");
        if (TextUtils.isEmpty(string)) {
            string = getString(R.string.select_sub_number);
        }
        ArrayList parcelableArrayList = getArguments().getParcelableArrayList("KEY_MULTI_NUMBER_LIST");
        this.numberItems = new ArrayList();
        // A missing list leaves numberItems empty, so the dialog shows no rows.
        if (parcelableArrayList != null) {
            int size = parcelableArrayList.size();
            for (int index = 0; index < size; index++) {
                PhoneNumberItem phoneNumberItem = (PhoneNumberItem) parcelableArrayList.get(index);
                ArrayList<MultiNumberItem> arrayList = this.numberItems;
                // Null texts become empty; the row shows the type and the formatted number.
                arrayList.add(new MultiNumberItem(Objects.toString(phoneNumberItem.number, ""),
                        Objects.toString(phoneNumberItem.formattedNumber, ""), Objects.toString(phoneNumberItem.type, ""),
                        phoneNumberItem.dataId));
            }
        }
        ArrayList numberItem = this.numberItems;
        MultiNumberAdapter adapter = new MultiNumberAdapter();
        adapter.items = numberItem;
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialer_Theme_DayNight_Dialog_Alert);
        builder.setTitle(string);
        builder.setNegativeButton(R.string.cancel, new DialogButtonClickListener(16));
        DialogActionListener listener = new DialogActionListener(7, this);
        builder.setAdapter(adapter, listener);
        AlertDialog alertDialog = builder.create();
        // 1 when the anchor is a Toolbar and 0 otherwise; passed as the first argument to
        // attachDialogAnchor.
        int toolbarAnchor = this.anchorView instanceof Toolbar ? 1 : 0;
        View anchor = this.anchorView;
        if (anchor != null) {
            // Looks for the floating dialpad container among the anchor's ancestors
            View container;
            ViewParent parent = anchor.getParent();
            // Walks up the parents until one has the id floating_dialpad_container. A parent that
            // is not a View, including null at the top, ends the walk with container null.
            while (true) {
                if (!(parent instanceof View)) {
                    container = null;
                    break;
                }
                container = (View) parent;
                if (container.getId() == R.id.floating_dialpad_container) {
                    break;
                }
                parent = container.getParent();
            }
            // Only anchors outside the floating dialpad container are attached. Inside it,
            // attachDialogAnchor is not called.
            if (container == null) {
                PopupAnchorUtils.attachDialogAnchor(toolbarAnchor, this.anchorView, alertDialog);
            }
        }
        // Calling create() here builds the dialog's views before it is returned.
        alertDialog.create();
        return alertDialog;
    }

    @Override
    public final void onStop() {
        // Detached before super.onStop, mirroring onStart, where attach runs after super.onStart.
        this.listenerHolder.detach();
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.listenerHolder.attach(this.anchorView);
    }
}
