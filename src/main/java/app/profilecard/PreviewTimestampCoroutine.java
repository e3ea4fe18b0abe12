/*
 * Coroutine body that stores a captured timestamp into a ProfileCardPreview's frameDurationMillis
 * when it runs. create copies the captured preview and timestamp into a new instance bound to the
 * given continuation. invoke runs that copy to completion without suspending and returns Unit.
 */
package app.profilecard;

import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview;

import app.common.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class PreviewTimestampCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileCardPreview preview;
    public final long timestamp;

    public PreviewTimestampCoroutine(ProfileCardPreview profileCardPreview, long timestamp, Continuation continuation) {
        super(2, continuation);
        this.preview = profileCardPreview;
        this.timestamp = timestamp;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PreviewTimestampCoroutine(this.preview, this.timestamp, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy rather than this instance, so the continuation passed in is the one
        // that gets used.
        PreviewTimestampCoroutine previewTimestampCoroutine = (PreviewTimestampCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        previewTimestampCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result goes to throwIfFailure before the write, so the preview is
        // updated only if that call returns normally.
        AppUtils.throwIfFailure(obj);
        this.preview.frameDurationMillis = this.timestamp;
        return Unit.INSTANCE;
    }
}
