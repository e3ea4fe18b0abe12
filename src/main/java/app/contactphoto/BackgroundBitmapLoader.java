/*
 * Loads and decodes the background image for one contact's profile card, returning the bitmap or
 * null. invokeSuspend queries the contacts Data table for one row, copies three columns into
 * ContentValues and builds ProfileCardData from them. If the card has a background URI, an image
 * source is chosen by background type. The adapter measures that source, picks a sample size and
 * decodes it, and an intelli-crop rectangle is applied when it fits the image. The scope is stored
 * by create and is used only to build the non-video source.
 */
package app.contactphoto;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.provider.ContactsContract;

import com.samsung.android.dialtacts.model.data.ProfileCardData;
import com.samsung.android.dialtacts.model.data.ProfileCardFactory;

import app.callhistory.DeferredTask;
import app.dialer.dispatch.TaskThunk;









import kotlinx.coroutines.CoroutineScope;

public final class BackgroundBitmapLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create from its first argument and read back as the CoroutineScope in invokeSuspend.
     */
    public Object scope;
    public final Context context;
    public final long contactId;
    public final FavoriteCardAdapter imageCache;

    public BackgroundBitmapLoader(Context context, long contactId, FavoriteCardAdapter imageCacheManager, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.context = context;
        this.contactId = contactId;
        this.imageCache = imageCacheManager;
    }

        @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        BackgroundBitmapLoader task = new BackgroundBitmapLoader(this.context, this.contactId, this.imageCache, continuation);
        // Keeps the scope on the new instance so invokeSuspend can pass it to the TaskThunk
        // source.
        task.scope = value;
        return task;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BackgroundBitmapLoader) this.create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        // Stays null on every early exit: no cursor, no row, no background URI, a non-positive
        // size, or a failed decode.
        Bitmap finalBitmap = null;
        Bitmap decodedBitmap;

        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = new String[]{"data1", "data2", "data15"};
            String[] selectionArgs = new String[]{String.valueOf(this.contactId)};
            // The selection compares the Data row's _id with contactId, so at most one row
            // matches, and only the first row is read.
            Cursor query = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, "_id = ?", selectionArgs, null);

            if(query != null) {
                FavoriteCardAdapter cache = this.imageCache;

                try {
                    if (query.moveToFirst()) {
                        ContentValues contentValues = new ContentValues();
                        int index = query.getColumnIndexOrThrow("data1");
                        String data1 = query.getString(index);
                        contentValues.put("data1", data1);
                        index = query.getColumnIndexOrThrow("data2");
                        String data2 = query.getString(index);
                        contentValues.put("data2", data2);
                        index = query.getColumnIndexOrThrow("data15");
                        // getBlob is skipped for a null cell, so a missing blob is stored as an
                        // explicit null value.
                        byte[] photoBlob = query.isNull(index) ? null : query.getBlob(index);
                        contentValues.put("data15", photoBlob);
                        ProfileCardData cardData = ProfileCardFactory.INSTANCE.fromContentValues(contentValues, false);
                        String bgUri = cardData.getBgUri();

                        if (bgUri != null) {
                            kotlin.jvm.functions.Function0 source;
                            // Video backgrounds get a source built from the card data itself.
                            // Every other type gets one built from the scope, the resolver and
                            // bgUri.
                            if (cardData.getType() == ProfileCardData.BackgroundType.Video) {
                                source = new DeferredTask(18, cardData);
                            } else {
                                source = new TaskThunk(coroutineScope, contentResolver, bgUri);
                            }

                            // The same source object is handed both to this size probe and to the
                            // sampled decode below.
                            kotlin.Pair size = cache.decodeImageSize(source);
                            int width = ((Number) size.getFirst()).intValue();
                            int height = ((Number) size.getSecond()).intValue();

                            // A zero or negative dimension ends the work with a null result.
                            if (width > 0 && height > 0) {
                                Rect rect = cardData.getIntelliCropRect();
                                Rect validCropRect;

                                // The crop rect is used only if it lies inside the image and is not empty.
                                if (rect == null) {
                                    validCropRect = null;
                                } else {
                                    int left = rect.left;

                                    if (left >= 0) {
                                        int top = rect.top;

                                        if (top >= 0 && rect.right <= width && rect.bottom <= height) {
                                            validCropRect = rect.width() > 0 && rect.height() > 0 ? rect : null;
                                        } else {
                                            validCropRect = null;
                                        }
                                    } else {
                                        validCropRect = null;
                                    }
                                }

                                // When a crop is used, the sample size is computed from the crop
                                // size instead of the full image size. Example: a 4000x3000 image
                                // with a 1000x1000 crop is sampled as if it were 1000x1000.
                                int targetWidth = validCropRect == null ? width : validCropRect.width();
                                int targetHeight = validCropRect == null ? height : validCropRect.height();
                                int sample = cache.calculateInSampleSize(targetWidth, targetHeight);
                                Bitmap raw = cache.decodeSampledBitmap(source, sample);

                                if (raw != null) {
                                    if (validCropRect == null) {
                                        finalBitmap = raw;
                                    } else {
                                        int rawWidth = raw.getWidth();
                                        int rawHeight = raw.getHeight();
                                        // Crop edges are scaled down by the same sample factor as
                                        // the decoded bitmap, using integer division. Example:
                                        // left 1001 with sample 4 gives 250.
                                        int cropLeft = validCropRect.left / sample;
                                        int cropTop = validCropRect.top / sample;
                                        int cropRight = validCropRect.right / sample;

                                        // Clamps the edge in case the decoded bitmap is narrower
                                        // than the scaled edge; the bottom edge is clamped the
                                        // same way below.
                                        if (cropRight > rawWidth)
                                            cropRight = rawWidth;

                                        int cropBottom = validCropRect.bottom / sample;

                                        if (cropBottom > rawHeight)
                                            cropBottom = rawHeight;

                                        decodedBitmap = null;

                                        // A crop that collapses to zero width or height after
                                        // scaling is skipped, and the whole sampled bitmap is
                                        // returned instead.
                                        if (cropRight > cropLeft && cropBottom > cropTop) {
                                            decodedBitmap = Bitmap.createBitmap(raw, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop);
                                        }

                                        finalBitmap = decodedBitmap == null ? raw : decodedBitmap;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Throwable err) {
                    // On any error the cursor is closed with the error passed along, and the same
                    // error is rethrown.
                    try {
                        throw err;
                    }
                    finally {
                        util.CloseUtils.closeFinally(query, err);
                    }
                }

                // Reached only on the normal path; the error path closes the cursor in its finally
                // block.
                query.close();
            }

            return finalBitmap;
        }
        catch (Throwable e) {
            throw e;
        }
    }
}
