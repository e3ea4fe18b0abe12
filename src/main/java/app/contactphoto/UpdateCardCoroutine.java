/*
 * Coroutine body that writes a loaded bitmap into a card's views once a contact check passes. The
 * check reads holder, while both bind calls write into target, so the holder that is checked and
 * the holder that is updated can be different objects. invoke builds a fresh copy through create
 * and runs invokeSuspend on it at once.
 */
package app.contactphoto;

import android.graphics.Bitmap;

import com.samsung.android.dialtacts.model.data.ContactInfo;









import kotlinx.coroutines.CoroutineScope;

public final class UpdateCardCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HeaderItemHolder holder;
    public final ContactInfo profileData;
    public final FavoriteCardAdapter cache;
    public final HeaderItemHolder target;
    public final Bitmap bitmap;

    public UpdateCardCoroutine(HeaderItemHolder holder, ContactInfo profileData, FavoriteCardAdapter cache,
                        HeaderItemHolder target, Bitmap bitmap, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.holder = holder;
        this.profileData = profileData;
        this.cache = cache;
        this.target = target;
        this.bitmap = bitmap;
    }

        @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Copies all five captured values. Only the continuation is new, and the scope argument is
        // not kept.
        kotlin.coroutines.Continuation trace = new UpdateCardCoroutine(this.holder, this.profileData, this.cache, this.target, this.bitmap, continuation);
        return trace;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateCardCoroutine) this.create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons singletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before any binding happens.
        kotlin.ResultKt.throwOnFailure(result);

        // If holder is now bound to a different contact, neither bind call runs and the bitmap is
        // dropped.
        if (this.holder.boundContactId == this.profileData.contactId) {
            // Both calls receive the same bitmap and contact data. The photo is bound first, then
            // bindBitmap runs.
            cache.bindContactPhoto(this.bitmap, this.profileData, this.target);
            cache.bindBitmap(this.bitmap, this.profileData, this.target);
        }

        return kotlin.Unit.INSTANCE;
    }
}
