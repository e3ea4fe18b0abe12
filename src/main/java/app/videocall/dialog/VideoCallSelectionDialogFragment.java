/*
 * Shows a single list dialog backed by a SimSelectionAdapter built from this fragment, with list
 * clicks routed to DialogClickListener code 24. onCreateDialog first creates the repository and
 * model objects and reads the selection data and two per-SIM mobility flags from the arguments.
 * onDismiss removes the anchor listener and disposes the feature provider, call-state observer, UI
 * manager and service contract. onPause dismisses the dialog, so that cleanup also runs whenever
 * the fragment pauses.
 */
package app.videocall.dialog;

import resource.BlockedCallsModule;
import app.Logger2;
import app.contact.update.CallModelUiManager;
import app.contact.update.SimSelectionAdapter;
import app.contract.DuoModelImpl;
import app.contract.ServiceContract;
import app.dialer.search2.DispatchingLayoutChangeListener;
import app.dialog.DialogBuilder;
import app.geomodel.BlockedCallRepository;
import app.ims.model.ImsClickVtButtonData;
import app.dialog2.DialogClickListener;
import app.sim2.FeatureProvider;
import app.sim2.SimModel;
import app.telephony.CallStateObserver;
import app.telephony.TelephonyModel;
import androidx.appcompat.app.AppCompatActivity;
import app.util3.AppUtils;
import ims.videocall.VideoCallIconProvider;
import managers.ManagerFactories;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import ims.videocall.ImsVideoCallCommon;
import app.factory3.CommonUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import com.samsung.android.sem.SemViewCompat;

public class VideoCallSelectionDialogFragment extends DialogFragment {
    public AppCompatActivity activity;
    public ImsClickVtButtonData selectionData;
    public BlockedCallRepository blockedCallRepository;
    public ImsModelInterface imsModelInterface;
    public CallStateObserver callStateObserver;
    public FeatureProvider featureProvider;
    public ServiceContract serviceContract;
    public CallModelUiManager callModelUiManager;
    public VideoCallIconProvider videoCallIconProvider;
    public boolean sim1SimMobility;
    public boolean sim2SimMobility;
    public int selectedPosition;
    public ImsVideoCallCommon imsVideoCallPrimary;
    public ImsVideoCallCommon imsVideoCallSecondary;
    public View anchorView;
    public DispatchingLayoutChangeListener layoutListener;

    /**
     * Re-applies the anchor only while the dialog exists and is showing.
     */
    public static void updateAnchor(VideoCallSelectionDialogFragment dialogFragment) {
        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            SemViewCompat.semSetAnchor(dialogFragment.getDialog(), dialogFragment.anchorView);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger2.info("VideoCallSelectionDialog", "onCreateDialog");
        this.activity = (AppCompatActivity) getActivity();
        // These fields are assigned before the adapter and listener are constructed from this
        // fragment.
        this.blockedCallRepository = CommonUtils.createDecoratedFs();
        this.featureProvider = CommonUtils.createFeatureProvider();
        this.callStateObserver = com.bumptech.glide.c_2.m();
        this.callModelUiManager = ManagerFactories.createCallModelUiManager();
        this.serviceContract = markers.MarkerFactories.createServiceContract();
        Bundle arguments = getArguments();
        // The cast throws ClassCastException if something other than ImsClickVtButtonData is
        // stored under "data". A missing key leaves the field null.
        this.selectionData = (ImsClickVtButtonData) arguments.getSerializable("data");
        this.sim1SimMobility = arguments.getBoolean("sim1_sim_mobility");
        this.sim2SimMobility = arguments.getBoolean("sim2_sim_mobility");
        SimSelectionAdapter listAdapter = new SimSelectionAdapter(this);

        DialogClickListener listener = new DialogClickListener(24, this);

        int i = 2132017632;

        DialogBuilder dialogBuilderV2 = new DialogBuilder(this.activity, i);
        dialogBuilderV2.setTitleRes(2131952494);
        dialogBuilderV2.setAdapter(listAdapter, -1, listener);
        Dialog dialogBuilt = dialogBuilderV2.build();

        View view = this.anchorView;
        if (view != null) {
            // A new listener is created on every call, and the field keeps the latest one so
            // onDismiss removes that instance.
            this.layoutListener = new DispatchingLayoutChangeListener(18, this);
            view.addOnLayoutChangeListener(this.layoutListener);
            SemViewCompat.semSetAnchor(dialogBuilt, this.anchorView);
        }
        // Touching outside the dialog cancels it, which also leads to onDismiss and its cleanup.
        dialogBuilt.setCanceledOnTouchOutside(true);
        return dialogBuilt;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        View view = this.anchorView;
        if (view != null) {
            view.removeOnLayoutChangeListener(this.layoutListener);
        }
        ((SimModel) this.featureProvider).dispose();
        ((TelephonyModel) this.callStateObserver).dispose();
        this.callModelUiManager.dispose();
        ((DuoModelImpl) this.serviceContract).dispose();
    }

    @Override
    public final void onPause() {
        // Dismissing on pause means the dialog never stays open while the fragment is paused, and
        // its models are disposed at that moment.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }
}
