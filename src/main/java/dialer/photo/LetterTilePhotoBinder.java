/*
 * Binds contact images as rounded tiles. With no photo, it shows a background color, a stroked
 * rounded border and either initials or a default drawable. Photos load through Glide with a
 * circle crop. hasPhoto records which of the two states the view is in and decides whether
 * drawForeground draws the border. The shared LetterTileDrawableProvider supplies colors, stroke,
 * resources and default drawables.
 */
package dialer.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Trace;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.photo.ProfilePictureTarget2;
import app.ui2.ContactPhotoUtils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class LetterTilePhotoBinder extends PhotoBinder {

    /**
     * The path is created once and reset on later calls, so each clip avoids a new Path.
     */
    public Path clipPath;

    /**
     * Set true by the photo paths (setBitmap with a non-null bitmap, setImageBytes, setUri,
     * setUriForContact) and false by setDefaultColor. drawForeground draws the border only while
     * it is false.
     */
    public boolean hasPhoto;

    public LetterTilePhotoBinder(Context context, ImageView imageView, TextView textView) {
        super(context, imageView, textView);
    }

    @Override // dialer.photo.PhotoBinder
    public final void bindContact(ContactInfo contactInfo) {
        // A non-null phoneticName is passed as the URI for a photo load. Otherwise the default
        // color is shown first, then the initials.
        String str = contactInfo.phoneticName;
        if (str != null) {
            setUriForContact(str, contactInfo);
            return;
        }
        // setDefaultColor clears any Glide load and marks the view as having no photo.
        // bindDisplayName then sets the initials or the default drawable.
        setDefaultColor(contactInfo.contactId);
        bindDisplayName(contactInfo);
    }

    @Override // dialer.photo.PhotoBinder
    public final void clipCanvas(Canvas canvas) {
        LetterTileDrawableProvider letterTileDrawableProvider = LetterTileHolder.letterTile;
        // The corner radius comes from the canvas height, so the clip scales with the view.
        float imageViewRadius = ContactPhotoUtils.getMaskingRatio(canvas.getHeight(), letterTileDrawableProvider.resources);
        if (this.clipPath == null) {
            this.clipPath = new Path();
        } else {
            this.clipPath.reset();
        }
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        this.clipPath.addRoundRect(rectF, imageViewRadius, imageViewRadius, Path.Direction.CW);
        // After this call, drawing on the canvas is limited to the rounded rect.
        canvas.clipPath(this.clipPath);
    }

    @Override // dialer.photo.PhotoBinder
    public final void drawForeground(Canvas canvas) {
        if (!this.hasPhoto) {
            LetterTileDrawableProvider letterTileDrawableProvider = LetterTileHolder.letterTile;
            int inset = letterTileDrawableProvider.strokeWidth;
            float imageViewRadius = ContactPhotoUtils.getMaskingRatio(canvas.getHeight(), letterTileDrawableProvider.resources);
            // The rect is inset by strokeWidth on each side. For example, a stroke width of 2 on a
            // 100x100 canvas gives a rect from (2,2) to (98,98), using the same radius as the
            // clip.
            RectF rectF = new RectF(inset, inset, canvas.getWidth() - inset, canvas.getHeight() - inset);
            Paint paint = letterTileDrawableProvider.strokePaint;
            canvas.drawRoundRect(rectF, imageViewRadius, imageViewRadius, paint);
        }
    }

    @Override // dialer.photo.PhotoBinder
    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // hasPhoto is set before the Activity check, so it stays true even when the bitmap is
            // then skipped.
            this.hasPhoto = true;
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            this.textView.setText("");
            // No square crop or circular shaping is applied here, unlike
            // ContactPhotoLoader.setBitmap.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), ContactPhotoUtils.resizeToSafeDimension(bitmap));
            this.imageView.setImageDrawable(bitmapDrawable);
            // Ends the async trace section with this name and cookie 101. It is reached only for a
            // non-null bitmap on a live Activity.
            Trace.endAsyncSection("setPhoto 333", 101);
        }
    }

    @Override // dialer.photo.PhotoBinder
    public final void setDefaultColor(long id) {
        RequestManager manager = Glide.with(this.context);
        View view = this.imageView;
        manager.clear(view);
        this.hasPhoto = false;
        this.textView.setText("");
        // The color is chosen from the id by getDefaultCallerIdColor and resolved with the shared
        // provider's resources, not this binder's context.
        view.setBackgroundColor(LetterTileHolder.letterTile.resources.getColor(ContactPhotoUtils.getDefaultCallerIdColor(id), null));
    }

    @Override // dialer.photo.PhotoBinder
    public final void setDefaultDrawable(long id) {
        // Makes sure the shared provider has filled the default drawables.
        LetterTileHolder.letterTile.getClass();
        // The index is id mod 4, so id 7 gives slot 3. The slots hold shared Drawable objects, so
        // every view showing the same slot gets the same instance.
        this.imageView.setImageDrawable(LetterTileDrawableProvider.defaultDrawables[(int) (id % 4)]);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setImageBytes(int width, int height, boolean animate, byte[] bytes) {
        // As in setBitmap, this is set before the Activity check.
        this.hasPhoto = true;
        Context context = this.context;
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        ImageView imageView = this.imageView;
        imageView.setBackground(null);
        imageView.setImageTintList(null);
        this.textView.setText("");
        // Both paths use the same disk options. Still images get CircleCrop, while GIFs are not
        // cropped here.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        if (!ContactPhotoUtils.isGifData(bytes)) {
            RequestBuilder builder = Glide.with(context).as(Drawable.class).load(bytes).transform(new CircleCrop()).override(width, height).apply(requestOptions);
            builder.into(new ProfilePictureTarget2(2, this));
            return;
        }
        RequestBuilder gifBuilder = Glide.with(context).asGif().load(bytes).override(width, height).apply(requestOptions);
        // PhotoTarget type 1 casts its binder back to LetterTilePhotoBinder, so the type must
        // match this class.
        gifBuilder.into(new PhotoTarget(this, animate, 1));
    }

    @Override // dialer.photo.PhotoBinder
    public final void setUri(String uri) {
        Context context = this.context;
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // Here hasPhoto is set only after the Activity check, so a skipped load leaves it
        // unchanged.
        this.hasPhoto = true;
        this.textView.setText("");
        // The request is tied to the stored context's lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        // The options are built once and kept in the static k9.g_2.C. setUri and setUriForContact
        // share it, and the first caller builds it.
        // (Glide's RequestOptions.circleCropTransform() keeps that shared circle-crop options object.)
        builder.apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true)).into(this.imageView);
    }

    @Override // dialer.photo.PhotoBinder
    public final void setUriForContact(String uri, ContactInfo contactInfo) {
        Context context = this.context;
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        this.hasPhoto = true;
        this.textView.setText("");
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        // This is the same request as setUri: circle crop, source data cached on disk and the
        // memory cache skipped.
        builder.apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true)).into(this.imageView);
    }
}
