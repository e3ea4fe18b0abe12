/*
 * Handles values emitted for the dialpad presenter, with one behaviour per kind. Kind 0 handles a
 * call state change, kind 1 writes a dial string into the fragment, and kind 2 logs a load error.
 * Any other kind stores a Boolean in presenter.isPendingSearch. On a call state change both
 * toggles may be hidden and add-call mode is rechecked.
 */
package dialpad;

import android.content.Intent;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.dialpad5.DialpadFragment;

import io.reactivex.rxjava3.functions.Consumer;

import app.Logger2;

import logging.LogHelper;

import dialer.presenter.DialPadBottomToggleHelper;

import app.rtt.RttModel;

import app.phone.AppServices;

import app.sim2.SimModel;

import app.telephony.TelephonyModel;

import toggleview.DialPadToggle;

public final class DialpadCallStateConsumer implements Consumer {
    public final int kind; // 0 = call state, 1 = inputDialString, 2 = error log, 3 = isGroupCall
    public final DialpadPresenter presenter;

    public DialpadCallStateConsumer(DialpadPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: onCallStateChanged((Integer) value); break;
            case 1:
                String local = (String) value;
                Logger2.i("DialpadPresenter", "local : " + local);
                presenter.fragment.setInputDialString(local);
                break;
            case 2: Logger2.e("DialpadPresenter", "onLoadError : " + ((Throwable) value).getMessage()); break;
            default: presenter.isPendingSearch = (Boolean) value; Logger2.i("DialpadPresenter", "setIsGroupCallLog."); break;
        }
    }

    private void onCallStateChanged(int state) {
        DialpadFragment fragment = presenter.fragment;
        // State 0 sets add_call_mode to false on the activity's own intent, so later reads of that
        // intent see the cleared flag.
        if (state == 0 && fragment.getActivity() != null) {
            Intent intent = fragment.getActivity().getIntent();
            if (intent != null) {
                intent.putExtra("add_call_mode", false);
            }
        }
        LogHelper.logValue(state, "onCallStateChanged state : ", "DialpadPresenter");
        AppServices dependencies = presenter.dependencies;
        boolean multiSimModel = ((SimModel) dependencies.getPagerStore()).isMultiSimModel();
        DialPadBottomToggleHelper toggleHelper = presenter.dialpadSettings;
        // By Java precedence this reads: (multi-SIM model and multi-SIM inserted and RTT not
        // always visible) or KOR operator style or (toggle selected and at position 10 or 20). For
        // example, a single-SIM device with the toggle selected at position 20 still enters the
        // block.
        if (multiSimModel && ((SimModel) dependencies.getPagerStore()).isMultiSimInserted()
                && !((RttModel) dependencies.getDataCache()).isRttAlwaysVisible() || CscFeatureUtil.isOpStyleKOR()
                || ((DialPadToggle) toggleHelper.toggle).isSelected() && (((DialPadToggle) toggleHelper.toggle).getPosition() == 10
                || ((DialPadToggle) toggleHelper.toggle).getPosition() == 20)) {
            // With the input field visible, the toggle state changes only when one slot is in a
            // call while the other slot is selected. isCalling2(1) with slot 0 selected applies
            // state 50, and isCalling2(0) with slot 1 selected applies state 40.
            if (((DialpadFragment) toggleHelper.fragment).inputFieldViewManager.visible) {
                AppServices toggleDependencies = (AppServices) toggleHelper.dependencies;
                boolean secondSimCalling = ((TelephonyModel) toggleDependencies.getImageCache()).isCalling2(1);
                DialpadFragment toggleFragment = (DialpadFragment) toggleHelper.fragment;
                if (secondSimCalling && toggleHelper.getSelectedSlot() == 0) {
                    toggleFragment.applyToggleState(((DialPadToggle) toggleHelper.toggle).getState(50));
                } else if (((TelephonyModel) toggleDependencies.getImageCache()).isCalling2(0) && toggleHelper.getSelectedSlot() == 1) {
                    toggleFragment.applyToggleState(((DialPadToggle) toggleHelper.toggle).getState(40));
                }
            }
            presenter.setToggleVisible(false);
            presenter.setBottomToggleVisible(false);
        }
        // Add-call mode is rechecked only when neither slot 0 nor slot 1 reports a call.
        if (!((TelephonyModel) dependencies.getImageCache()).isCalling2(0) && !((TelephonyModel) dependencies.getImageCache()).isCalling2(1)) {
            fragment.checkAddCallMode();
        }
    }
}
