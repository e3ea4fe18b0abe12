package social.sync;

import android.net.Uri;
import android.os.Bundle;

import app.mobileapi.ProfileCardData;

/**
 * One profile card as it goes to and comes from the mobile service: the background file's uri,
 * the background's hash (name), the time the card was last updated and the card's look. A request
 * made with no arguments is empty: it names the card only, as a delete or a sync request does.
 * Its bundle uses the column names the service's profile card rows have.
 */
public final class PhotoUpdateRequest implements SyncItem {
    public final Uri uri;
    public final String name;
    public final long updatedTime;
    public final ProfileCardData details;

    public PhotoUpdateRequest() {
        this(null, null, 0L, null);
    }

    public PhotoUpdateRequest(Uri uri, String name, long updatedTime, ProfileCardData details) {
        this.uri = uri;
        this.name = name;
        this.updatedTime = updatedTime;
        this.details = details;
    }

    @Override
    public String getType() {
        return "profile_card";
    }

    @Override
    public Boolean isEmpty() {
        return Boolean.valueOf(this.uri == null && this.details == null);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.uri != null) {
            bundle.putString("bg_file_uri", this.uri.toString());
        }
        bundle.putString("custom_bg_profile", this.name);
        bundle.putLong("custom_timestamp", this.updatedTime);
        ProfileCardData card = this.details;
        if (card != null) {
            bundle.putString("bg_type", card.type);
            bundle.putString("font_face", card.fontFace);
            bundle.putInt("font_weight", card.fontWeight);
            bundle.putInt("name_align", card.nameAlign);
            bundle.putString("name_color", card.nameColor);
            bundle.putFloat("gradient_angle", card.gradientAngle);
            bundle.putString("square_crop_rect", card.cropRect);
            bundle.putString("file_extension", card.bgFileType);
            bundle.putString("bg_source", card.bgSource);
        }
        return bundle;
    }

    @Override
    public String toString() {
        return "PhotoUpdateRequest{uri=" + this.uri + ", updatedTime=" + this.updatedTime + ", details=" + this.details + "}";
    }
}
