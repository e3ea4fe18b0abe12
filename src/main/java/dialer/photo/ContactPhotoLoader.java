/*
 * Binds contact photos into an ImageView, with a TextView for initials that each load path clears.
 * A bitmap passed directly is center-cropped to a square and made circular here. Raw bytes and
 * URIs go through Glide with CenterCrop, and GIF bytes are loaded as GifDrawables through
 * PhotoTarget. Every method except setDefaultColor and setDefaultDrawable returns early when the
 * context is a finishing or destroyed Activity.
 */
package dialer.photo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.photo.ProfilePictureTarget2;
import app.ui2.ContactPhotoUtils;

import app.avatar.IconTable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ContactPhotoLoader extends PhotoBinder {

    public ContactPhotoLoader(Context context, ImageView imageView, TextView textView) {
        super(context, imageView, textView);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the current image in place.
        if (bitmap != null) {
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // The Activity is going away, so nothing is set into its views.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            this.textView.setText("");
            // The bitmap is resized first, so the square crop below works on the resized
            // dimensions.
            Bitmap resizeToSafeDimension = ContactPhotoUtils.resizeToSafeDimension(bitmap);
            int min = Math.min(resizeToSafeDimension.getWidth(), resizeToSafeDimension.getHeight());
            // This takes the centered square whose side is the shorter edge. For example, 300x200
            // gives min 200, an x offset of (300-200)/2 = 50 and a y offset of 0. A bitmap that is
            // already square is used as is.
            Bitmap squareBitmap = resizeToSafeDimension.getWidth() != resizeToSafeDimension.getHeight()
                    ? Bitmap.createBitmap(resizeToSafeDimension, (resizeToSafeDimension.getWidth() - min) / 2, (resizeToSafeDimension.getHeight() - min) / 2, min, min)
                    : resizeToSafeDimension;
            Resources resources = context.getResources();
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(resources, squareBitmap);
            // setCircular gives a true circle only on a square bitmap, which is why the crop comes
            // first.
            roundedDrawable.setCircular(true);
            this.imageView.setImageDrawable(roundedDrawable);
        }
    }

    @Override // dialer.photo.PhotoBinder
    public final void setDefaultColor(long id) {
        RequestManager manager = Glide.with(this.context);
        View view = this.imageView;
        // Cancels any pending Glide load into this view, so a late result cannot replace the
        // default background.
        manager.clear(view);
        this.textView.setText("");
        // A negative id uses slot 0, and other ids use id mod 35. For example, ids 35 and 70 both
        // give 0, and id 37 gives 2. IconTable.firstIcons therefore needs at least 35 entries.
        int colorIndex = id < 0 ? 0 : (int) (id % 35);
        view.setBackgroundResource(IconTable.firstIcons[colorIndex]);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setDefaultDrawable(long id) {
        // Picks one of four default caller-id drawables by id mod 4. For example, id 10 gives
        // index 2.
        this.imageView.setImageDrawable(ContactPhotoUtils.getDefaultCallerIdDrawable((int) (id % 4), this.context.getResources()));
    }

    @Override // dialer.photo.PhotoBinder
    public final void setImageBytes(int width, int height, boolean animate, byte[] bytes) {
        Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        ImageView imageView = this.imageView;
        // Clears any background, such as the one setDefaultColor sets, and any tint, so the loaded
        // photo shows unaltered.
        imageView.setBackground(null);
        imageView.setImageTintList(null);
        this.textView.setText("");
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        // Bytes that isGifData accepts take the asGif path. Everything else is decoded as a still
        // Drawable.
        if (!ContactPhotoUtils.isGifData(bytes)) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(diskCacheStrategy);
            // override makes Glide decode at width x height, and CenterCrop fills that box before
            // the result reaches the target.
            RequestBuilder builder = Glide.with(context).as(Drawable.class).load(bytes).transform(new CenterCrop()).override(width, height).apply(requestOptions);
            builder.into(new ProfilePictureTarget2(1, this));
            return;
        }
        RequestOptions requestOptions2 = new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(diskCacheStrategy);
        RequestBuilder gifBuilder = Glide.with(context).asGif().load(bytes).override(width, height).apply(requestOptions2);
        // PhotoTarget type 0 casts its binder back to ContactPhotoLoader, so the type must match
        // this class. animate decides whether the GIF starts playing.
        gifBuilder.into(new PhotoTarget(this, animate, 0));
    }

    @Override // dialer.photo.PhotoBinder
    public final void setUri(String uri) {
        // With no contact, the load takes the disk-only path in setUriForContact.
        setUriForContact(uri, null);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setUriForContact(String uri, ContactInfo contactInfo) {
        RequestOptions requestOptions;
        Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        this.textView.setText("");
        // With no contact, source data is cached on disk and the memory cache is skipped. With a
        // contact, the ContactInfo becomes the cache signature, so a contact that is not equal to
        // the earlier one gets its own cache entry instead of a stale hit.
        if (contactInfo == null) {
            requestOptions = new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true);
        } else {
            requestOptions = new RequestOptions().transform(new CenterCrop()).signature(new ObjectKey(contactInfo));
        }
        ImageView imageView = this.imageView;
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, and
        // into(imageView) replaces any earlier request on this view.
        Glide.with(imageView).load(uri).apply(requestOptions).into(imageView);
    }
}
