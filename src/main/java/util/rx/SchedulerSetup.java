/*
 * When the class is initialized, it installs wrapped schedulers into ContactsHelper once and
 * builds the shared schedulers instance.
 */
package util.rx;

import android.os.SemSystemProperties;

import app.callfilter.ProfileFactory;
import app.contacts5.ContactsHelper;

public abstract class SchedulerSetup {

    public static final ContactsHelper schedulers;

    static {
        String prop = SemSystemProperties.get("ro.product_ship", "none");
        // The six CachingSchedulers are installed only when ro.product_ship is anything other than
        // exactly "true", which includes the "none" default used when the property is unset.
        if (!"true".equals(prop)) {
            ContactsHelper.setIoScheduler(new CachingScheduler(new ProfileFactory(13), "computation"));
            ContactsHelper.setDefaultScheduler(new CachingScheduler(new ProfileFactory(14), "io"));
            ContactsHelper.setMainScheduler(new CachingScheduler(new ProfileFactory(15), "newThread"));
            ContactsHelper.setOverrideScheduler(new CachingScheduler(new ProfileFactory(16)));
            ContactsHelper.setUnconfinedScheduler(new CachingScheduler(new ProfileFactory(17), "single"));
            ContactsHelper.setImmediateScheduler(new CachingScheduler(new ProfileFactory(18), "trampoline"));
        }
        // This runs in every case, after any setters have been called.
        schedulers = new ContactsHelper(18);
    }
}
