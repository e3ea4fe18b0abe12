package app.service3;

import app.peldevan.widget.LazyFactory;
import app.session.SwitchLambda;
import app.dialer.data.BackupPreferenceModel;
import app.policy.PolicyProvider;

import app.events.ChangeSubject;
import app.lazy.Lazy2;

public final class ServiceInitializer implements CallLogGroupTask {
    /**
     * Static, so every instance shares this single change subject.
     */
    public static final ChangeSubject sharedInstance = new ChangeSubject();
    /**
     * Each instance gets its own lazy holder built from PackageMappingSupplier.INSTANCE.
     */
    public final Lazy2 lazyService = LazyFactory.create(PackageMappingSupplier.INSTANCE);

    public ServiceInitializer(PolicyProvider policyProvider, BackupPreferenceModel backupPreferenceModel) {
        LazyFactory.create(new SwitchLambda(5, this));
    }
}
