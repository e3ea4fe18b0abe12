/*
 * Kotlin coroutine frame for ProfileRepository.load, recording the resumed result and calling load
 * again with itself so the suspended call can continue.
 */
package app.dialer.data;

import app.flow.ProfileRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileSuspendContinuation extends ContinuationImpl {
    public final ProfileRepository repository;
    public Object result;
    public int label;

    public ProfileSuspendContinuation(ProfileRepository profileRepository, Continuation continuation) {
        super(continuation);
        this.repository = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed; under the usual Kotlin convention load
        // tests and clears that bit to reuse this object instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.repository.load(null, this);
    }
}
