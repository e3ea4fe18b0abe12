package app.menu;

import app.Logger2;
import app.phone.AppServices;
import app.contactlist2.ContactListMenuPresenter;
import app.device2.DeviceCapabilityModel;
import kotlin.jvm.functions.Function0;
import app.contacts.sync.CmcSetting;

/**
 * Lazily supplies a Boolean menu condition. kind 0 reports whether this is a secondary continuity
 * device; any other kind reports whether call settings can be offered.
 */
public final class MenuSettingSupplier implements Function0 {
    public final int kind;
    public final ContactListMenuPresenter helper;

    public MenuSettingSupplier(ContactListMenuPresenter contactListMenuPresenter, int i) {
        this.kind = i;
        this.helper = contactListMenuPresenter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean z = false;
        switch (this.kind) {
            case 0:
                ContactListMenuPresenter contactListMenuPresenter = this.helper;
                return Boolean.valueOf(((CmcSetting) ((AppServices) contactListMenuPresenter.getModelSet()).getContinuityModel()).isSecondaryDevice());
            default:
                ContactListMenuPresenter contactListMenuPresenter2 = this.helper;
                // True when voice or CMC is enabled or the UI model value is true, but false
                // in limited (ultra power saving) mode. uiModel must hold a Boolean, or the cast
                // throws.
                if ((((DeviceCapabilityModel) ((AppServices) contactListMenuPresenter2.getModelSet()).getDeviceCapabilityModel()).isVoiceOrCmcEnabled() || ((Boolean) ((kotlin.Lazy) contactListMenuPresenter2.uiModel).getValue()).booleanValue()) && !Logger2.isLimitedMode()) {
                    z = true;
                }
                Logger2.logDebug("BaseMenuHelper", "isAbleCallSetting : " + z);
                return Boolean.valueOf(z);
        }
    }
}
