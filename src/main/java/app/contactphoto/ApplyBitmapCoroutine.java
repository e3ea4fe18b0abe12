package app.contactphoto;

import android.graphics.Bitmap;

import com.samsung.android.dialtacts.model.data.ContactInfo;

import d70.n_2;



import t60.c_2;

import u60.a_2;

import y90.z;

/**
 * Coroutine that shows a loaded bitmap on a header holder.
 */
public final class ApplyBitmapCoroutine extends v60.i implements n_2 {
    public final HeaderItemHolder holder;
    public final ContactInfo profileData;
    public final FavoriteCardAdapter cache;
    public final Bitmap bitmap;

    public ApplyBitmapCoroutine(HeaderItemHolder holder, ContactInfo profileData, FavoriteCardAdapter cache, Bitmap bitmap, c_2 completion) {
        super(2, completion);
        this.holder = holder;
        this.profileData = profileData;
        this.cache = cache;
        this.bitmap = bitmap;
    }

        @Override
    public final c_2 create(Object value, c_2 completion) {
        // The value argument is ignored, because every captured field is copied from this
        // instance.
        c_2 coroutine = new ApplyBitmapCoroutine(this.holder, this.profileData, this.cache, this.bitmap, completion);
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ApplyBitmapCoroutine) this.create((z) p1, (c_2) p2))
                .invokeSuspend(kotlin.Unit.a);
    }

    
    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        bu.e_2.Z(result);

        // The holder may have been rebound to another contact while the bitmap loaded, so it is
        // shown only if the holder is still bound to this contact.
        if(holder.boundContactId == profileData.contactId) {
            cache.showBitmap(holder, bitmap);
        }

        return kotlin.Unit.a;
    }
}
