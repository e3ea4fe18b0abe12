/*
 * A frame layout that inflates an image view and a letter text view, then hands all binding and
 * drawing to one PhotoBinder chosen at construction. The letter-tile binder is used when the UI
 * feature is on, the device is not a tablet and the display is not in desktop mode; otherwise a
 * ContactPhotoLoader is used. Before the letter-tile binder is used, the shared
 * LetterTileHolder.letterTile provider is reloaded if the theme resources no longer match it. The
 * bind methods choose among a photo URI, initials and a default drawable, and dispatchDraw wraps
 * the children with the binder's clip and foreground.
 */
package com.samsung.android.dialtacts.common.widget.contactphotoview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import appinfo.AppInfo;

import app.zenlarel.ResourceAttrs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.ContactInfo;
import com.samsung.android.dialtacts.model.data.ReorderWidgetContactData;

import app.util.ContextUtils;

import app.Logger2;

import dialer.photo.ContactPhotoLoader;
import dialer.photo.LetterTileDrawableProvider;
import dialer.photo.LetterTileHolder;
import dialer.photo.LetterTilePhotoBinder;
import dialer.photo.PhotoBinder;

import app.dispatch.ContactMapper;

import app.ui2.ContactPhotoUtils;
import app.ui2.DialerUiUtils;

import java.util.Optional;

public class ContactPhotoView extends FrameLayout {
    /**
     * Shared with the binder; onSizeChanged and setFontSize resize it directly.
     */
    public final TextView letterView;
    /**
     * Assigned once in the constructor; every bind and draw method delegates to it.
     */
    public final PhotoBinder photoDrawer;
    /**
     * Taken from the styled attribute at index 0 (default false); when true, onSizeChanged derives
     * the letter size from the view width.
     */
    public boolean useScaledTextSize;

    public ContactPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is false, so this addView is what places the inflated layout inside the
        // frame before the lookups below run.
        addView(((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.contact_photo_view, this, false));
        ImageView imageView = (ImageView) findViewById(R.id.contact_photo);
        this.letterView = (TextView) findViewById(R.id.contact_photo_letter);
        Context context2 = getContext();
        TextView textView = this.letterView;
        // Desktop mode is checked only when this test passes; a null context skips that check with
        // a warning and keeps the letter tile.
        boolean useLetterTile = DialerUiUtils.isFeatureEnabled() && !app.factory3.CommonUtils.isTablet(context2); // a tablet: smallest width 600dp or more
        if (useLetterTile) {
            if (context2 != null) {
                Context displayContext = ContextUtils.getDisplayContext(context2);
                if (displayContext != null) {
                    Display display = displayContext.getDisplay();
                    // display flag 0x20000 marks desktop mode
                    if (display != null && (display.getFlags() & 0x20000) != 0) {
                        useLetterTile = false;
                    }
                }
            } else {
                Logger2.warn("DeviceConfigUtil", "Cannot check desktop mode from null context");
            }
        }
        if (useLetterTile) {
            LetterTilePhotoBinder letterTilePhotoBinder = new LetterTilePhotoBinder(context2, imageView, textView);
            LetterTileDrawableProvider provider = LetterTileHolder.letterTile;
            Resources resources = Logger2.getAppContext().getResources();
            int color = resources.getColor(R.color.theme_12_2_10, null);
            int strokeWidth = resources.getInteger(R.integer.caller_id_lettertile_stroke_width);
            int defaultColor = resources.getColor(R.color.letter_tile_default_color, null);
            // reload the shared letter tile resources when the theme has changed
            if (resources != provider.resources || color != provider.strokePaint.getColor()
                    || strokeWidth != provider.strokeWidth || defaultColor != provider.fillPaint.getColor()) {
                Logger2.info("ContactPhotoViewOpenThemeUtil", "theme changed, reload photo resources");
                provider.resources = resources;
                Resources appResources = Logger2.getAppContext().getResources();
                appResources.getDrawable(R.drawable.contacts_default_caller_id_list, null);
                // Indices 0 to 3 of the shared default drawables are rebuilt from the app
                // resources before applyResources runs on the provider.
                for (int i = 0; i < 4; i++) {
                    LetterTileDrawableProvider.defaultDrawables[i] = ContactPhotoUtils.getDefaultCallerIdDrawable(i, appResources);
                }
                provider.applyResources();
            }
            this.photoDrawer = letterTilePhotoBinder;
        } else {
            this.photoDrawer = new ContactPhotoLoader(context2, imageView, textView);
        }
        // Runs last because setFontSize writes to letterView, which must already be assigned.
        setAttribute(attrs);
    }

    private void setAttribute(AttributeSet attrs) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, ResourceAttrs.CONTACT_PHOTO_VIEW);
        // The base size is the pixel dimension at attribute index 1, falling back to
        // default_letter_tile_text_size; the array is recycled before setFontSize applies the
        // size.
        float baseFontSize = obtainStyledAttributes.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.default_letter_tile_text_size));
        this.useScaledTextSize = obtainStyledAttributes.getBoolean(0, false);
        obtainStyledAttributes.recycle();
        setFontSize(baseFontSize);
    }

    /**
     * Colors the tile from j, then shows initials when str is non-empty; otherwise it clears the
     * letters and shows the default drawable for j, with -1 mapped to 1, so bindContact(-1, null)
     * calls setDefaultDrawable(1).
     */
    public final void bindContact(long j, String str) {
        PhotoBinder photoBinder = this.photoDrawer;
        photoBinder.setDefaultColor(j);
        if (!TextUtils.isEmpty(str)) {
            photoBinder.setInitials(str);
            return;
        }
        photoBinder.textView.setText("");
        if (j != -1) {
            photoBinder.setDefaultDrawable(j);
        } else {
            photoBinder.setDefaultDrawable(1);
        }
    }

    /**
     * Clears the letters, sets the badge background and drops the image tint, so the thumbnail
     * that Glide loads center-cropped keeps its own colors.
     */
    public final void showGameBadge() {
        PhotoBinder photoBinder = this.photoDrawer;
        photoBinder.textView.setText("");
        ImageView imageView = photoBinder.imageView;
        imageView.setBackgroundResource(R.drawable.contact_detail_game_badge_background);
        imageView.setImageTintList(null);
        RequestBuilder loadRequestBuilder = Glide.with(imageView).as(Drawable.class);
        ((RequestBuilder) loadRequestBuilder.load(Integer.valueOf(R.drawable.game_default_thumbnail)).centerCrop()).into(imageView);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        PhotoBinder photoBinder = this.photoDrawer;
        if (photoBinder != null) {
            // The order is binder clip, then children, then binder foreground, so the foreground
            // sits above photo and letters; with a null binder nothing is drawn, not even the
            // children.
            photoBinder.clipCanvas(canvas);
            super.dispatchDraw(canvas);
            this.photoDrawer.drawForeground(canvas);
            return;
        }
        Logger2.error("ContactPhotoView", "photoView is null");
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Applies only with scaled sizing on and a non-zero width and height: the size is 55% of
        // the width, cut to 83% of that for two characters. For example, width 100 px gives 55 px,
        // or 45.65 px for "AB". Text set later is not rescaled until the size changes again.
        if (this.useScaledTextSize && i != 0 && i2 != 0) {
            float f = ((float) i) * 0.55f;
            CharSequence text = this.letterView.getText();
            if (text != null && text.length() == 2) {
                f *= 0.83f;
            }
            this.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
        }
    }

    /**
     * Stores the size in the binder, then applies it straight away when no letters are shown, or
     * lets the binder adjust it to the current text.
     */
    public void setBaseFontSize(float f) {
        PhotoBinder photoBinder = this.photoDrawer;
        photoBinder.textSize = f;
        TextView textView = photoBinder.textView;
        if (TextUtils.isEmpty(textView.getText())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
        } else {
            photoBinder.adjustTextSize(textView.getText());
        }
    }

    public void setContactPhoto(ContactInfo contactInfo) {
        PhotoBinder photoBinder = this.photoDrawer;
        String str = contactInfo.phoneticName;
        // A non-null phoneticName makes the binder load by URI with it as the first argument;
        // otherwise the tile is colored from contactId and the display name is bound.
        if (str != null) {
            photoBinder.setUriForContact(str, contactInfo);
            return;
        }
        long j = contactInfo.contactId;
        photoBinder.setDefaultColor(j);
        photoBinder.bindDisplayName(contactInfo);
    }

    public void setContactPhotoWithoutDefaultBackground(ContactInfo contactInfo) {
        // Delegates straight to the binder, without the default-color step that setContactPhoto
        // performs.
        this.photoDrawer.bindContact(contactInfo);
    }

    public void setFontSize(float f) {
        this.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    }

    public void setContactPhoto(ReorderWidgetContactData reorderWidgetContactData) {
        PhotoBinder photoBinder = this.photoDrawer;
        long j = reorderWidgetContactData.photoId;
        long j2 = reorderWidgetContactData.id;
        // A non-zero photoId loads photoUri and stops. Otherwise the tile is colored by id and
        // shows nameInitial, or else initials derived from displayName, or, when both are missing,
        // blank text and the default drawable for id.
        if (j != 0) {
            photoBinder.setUri(reorderWidgetContactData.photoUri);
            return;
        }
        photoBinder.setDefaultColor(j2);
        String str = reorderWidgetContactData.nameInitial;
        if (str == null || str.isEmpty()) {
            // The name passes through two ContactMapper steps; a null name or an empty step leaves
            // str2 null.
            String str2 = (String) Optional.ofNullable(reorderWidgetContactData.displayName).flatMap(new ContactMapper(23)).map(new ContactMapper(24)).orElse(null);
            if (str2 != null) {
                photoBinder.setInitials(str2);
                return;
            }
            photoBinder.textView.setText("");
            photoBinder.setDefaultDrawable(j2);
            return;
        }
        photoBinder.setInitials(str);
    }
}
