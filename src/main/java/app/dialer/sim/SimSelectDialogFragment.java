/*
 * A dialog asking which SIM slot to call with. onCreateDialog lists slots 0 and 1 through
 * ChoiceListAdapter in a single-choice AlertDialog with nothing preselected. Row picks go to a
 * DialogActionListener bound to this fragment. The dialpad presenter is kept for the fragment's
 * lifetime, and a LifecycleHelper is attached to anchorView in onStart and detached in onStop.
 */
package app.dialer.sim;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.function.Consumer;

import app.callhistory.DeferredTask;
import app.calllog9.LifecycleHelper;
import contactdetail.ChoiceListAdapter;

import app.dialer.presenter.DialpadPresenter;
import androidx.appcompat.app.AlertDialog;

import app.callhistory.DialogActionListener;

import com.samsung.android.dialer.R;

public final class SimSelectDialogFragment extends BaseDialogFragment {

    public final DialpadPresenter callback;
    public final DialogActionListener itemClickListener = new DialogActionListener(8, this);
    public final LifecycleHelper listenerHolder = new LifecycleHelper(new DeferredTask(25, this));
    public View anchorView;
    /** Told the chosen SIM slot (0 or 1) when a row is picked; set by the dialpad. */
    public Consumer<Object> actionHelper;

    public SimSelectDialogFragment(DialpadPresenter dialpadPresenter) {
        this.callback = dialpadPresenter;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The two slot indices the adapter shows; their order here is the row order.
        Integer[] numArr = {0, 1};
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        ChoiceListAdapter choiceListAdapter = new ChoiceListAdapter(this, getContext(), numArr, layoutInflater);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialer_Theme_DayNight_Dialog_Alert);
        builder.setTitle(R.string.select_sim_for_call);
        // -1 means no row starts checked.
        builder.setSingleChoiceItems(choiceListAdapter, -1, this.itemClickListener);
        AlertDialog alertDialog = builder.create();
        // The dialog is created eagerly, so its list is built before the dialog is handed back.
        alertDialog.create();
        return alertDialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.listenerHolder.attach(this.anchorView);
    }

    @Override
    public final void onStop() {
        this.listenerHolder.detach();
        super.onStop();
    }
}
