/*
 * Base for binders that put a contact's photo or initials into an ImageView and TextView pair.
 * bindContact loads a URI when phoneticName is set. Otherwise it shows initials from sipAddress or
 * the display name, and falls back to the subclass's default drawable. Subclasses do the actual
 * image loading and may hook drawing through clipCanvas and drawForeground, which do nothing here.
 */
package dialer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import app.dispatch.ContactMapper;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.contactphotoview.ContactPhotoView;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import java.util.Optional;

public abstract class PhotoBinder {

    public final ImageView imageView;

    public final Context context;

    public final TextView textView;

    /**
     * -1 means not yet captured. setInitials reads the TextView's size on its first call and keeps
     * it, so later scaling always starts from the original size rather than an already scaled one.
     */
    public float textSize = -1.0f;

    public PhotoBinder(Context context, ImageView imageView, TextView textView) {
        this.imageView = imageView;
        this.context = context;
        this.textView = textView;
    }

    public void bindContact(ContactInfo contactInfo) {
        String str = contactInfo.phoneticName;
        if (str != null) {
            setUri(str);
            return;
        }
        // Without a photo, this class puts a stroked circle background behind the initials.
        this.imageView.setBackgroundResource(R.drawable.photo_circle_stroke);
        bindDisplayName(contactInfo);
    }

    public void clipCanvas(Canvas canvas) {
    }

    public void drawForeground(Canvas canvas) {
    }

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void setDefaultColor(long id);

    public abstract void setDefaultDrawable(long id);

    public abstract void setImageBytes(int width, int height, boolean animate, byte[] bytes);

    public abstract void setUri(String uri);

    public abstract void setUriForContact(String uri, ContactInfo contactInfo);

    /**
     * The base size is textSize. It is replaced by 55% of the ContactPhotoView width when that
     * grandparent view asks for scaled text and has a width. For example, width 100 gives 55px.
     * Two-character text is drawn at 83% of that size (45.65px) in Regular, and anything else at
     * full size in Light.
     */
    public final void adjustTextSize(CharSequence charSequence) {
        float size = this.textSize;
        TextView textView = this.textView;
        if (textView.getParent() != null && textView.getParent().getParent() instanceof ContactPhotoView) {
            ContactPhotoView contactPhotoView = (ContactPhotoView) textView.getParent().getParent();
            if (contactPhotoView.useScaledTextSize) {
                int width = contactPhotoView.getWidth();
                // A width of 0, for example before layout, keeps the stored size.
                if (width > 0) {
                    size = width * 0.55f;
                }
            }
        }
        // The length is that of the string before setInitials stripped whitespace and commas, so
        // "A B" counts as 3 and gets the full size.
        if (charSequence != null && charSequence.length() == 2) {
            textView.setTextAppearance(R.style.Regular);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.83f);
        } else {
            textView.setTextAppearance(R.style.Light);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        textView.setTextColor(this.context.getColor(R.color.theme_12_2_9));
    }

    public final void bindDisplayName(ContactInfo contactInfo) {
        String sipAddress = contactInfo.sipAddress;
        // A non-empty sipAddress is used as the initials text as is. An empty or null one falls
        // through to the display name.
        if (sipAddress != null && !sipAddress.isEmpty()) {
            setInitials(contactInfo.sipAddress);
            return;
        }
        // A null display name, or an empty result from either mapping step, leaves initials null.
        String initials = (String) Optional.ofNullable(contactInfo.displayName).flatMap(new ContactMapper(23)).map(new ContactMapper(24)).orElse(null);
        if (initials != null) {
            setInitials(initials);
            return;
        }
        this.textView.setText("");
        // With no initials, the text is cleared and the subclass picks a default drawable by
        // contact id.
        setDefaultDrawable(contactInfo.contactId);
    }

    public final void setInitials(String str) {
        TextView textView = this.textView;
        if (this.textSize == -1.0f) {
            this.textSize = textView.getTextSize();
        }
        // The image is cleared so the initials show over the background.
        this.imageView.setImageDrawable(null);
        // Spaces and commas are removed, so "J, D" becomes "JD". Null stays null.
        textView.setText(str != null ? str.replaceAll("[\\s,]", "") : null);
        adjustTextSize(str);
    }
}
