package app.callmessage;

import app.carddata.CardDataGenerator;
import app.calllog.JsonMapper;
import app.places.LocalStorageDataSource;
import java.util.concurrent.Callable;

/**
 * One Callable for several deferred reads: the kind chooses the read, the target is the object it
 * runs on. Callers wrap it in a deferred single, so call() runs on the subscribing scheduler.
 */
public final class SwitchCallable implements Callable<Object> {
    public final int kind;
    public final Object target;

    public SwitchCallable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 1:
                // The default dialer's vendor (a DialerVendor), read from a DeviceConfigurationModel:
                // the launch check's read, which JsonMapper kind 14 does.
                return new JsonMapper(14, target).call();
            case 4:
                // The backup of the user's profile, read from the profile store (a ProfileBinder).
                return app.profile.ProfileBinder.getBackupProfileData((app.profile6.ProfileModel) target);
            case 8:
                // The saved places location, read from local preferences.
                return ((LocalStorageDataSource) target).getConfig();
            case 9:
                // The contact's preferred SIM slot (a PreferredLookupRequest over one contact id), the
                // read JsonMapper kind 8 does; -1 when the contact has none (a Single emits no null).
                Object preferredSim = new JsonMapper(8, target).call();
                return preferredSim != null ? preferredSim : -1;
            case 14:
                // A plain callable handed in by DialpadModel.fromCallable.
                return ((Callable<?>) target).call();
            case 21:
                // The numbers of a contact's phone data items, for the detail's capability check.
                java.util.List<String> numbers = new java.util.ArrayList<>();
                for (Object item : (java.util.List<?>) target) {
                    if (item instanceof app.contact.data.PhoneDataItem) {
                        numbers.add(((app.contact.data.PhoneDataItem) item).getNumber());
                    }
                }
                return numbers;
            case 24:
                // The card generator builds its view item off the main thread.
                return ((CardDataGenerator) target).createViewItem();
            default:
                throw new IllegalArgumentException("SwitchCallable kind " + kind);
        }
    }
}
