/*
 * A variant action helper whose kind selects carrier-specific visual voicemail behavior. Kind 1
 * decides whether visual voicemail is installed by checking for one package name. Kinds 0 and 1
 * both ask VoicemailIntentFactory for an intent and hand it to the intent handler, falling back to
 * the superclass when none is produced. Any other kind defers to VariantActionHelper in both
 * methods.
 */
package actions;

import android.content.Context;
import android.content.Intent;

import app.Logger2;
import app.common.PackageManagerUtil;
import app.text.DebugLog;
import app.phone.AppServices;
import app.voicemail.VoicemailIntentFactory;

public final class VvmActionHelper extends VariantActionHelper {
    /**
     * 0 and 1 select overrides; any other value uses VariantActionHelper's behavior.
     */
    public final int kind;

    public VvmActionHelper(int kind, AppServices services, IntentHandler intentHandler, Context context) {
        // Java calls super() first; the superclass constructors call no override that reads the
        // kind.
        super(1, services, intentHandler, context);
        this.kind = kind;
    }

    @Override
    public boolean isVvmInstalled() {
        switch (this.kind) {
            case 1: {
                // Installed means only that this package is present; the result is logged before
                // returning.
                boolean isUnifiedVvmInstalled = PackageManagerUtil.isAppInstalled("com.coremobility.app.vnotes");
                DebugLog.logBoolean("isUnifiedVVMInstalled : ", "ActionHelperSPR", isUnifiedVvmInstalled);
                return isUnifiedVvmInstalled;
            }
            default:
                return super.isVvmInstalled();
        }
    }

    @Override
    public void placeVvm() {
        switch (this.kind) {
            case 0: {
                Logger2.debug("ActionHelperATT", "placeVVM");
                AppServices services = (AppServices) this.services;
                // getClass() throws NullPointerException if no vibration controller is returned;
                // the intent built next does not depend on it.
                services.getVibrationController().getClass();
                Intent intent = VoicemailIntentFactory.createVoicemailIntent();
                Logger2.info("ActionHelperATT", "intent : " + intent);
                // When the factory returns null, the superclass placeVvm handles the request
                // instead.
                if (intent != null) {
                    ((IntentHandler) this.intentHandler).handleIntent(intent);
                    return;
                } else {
                    super.placeVvm();
                    return;
                }
            }
            // Same flow as kind 0; only the log tag differs.
            case 1: {
                Logger2.debug("ActionHelperSPR", "placeVVM");
                AppServices services2 = (AppServices) this.services;
                services2.getVibrationController().getClass();
                Intent intent2 = VoicemailIntentFactory.createVoicemailIntent();
                Logger2.info("ActionHelperSPR", "intent : " + intent2);
                if (intent2 != null) {
                    ((IntentHandler) this.intentHandler).handleIntent(intent2);
                    return;
                } else {
                    super.placeVvm();
                    return;
                }
            }
            default:
                super.placeVvm();
                return;
        }
    }
}
