/*
 * Kotlin coroutine frame for StorageHelper.process, recording the resumed result and calling
 * process again with itself so the suspended call can continue.
 */
package app.dialer.data;

import app.coroutine.StorageHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StorageSuspendContinuation extends ContinuationImpl {
    public final StorageHelper storageHelper;
    public Object result;
    public int label;

    public StorageSuspendContinuation(StorageHelper storageHelper, Continuation continuation) {
        super(continuation);
        this.storageHelper = storageHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed; under the usual Kotlin convention
        // process tests and clears that bit to reuse this object instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.storageHelper.process(null, this);
    }
}
