/*
 * Voicemail menu helper whose variant chooses how the visual-voicemail entry is titled and shown.
 * Variant 0 changes only the title, based on whether a given package is installed. Variant 1
 * always hides the entry. Variant 2 decides visibility from carrier features and from whether
 * mobile calls are allowed. Every other variant keeps the base behaviour.
 */
package app.dialpad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;

import app.calllog9.DialpadUtils;
import app.dialer.carrier.CarrierFeatureModel;
import app.common.PackageManagerUtil;
import app.phone.AppServices;
import app.sim2.SimModel;
import app.telephony.TelephonyModel;
import app.text.DebugLog;
import app.util4.ModelNameUtils;

public final class VoicemailDialpadMenuHelper extends VvmMenuHelper {
    /**
     * 0, 1 and 2 select the overrides below; any other value uses VvmMenuHelper's behaviour.
     */
    public final int variant;

    public VoicemailDialpadMenuHelper(Context context, Menu menu, SharedPreferences sharedPreferences, AppServices appServices, int i) {
        super(context, menu, sharedPreferences, appServices);
        this.variant = i;
    }

    @Override
    public String getVvmTitle() {
        switch (this.variant) {
            case 0:
                boolean isAppInstalled = PackageManagerUtil.isAppInstalled("com.coremobility.app.vnotes");
                DebugLog.logBoolInfo("isVVMInstalled : ", "DialpadMenuHelperSPR", isAppInstalled);
                Context context = (Context) getContext();
                return isAppInstalled ? ModelNameUtils.getResourceString(context, "getString(...)", 2131953507) : ModelNameUtils.getResourceString(context, "getString(...)", 2131953519);
            default:
                return super.getVvmTitle();
        }
    }

    @Override
    public void updateVvm() {
        switch (this.variant) {
            case 1:
                getVvm().setVisible(false);
                return;
            case 2:
                CarrierFeatureModel carrierFeatureModel = (CarrierFeatureModel) ((AppServices) getModelSet()).getLogStore();
                // When the carrier feature is off, the entry is kept with a fixed title only if
                // some slot allows mobile calls. With several SIMs that means either slot 0 or
                // slot 1; with one SIM, the default slot.
                if (carrierFeatureModel.isCarrierFeatureEnabled()) {
                    getVvm().setTitle(getVvmTitle());
                    getVvm().setVisible(((TelephonyModel) ((AppServices) getModelSet()).getImageCache()).isVoiceCapable());
                } else {
                    boolean z = true;
                    if (((SimModel) ((AppServices) getModelSet()).getPagerStore()).isMultiSimInserted()) {
                        if (!DialpadUtils.isMobileCallAllowed(0, false) && !DialpadUtils.isMobileCallAllowed(1, false)) {
                            z = false;
                        }
                    } else {
                        z = DialpadUtils.isMobileCallAllowed(((TelephonyModel) ((AppServices) getModelSet()).getImageCache()).getDefaultSlotIndex(), false);
                    }
                    if (z) {
                        getVvm().setTitle(((Context) getContext()).getString(2131953519));
                        // Even when calls are allowed, the entry is visible only on voice-capable
                        // devices.
                        getVvm().setVisible(((TelephonyModel) ((AppServices) getModelSet()).getImageCache()).isVoiceCapable());
                    } else {
                        getVvm().setVisible(false);
                    }
                }
                return;
            default:
                super.updateVvm();
                return;
        }
    }
}
