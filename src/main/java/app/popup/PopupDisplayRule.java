/*
 * Picks which popup type to show, checking two rules of its own before the inherited rule. Mode 0
 * returns 40 when isSpamCallEnabled() is false and its stored preference is false. Any other mode
 * returns 21 when the trade carrier name matches the fixed string, the roaming dialer model is
 * active, and its preference is false. When neither rule applies, the superclass decides.
 */
package app.popup;

import app.phone.AppServices;
import app.contacts.tasks.BackgroundTask;
import app.settings.SettingModel;
import app.roaming.RoamingAutoDialerModel;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.dialer.data.PreferenceModel;
import app.dialer.data.DialerPreferenceModel;

public final class PopupDisplayRule extends VvmTabChecker {

    @Override
    public final int getPopupType() {
        int resolvedType;
        switch (popupType) {
        case 0:
            AppServices models = modelSet;
            resolvedType = 0;
            if (!((SettingModel) models.getSettingModel()).isSpamCallEnabled()) {
                DialerPreferenceModel prefModel = models.getDialerPreferenceModel();
                prefModel.getClass();
                // Reads the boolean preference under this key, passing Boolean.FALSE as the
                // default value.
                BackgroundTask task = new BackgroundTask(6, prefModel, "do_not_show_whowho_link_popup");
                boolean dismissed = ((Boolean) PreferenceModel.getBoolean(task, Boolean.FALSE)).booleanValue();
                if (!dismissed) {
                    resolvedType = 40;
                }
            }
            break;

        default:
            resolvedType = 0;
            // Calling equals on the constant gives false, not an exception, when the carrier name
            // is null.
            if ("sktrad".equals(CscFeatureUtil.getTradCarrierName())) {
                models = modelSet;
                if (((RoamingAutoDialerModel) models.getRadModel()).isRadActive()) {
                    DialerPreferenceModel prefModel = models.getDialerPreferenceModel();
                    prefModel.getClass();
                    BackgroundTask task = new BackgroundTask(6, prefModel, "skt_roaming_popup_pref");
                    boolean dismissed = ((Boolean) PreferenceModel.getBoolean(task, Boolean.FALSE)).booleanValue();
                    if (!dismissed) {
                        resolvedType = 21;
                    }
                }
            }
            break;
        }

        // 0 means neither branch here matched. Any nonzero mode-specific type takes priority over
        // the superclass result.
        if (resolvedType == 0) {
            return super.getPopupType();
        }
        return resolvedType;
    }

    public final int popupType;

    public PopupDisplayRule(int popupType, AppServices modelSet) {
        // The superclass always receives 0, whatever popupType is.
        super(0, modelSet);
        this.popupType = popupType;
    }
}
