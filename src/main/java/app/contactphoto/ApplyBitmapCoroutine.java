/*
 * Coroutine body that shows an already decoded bitmap on a header item holder, but only while that
 * holder is still bound to the contact the bitmap was loaded for. create copies the four captured
 * values into a fresh instance. invoke builds that instance and runs invokeSuspend at once, which
 * compares contact ids before handing the bitmap to FavoriteCardAdapter.showBitmap.
 */
package app.contactphoto;

import android.graphics.Bitmap;

import com.samsung.android.dialtacts.model.data.ContactInfo;









import kotlinx.coroutines.CoroutineScope;

public final class ApplyBitmapCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HeaderItemHolder holder;
    public final ContactInfo profileData;
    public final FavoriteCardAdapter cache;
    public final Bitmap bitmap;

    /**
     * Arity 2 matches the (scope, continuation) pair that invoke receives.
     */
    public ApplyBitmapCoroutine(HeaderItemHolder holder, ContactInfo profileData, FavoriteCardAdapter cache, Bitmap bitmap, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.holder = holder;
        this.profileData = profileData;
        this.cache = cache;
        this.bitmap = bitmap;
    }

        @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The scope argument is not kept; only the completion differs between the copy and this
        // instance.
        kotlin.coroutines.Continuation coroutine = new ApplyBitmapCoroutine(this.holder, this.profileData, this.cache, this.bitmap, completion);
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ApplyBitmapCoroutine) this.create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(result);

        // The holder may have been bound to another contact while the bitmap was loading, and this
        // id check drops the stale bitmap. Example: holder now bound to id 7 and bitmap loaded for
        // id 3, so nothing is shown.
        if(holder.boundContactId == profileData.contactId) {
            cache.showBitmap(holder, bitmap);
        }

        return kotlin.Unit.INSTANCE;
    }
}
