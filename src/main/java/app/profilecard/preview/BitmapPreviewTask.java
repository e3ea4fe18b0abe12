/*
 * A coroutine body that applies a bitmap as a preview layout's thumbnail: create binds the
 * captured values to a continuation, invoke runs that copy at once, and invokeSuspend does the
 * work.
 */
package app.profilecard.preview;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.graphics.Bitmap;

import com.samsung.android.dialtacts.common.profilecard.widget.PreviewLayout;

public final class BitmapPreviewTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final PreviewLayout previewLayout;

    public BitmapPreviewTask(Bitmap bitmap, PreviewLayout previewLayout, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.previewLayout = previewLayout;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapPreviewTask(this.bitmap, this.previewLayout, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((BitmapPreviewTask) this.create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value it was resumed with is a failure, before touching the layout.
        ResultKt.throwOnFailure(obj);

        Bitmap localBitmap = this.bitmap;
        // A null bitmap leaves the layout unchanged. The body has no suspension point, so it
        // finishes in one step.
        if (localBitmap != null) {
            PreviewLayout.applyThumbnail(this.previewLayout, localBitmap);
        }

        return Unit.INSTANCE;
    }
}
