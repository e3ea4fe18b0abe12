/*
 * Immutable value that holds a request, its handler, and the bitmap, file URI and animation
 * support type taken from a CachedPhoto. A null CachedPhoto leaves the bitmap and URI null and
 * sets the animation type to 1. equals and hashCode cover all five fields and treat the handler,
 * bitmap and URI as nullable; photoRequest is used without a null check.
 */
package contacts.photo;

import android.graphics.Bitmap;
import android.net.Uri;

import app.factory3.CommonUtils;
import app.parcel4.StringFormatter;
import app.photo2.ImageViewPhotoRequestHandler;
import app.photo2.PhotoRequest;
import app.photo3.CachedPhoto;

/**
 * 图片加载结果模型类
 */
public final class PhotoLoadingResult {
    /**
     * 加载图片的类
     */
    public final ImageViewPhotoRequestHandler photoRequestHandler;
    /**
     * 图片请求对象
     */
    public final PhotoRequest photoRequest;
    /**
     * 图片
     */
    public final Bitmap photo;
    /**
     * 图片 URI
     */
    public final Uri photoFileUri;
    /**
     * 动画类型：默认使用1
     */
    public final int animationSupportType;

    /**
     * Only the bitmap, URI and animation type are copied out of the CachedPhoto, so later changes
     * to that object do not show here.
     */
    public PhotoLoadingResult(ImageViewPhotoRequestHandler photoRequestHandler,
                              PhotoRequest photoRequest,
                              CachedPhoto photo) {
        this.photoRequestHandler = photoRequestHandler;
        this.photoRequest = photoRequest;
        this.photo = photo == null ? null : photo.bitmap;
        this.photoFileUri = photo == null ? null : photo.photoFileUri;
        // 1 is the value used when there is no CachedPhoto, which matches the field's documented
        // default.
        this.animationSupportType = photo == null ? 1 : photo.animationSupportType;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PhotoLoadingResult)) return false;
        final PhotoLoadingResult p = (PhotoLoadingResult) o;
        if (this.photoRequestHandler == null) {
            if (p.photoRequestHandler != null) {
                return false;
            }
        } else if (!this.photoRequestHandler.equals(p.photoRequestHandler)) {
            return false;
        }
        // photoRequest is dereferenced with no null check, so equals and hashCode need it to be
        // non-null.
        if (!this.photoRequest.equals(p.photoRequest)) {
            return false;
        }
        if (this.photo == null) {
            if (p.photo != null) {
                return false;
            }
        } else if (!this.photo.equals(p.photo)) {
            return false;
        }
        if (this.photoFileUri == null) {
            if (p.photoFileUri != null) {
                return false;
            }
        } else if (!this.photoFileUri.equals(p.photoFileUri)) {
            return false;
        }
        return StringFormatter.areEqual(this.animationSupportType, p.animationSupportType);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 59, and 43 stands for a null field; with a null
        // handler the first step gives 1 * 59 + 43 = 102. Equal objects give equal hashes because
        // the same fields are used as in equals.
        int result = 1;
        int hashCode = (this.photoRequestHandler == null) ? 43 : this.photoRequestHandler.hashCode();
        result = result * 59 + hashCode;
        result = result * 59 + this.photoRequest.hashCode();
        hashCode = ((this.photo == null) ? 43 : this.photo.hashCode());
        result = result * 59 + hashCode;
        hashCode = ((this.photoFileUri == null) ? 43 : this.photoFileUri.hashCode());
        result = result * 59 + hashCode;
        return result * 59 + StringFormatter.ordinal(this.animationSupportType);
    }

    @Override
    public String toString() {
        // The labels keep an "m" prefix that differs from the field names, and the animation type
        // is printed through CommonUtils.supportStateToString rather than as a raw number.
        return "PhotoLoadingResult(mPhotoRequestHandler=" + this.photoRequestHandler + ", mPhotoRequest=" + this.photoRequest + ", mPhoto=" + this.photo + ", mPhotoFileUri=" + this.photoFileUri + ", mAnimationSupportType=" + CommonUtils.supportStateToString(this.animationSupportType) + ")";
    }
}
