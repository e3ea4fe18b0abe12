/*
 * Holds a decoded photo bitmap, its file Uri, a freshness flag and an animation support type.
 * equals, hashCode and toString all cover every one of the four fields.
 */
package app.photo3;

import android.graphics.Bitmap;
import android.net.Uri;

import app.factory3.CommonUtils;
import app.parcel4.StringFormatter;

public final class CachedPhoto {

    public final Bitmap bitmap;
    public final Uri photoFileUri;
    /**
     * The only mutable field, and it is part of equals and hashCode, so it must not change while
     * the object is a key in a hash-based set or map.
     */
    public boolean isFresh;
    public final int animationSupportType;

    public CachedPhoto(Bitmap bitmap, Uri uri, boolean isFresh, int animationSupportType) {
        this.bitmap = bitmap;
        this.photoFileUri = uri;
        this.isFresh = isFresh;
        this.animationSupportType = animationSupportType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CachedPhoto)) return false;
        CachedPhoto otherPhoto = (CachedPhoto) other;
        Object this$bitmap = bitmap;
        Object other$bitmap = otherPhoto.bitmap;

        // Null-safe comparison: two null bitmaps count as equal, while one null and one non-null
        // do not.
        if (this$bitmap == null ? other$bitmap != null : !this$bitmap.equals(other$bitmap)) return false;
        Object this$photoFileUri = photoFileUri;
        Object other$photoFileUri = otherPhoto.photoFileUri;

        if (this$photoFileUri == null ? other$photoFileUri != null : !this$photoFileUri.equals(other$photoFileUri)) {
            return false;
        }

        return isFresh == otherPhoto.isFresh && StringFormatter.areEqual(animationSupportType, otherPhoto.animationSupportType);
    }

    @Override
    public int hashCode() {
        Bitmap bitmap = this.bitmap;
        // Null fields hash to 43 and isFresh hashes to 79 or 97. With a null bitmap, a null Uri
        // and isFresh true, the value before the last step is ((43+59)*59+43)*59+79=357678.
        int result = bitmap == null ? 43 : bitmap.hashCode();

        int uriHash = photoFileUri == null ? 43 : photoFileUri.hashCode();
        result = (result + 59) * 59 + uriHash;

        result = result * 59 + (isFresh ? 79 : 97);

        return result * 59 + StringFormatter.hashOf(animationSupportType);
    }

    @Override
    public String toString() {
        // The support type is printed through CommonUtils.supportStateToString rather than as a
        // raw number.
        return "CachedPhoto(bitmap=" + this.bitmap + ", photoFileUri=" + this.photoFileUri + ", isFresh=" + this.isFresh + ", animationSupportType=" + CommonUtils.supportStateToString(this.animationSupportType) + ")";
    }
}
