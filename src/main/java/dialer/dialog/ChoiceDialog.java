/*
 * Shows a titled list dialog offering two options, values 0 and 1, whose rows ChoiceAdapter draws;
 * a tap on a row goes to clickListener.
 */
package dialer.dialog;

import app.dialog.DialogBuilder;
import app.dialog2.DialogClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.dialtacts.common.contactdetail.view.ChoiceAdapter;

public class ChoiceDialog extends DialogFragment {
    /**
     * Created once per fragment instance and passed to the builder on each onCreateDialog, so
     * every rebuilt dialog reports to the same listener.
     */
    public final DialogClickListener clickListener = new DialogClickListener(15, this);

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Integer[] options = new Integer[]{Integer.valueOf(0), Integer.valueOf(1)};
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(this, getContext(), options, layoutInflater);
        DialogBuilder dialogBuilder = new DialogBuilder(getContext(), 2132017608);
        dialogBuilder.setTitleRes(2131953065);
        dialogBuilder.setAdapter(choiceAdapter, -1, this.clickListener);
        return dialogBuilder.build();
    }
}
