/*
 * Holds raw photo bytes, an optional file Uri and an animation support type. Instances are
 * compared by array contents rather than by array identity.
 */
package app.photo3;

import android.net.Uri;

import java.util.Arrays;

import app.factory3.CommonUtils;
import app.parcel4.StringFormatter;

public final class RawPhoto {

    /**
     * A shared instance with no bytes, no Uri and support type 1; compare against it with equals,
     * since equal instances can also be built separately.
     */
    public static final RawPhoto EMPTY = new RawPhoto(null, null, 1);

    public final byte[] photo;
    public final Uri photoFileUri;
    public final int animationSupportType;

    public RawPhoto(byte[] photo, Uri uri, int type) {
        this.photo = photo;
        this.photoFileUri = uri;
        this.animationSupportType = type;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RawPhoto)) {
            return false;
        }
        RawPhoto other = (RawPhoto) obj;
        // Arrays.equals compares contents and treats two null arrays as equal.
        if (!Arrays.equals(this.photo, other.photo)) {
            return false;
        }
        Uri uri = this.photoFileUri;
        Uri uri2 = other.photoFileUri;
        if (uri != null) {
            if (!uri.equals(uri2)) {
                return false;
            }
        } else if (uri2 != null) {
            return false;
        }
        int i = this.animationSupportType;
        int i2 = other.animationSupportType;
        // A zero type matches only another zero; all other types are compared through
        // StringFormatter.areEqual.
        if (i == 0) {
            return i2 == 0;
        }
        return StringFormatter.areEqual(i, i2);

    }

    @Override
    public int hashCode() {
        int hash = Arrays.hashCode(this.photo);
        // Arrays.hashCode gives 0 for a null array, so a photo with no bytes and a null Uri
        // reaches 59*(0+59)+43=3524 before the type is mixed in.
        hash = 59 * (hash + 59);
        final Uri uri = this.photoFileUri;
        hash = (uri == null ? 43 : uri.hashCode()) + hash;
        final int supportMask = this.animationSupportType;
        hash = hash * 59 + (supportMask == 0 ? 43 : StringFormatter.hashOf(supportMask));
        return hash;
    }

    public String toString() {
        // Prints every byte of the photo, so the string grows with the image size.
        return "RawPhoto(photo=" + Arrays.toString(this.photo) + ", photoFileUri=" + this.photoFileUri + ", animationSupportType=" + CommonUtils.supportStateToString(this.animationSupportType) + ")";
    }
}
