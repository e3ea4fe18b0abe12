/*
 * Holds state for FavoriteCardAdapter.loadBitmapSuspend across a suspension: the step label, the
 * resumed result, and the holders and contact data it needs afterwards.
 */
package app.contactphoto;

import com.samsung.android.dialtacts.model.data.ContactInfo;



public final class FetchStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public final FavoriteCardAdapter cache;

    public HeaderItemHolder holder;

    public HeaderItemHolder second;

    public HeaderItemHolder first;

    public ContactInfo profileData;

    public FetchStateContinuation(FavoriteCardAdapter cache, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on label before loadBitmapSuspend is re-entered with null arguments
        // and this object. The resumed call therefore has only the state stored here.
        this.label |= Integer.MIN_VALUE;
        return this.cache.loadBitmapSuspend(null, null, this);
    }
}
