/*
 * Builds a dialog that lists accounts to choose from. An account-type source and a SIM model feed
 * an account list model, whose adapter fills the dialog list, and taps go to a choice listener of
 * kind 7 bound to this fragment. The dialog closes on an outside touch and dims the screen behind
 * it.
 */
package app.calling.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.function.Consumer;

import app.calendar.NoDimDialogFragment;

import app.dialog.DialogBuilder;

import accounttype.model.AccountTypeModel;
import accounttype.model.AccountTypeModel;

import app.sim2.SimModel;
import app.sim2.SimModel;

import app.account.AccountListAdapter;
import app.account.AccountListModel;

import app.calls.ui.DialogChoiceClickListener;

import app.util3.AppUtils;

import app.factory3.CommonUtils;

import androidx.appcompat.app.AlertDialog;
import app.dialog.AlertDialogParams;

public class OverlayDialogFragment extends NoDimDialogFragment {

    /**
     * Set on each onCreateDialog call to the dialog that the call returns.
     */
    public AlertDialog dialog;
    public Consumer dismissConsumer;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity(), 2132017632);
        AccountTypeModel accountTypeModel = AppUtils.createAccountTypeSource();
        SimModel simModel = (SimModel) CommonUtils.createFeatureProvider();
        AlertDialogParams params = (AlertDialogParams) dialogBuilder.target;
        AccountListModel accountListModel = new AccountListModel(accountTypeModel, simModel, params.context);
        AccountListAdapter adapter = new AccountListAdapter(params.context, accountListModel);
        DialogChoiceClickListener choiceClickListener = new DialogChoiceClickListener(this, 7, adapter);
        dialogBuilder.setTitleRes(2131953038);
        dialogBuilder.setAdapter(adapter, 0, choiceClickListener);
        dialog = dialogBuilder.build();
        dialog.setCanceledOnTouchOutside(true);
        // Turns dimming on for this window with a dim amount of 0.45. It is skipped when the
        // fragment has no activity or the dialog has no window.
        if (getActivity() != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.45f;
            dialog.getWindow().setAttributes(lp);
        }

        // Both sources are disposed only after the list model and adapter were built from them, so
        // nothing later in this method may use them.
        accountTypeModel.dispose();
        simModel.dispose();
        return dialog;
    }

}
