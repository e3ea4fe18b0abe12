/*
 * Chooses voicemail behaviour by carrier type. Type 1 reports support only when one package is
 * installed; every other type asks the parent. Types 0 and 1 place voicemail by building an intent
 * with VoicemailIntentFactory and passing it to the parent's actionHandler cast to IntentLauncher.
 * When the factory returns null, or the type is anything else, the parent's placeVoicemail runs.
 */
package action.helper;

import android.content.Context;
import android.content.Intent;

import app.Logger2;
import app.phone.AppServices;

import app.text.DebugLog;

import app.voicemail.VoicemailIntentFactory;

public final class VvmActionHelper extends RegionActionHelper {
    /**
     * Picks the branch in isSupported and placeVoicemail; values other than 0 and 1 fall through
     * to the parent's behaviour.
     */
    public final int carrierType;

    public VvmActionHelper(int i, Context context, AppServices phoneCommonModelSet, IntentLauncher intentLauncher) {
        // The parent always gets 1 here, whatever carrierType is; the given int only goes into
        // carrierType.
        super(1, context, phoneCommonModelSet, intentLauncher);
        this.carrierType = i;
    }

    @Override
    public boolean isSupported() {
        switch (this.carrierType) {
            case 1:
                // For type 1, support rests only on this package being present; the answer is
                // logged and then returned unchanged.
                boolean zIsPackageInstalled = Logger2.isPackageInstalled("com.coremobility.app.vnotes");
                DebugLog.logBoolean("isUnifiedVVMInstalled : ", "ActionHelperSPR", zIsPackageInstalled);
                return zIsPackageInstalled;
            default:
                return super.isSupported();
        }
    }

    @Override
    public void placeVoicemail() {
        switch (this.carrierType) {
            case 0:
                Logger2.logDebug("ActionHelperATT", "placeVVM");
                AppServices phoneCommonModelSet = (AppServices) this.modelSet;
                phoneCommonModelSet.getVoiceMailModel();
                Intent intentCreate = VoicemailIntentFactory.create();
                Logger2.logInfo("ActionHelperATT", "intent : " + intentCreate);
                // A non-null intent goes to the launcher; a null one falls back to the parent's
                // placeVoicemail.
                if (intentCreate != null) {
                    ((IntentLauncher) this.actionHandler).launch(intentCreate);
                    break;
                } else {
                    super.placeVoicemail();
                    break;
                }
            case 1:
                Logger2.logDebug("ActionHelperSPR", "placeVVM");
                AppServices phoneCommonModelSet2 = (AppServices) this.modelSet;
                phoneCommonModelSet2.getVoiceMailModel();
                Intent intentCreate2 = VoicemailIntentFactory.create();
                Logger2.logInfo("ActionHelperSPR", "intent : " + intentCreate2);
                // Same steps as case 0; only the log tag differs.
                if (intentCreate2 != null) {
                    ((IntentLauncher) this.actionHandler).launch(intentCreate2);
                    break;
                } else {
                    super.placeVoicemail();
                    break;
                }
            default:
                // Types other than 0 and 1 get the parent's voicemail behaviour unchanged.
                super.placeVoicemail();
                break;
        }
    }
}
