/*
 * Holds one ChangeSubject shared across all instances.
 */
package app.service3;

import kotlin.LazyKt;
import app.session.SwitchLambda;
import app.dialer.data.BackupPreferenceModel;
import app.policy.PolicyProvider;

import app.events.ChangeSubject;
import kotlin.Lazy;

public final class ServiceInitializer implements CallLogGroupTask {
    public static final ChangeSubject sharedInstance = new ChangeSubject();
    /**
     * Built per instance. Its value comes from PackageMappingSupplier.INSTANCE on first access,
     * and Kotlin's default lazy synchronizes that first computation.
     */
    public final Lazy lazyService = LazyKt.lazy(PackageMappingSupplier.INSTANCE);

    public ServiceInitializer(PolicyProvider policyProvider, BackupPreferenceModel backupPreferenceModel) {
        LazyKt.lazy(new SwitchLambda(5, this));
    }
}
