/*
 * Shows a dialog listing options as single-choice items. DialogOptionAdapter supplies the rows and
 * DialogActionListener handles taps, and both are built on this fragment. onCreateDialog reads the
 * call data and per-SIM flags from the arguments and creates several model objects, four of which
 * onDismiss disposes. When anchorView is set, the dialog is anchored to it and a layout listener
 * stays registered until dismissal.
 */
package app.dialogs2;

import app.addtocontacts.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;

import app.phone.AppServices;
import app.Logger2;
import app.api.ApiListener;
import app.sim2.SimModel;
import app.callhistory.DialogActionListener;
import app.common.util.DataUsageUtils;
import app.contact.update.CallModelUiManager;
import app.dialer.contacts.DialerUtils;
import androidx.appcompat.app.AlertDialog;
import app.dialer.dialog.LayoutChangeDispatcher;
import app.dialer.sim.DialogOptionAdapter;
import androidx.fragment.app.FragmentActivity;
import app.geo.HistorySource;
import app.ims.model.ImsClickVtButtonData;

import app.support.SupportUtils;
import ims.videocall.VideoCallIconProvider;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;
import videocall.VideoCallUiCommon;
import app.widget.DuoModel;
import app.widget.WidgetQueryHost;
import com.samsung.android.sem.SemViewCompat;

public class VideoCallSelectionDialogFragment extends BaseDialogFragment {
    /**
     * Deserialized from the "data" argument; a missing key gives null.
     */
    public ImsClickVtButtonData callData;
    public FragmentActivity activity;
    public View anchorView;
    public LayoutChangeDispatcher layoutChangeListener;
    public HistorySource imsHelper;
    public ApiListener disposableOne;
    public WidgetQueryHost disposableTwo;
    public TelephonyListener disposableThree;
    public CallModelUiManager disposableFour;
    public VideoCallIconProvider simSource;
    /**
     * Both read as false when absent from the arguments.
     */
    public boolean sim1SimMobility;
    public boolean sim2SimMobility;
    public int unusedCount;
    public VideoCallUiCommon imsSourceOne;
    public VideoCallUiCommon imsSourceTwo;
    public ImsModelInterface imsModel;

	public static void reanchorDialog(VideoCallSelectionDialogFragment videoCallSelectionDialogFragment) {
        Dialog dialog = videoCallSelectionDialogFragment.getDialog();
        if (dialog != null && dialog.isShowing()) {
            SemViewCompat.semSetAnchor(videoCallSelectionDialogFragment.getDialog(), videoCallSelectionDialogFragment.anchorView);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.info("VideoCallSelectionDialog", "onCreateDialog");
        this.activity = getActivity();
        this.imsHelper = DataUsageUtils.createHistorySource();
        // onDismiss casts disposableOne, disposableThree and disposableTwo to SimModel,
        // TelephonyModel and DuoModel, so a factory returning any other type makes dismissal throw
        // ClassCastException.
        this.disposableOne = AppServices.createApiListener();
        this.disposableThree = DataUsageUtils.createTelephonyListener();
        this.disposableFour = DialerUtils.createDecoratedInstance();
        this.disposableTwo = SupportUtils.createWidgetQueryHost();
        // Must be non-null: the fragment is expected to be created with an arguments bundle.
        Bundle mArgs = getArguments();
        this.callData = (ImsClickVtButtonData) mArgs.getSerializable("data");
        this.sim1SimMobility = mArgs.getBoolean("sim1_sim_mobility");
        this.sim2SimMobility = mArgs.getBoolean("sim2_sim_mobility");
        DialogOptionAdapter adapter = new DialogOptionAdapter(this);
        DialogActionListener listener = new DialogActionListener(17, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Dialtacts_Theme_DayNight_Dialog_Alert);
        builder.setTitle(R.string.make_video_call_using);
        // Checked index -1 means no row starts selected.
        builder.setSingleChoiceItems(adapter, -1, listener);
        Dialog dialogF = builder.create();
        if (this.anchorView != null) {
            // Kept in a field so onDismiss removes this same listener.
            LayoutChangeDispatcher createLayoutChangeDispatcher = new LayoutChangeDispatcher(18, this);
            this.layoutChangeListener = createLayoutChangeDispatcher;
            this.anchorView.addOnLayoutChangeListener(createLayoutChangeDispatcher);
            SemViewCompat.semSetAnchor(dialogF, this.anchorView);
        }
        // A tap outside the dialog cancels it, which also leads to onDismiss and the disposals
        // there.
        dialogF.setCanceledOnTouchOutside(true);
        return dialogF;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
        ((SimModel) this.disposableOne).dispose();
        ((TelephonyModel) this.disposableThree).dispose();
        // CallModelUiManager exposes dispose directly, so no cast is needed for this one.
        this.disposableFour.dispose();
        ((DuoModel) this.disposableTwo).dispose();
    }

    @Override
    public final void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        // The shrinker's inlined "super was called" mark of the base method; nothing reads it here.
    }
}
