/*
 * Holds state for FavoriteCardAdapter.loadPhotoSuspend across a suspension: the step label, the
 * resumed result, the card holder and the contact data.
 */
package app.contactphoto;

import com.samsung.android.dialtacts.model.data.ContactInfo;



public final class LoadCardContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;

    public final FavoriteCardAdapter cache;

    public Object result;
    public HeaderItemHolder cardHolder;

    public ContactInfo profileData;

    public LoadCardContinuation(FavoriteCardAdapter cache, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.cache = cache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on label before loadPhotoSuspend is re-entered with null arguments
        // and this object, so the resumed call relies on the fields stored here.
        this.label |= Integer.MIN_VALUE;
        return FavoriteCardAdapter.loadPhotoSuspend(this.cache, null, null, this);
    }
}
