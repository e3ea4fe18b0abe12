package app.callduration;

import java.util.Arrays;

import app.sim2.SimModel;
import app.contactdata.ContactListDataSource;
import app.contacts.speeddial2.ContactTask;
import app.contacts.sync.ManagedSource;
import app.data.CallLogRepository;
import app.contact.update.CallModelUiManager;
import app.settings.SettingModel;
import app.telephony.TelephonyModel;
import playback.VoiceDisposable;
import device.config.DeviceConfigurationModel;
import model.carrier.CarrierMatchModel;

/**
 * Subscriptions are held as untyped Objects. dispose3 casts each field in order, so a null or
 * differently typed field throws and leaves the later fields unreleased.
 */
public final class CallLogViewHolder {

    public Object contactSubscription;
    public Object callLogSubscription;
    public Object networkSubscription;
    public Object voiceSubscription;
    public Object spamSubscription;
    public Object badgeSubscription;
    public Object smsSubscription;
    public Object scamSubscription;
    public Object extraA;
    public Object sessionSubscription;
    public Object recordSubscription;
    public Object viewSubscription;
    public Object messageSubscription;
    public Object extraB;
    public Object featureSubscription;
    public Object extraC;
    public Object additionalSubscription;

    /** The search presenter's names for the holder's models (set by DialerDependencies). */
    public TelephonyModel getTelephonyModel() {
        return (TelephonyModel) contactSubscription;
    }

    public SimModel getSimModel() {
        return (SimModel) networkSubscription;
    }

    /** The shared account type model (raw contact account types, kinds per mime type). */
    public accounttype.model.AccountTypeModel getAccountTypeModel() {
        return app.contacts.accounts.ServiceHolder.services;
    }

    /** The setting model of the shared model set (recycle bin, SIM contact settings). */
    public SettingModel getFeatureModel() {
        return (SettingModel) app.phone.AppServices.Companion.getShared().getSettingModel();
    }

    /** Airplane mode is read through the setting model ("AIRPLANE_MODE_ON"). */
    public SettingModel getAirplaneModeModel() {
        return getFeatureModel();
    }

    /** Per-slot SIM card state (ready or not). */
    public app.sim.SimTypeSource getSimStateModel() {
        return new app.sim.SimTypeSource();
    }

    /** A photo model over the app's content resolver; the caller disposes it. */
    public app.sync.PhotoModel getPhotoModel() {
        return app.phone.AppServices.getPhotoDataSource();
    }

    /** The contact list model (the holder's contact source; searchFeedback, contact changes, delete model). */
    public ContactListDataSource getContactModel() {
        return (ContactListDataSource) callLogSubscription;
    }

    /** The set-as-default (primary number) model of the contact source. */
    public app.dravetix.SetAsDefaultModel getContactDataModel() {
        return getContactModel().lookupSource;
    }

    private rcs.RcsModelImpl rcsModel;

    /** RCS state over an IMS model made on first use. */
    public rcs.RcsModelImpl getRcsModel() {
        if (rcsModel == null) {
            rcsModel = new rcs.RcsModelImpl(com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelFactory.create(null, null));
        }
        return rcsModel;
    }

    /** Whether this device is the secondary device of call & message continuity. */
    public app.calllog7.CmcSecondaryChecker getCmcModel() {
        return new app.calllog7.CmcSecondaryChecker(app.Logger2.getContext(), new app.phone.AppServices());
    }

    public static String formatTwoDigits() {
        // minutes is fixed at 0, so this always returns "00". %02d zero-pads, so 7 would give
        // "07".
        long minutes = (long)0;
        return String.format("%02d", Arrays.copyOf(new Object[]{minutes}, 1));
    }

    // Releases the held subscriptions; some entries are only type-checked.
    public void dispose3() {
        ((TelephonyModel) contactSubscription).dispose();
        ((ContactListDataSource) callLogSubscription).dispose();
        ((SimModel) networkSubscription).dispose();
        ((accounttype.model.AccountTypeModel) spamSubscription).dispose();
        ((CarrierMatchModel) badgeSubscription).dispose();
        ((SimModel) smsSubscription).dispose();
        ((DeviceConfigurationModel) scamSubscription).dispose();
        ((ManagedSource) extraA).getClass();
        ((VoiceDisposable) sessionSubscription).dispose();
        ((ContactTask) recordSubscription).getClass();
        ((app.device2.DeviceCapabilityModel) viewSubscription).dispose();
        ((CallModelUiManager) extraC).dispose();
        ((VoiceDisposable) voiceSubscription).getClass();
        ((CallLogRepository) messageSubscription).dispose();
    }
}
