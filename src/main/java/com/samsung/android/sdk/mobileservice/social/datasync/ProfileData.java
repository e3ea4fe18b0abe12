package com.samsung.android.sdk.mobileservice.social.datasync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style of a profile card as the datasync service keeps it: background type and source, the
 * name's font face, weight, alignment and colour, the gradient angle, the square crop of the
 * background image and its file extension. Stored under the same keys in the card's JSON and in
 * the profile card provider's columns.
 */
public final class ProfileData {
    public final String bgType;
    public final String fontFace;
    public final int fontWeight;
    public final int nameAlign;
    public final String nameColor;
    public final float gradientAngle;
    public final String squareCropRect;
    public final String fileExtension;
    public final String bgSource;

    public ProfileData(String bgType, String fontFace, int fontWeight, int nameAlign, String nameColor,
            float gradientAngle, String squareCropRect, String fileExtension, String bgSource) {
        this.bgType = bgType;
        this.fontFace = fontFace;
        this.fontWeight = fontWeight;
        this.nameAlign = nameAlign;
        this.nameColor = nameColor;
        this.gradientAngle = gradientAngle;
        this.squareCropRect = squareCropRect;
        this.fileExtension = fileExtension;
        this.bgSource = bgSource;
    }

    /**
     * Reads the style from the card's JSON. Absent keys give null, and for the weight and the
     * alignment the provider's defaults 0 and 1.
     */
    public ProfileData(JSONObject json) {
        this(json.optString("bg_type", null),
                json.optString("font_face", null),
                json.optInt("font_weight", 0),
                json.optInt("name_align", 1),
                json.optString("name_color", null),
                (float) json.optDouble("gradient_angle", 0.0),
                json.optString("square_crop_rect", null),
                json.optString("file_extension", null),
                json.optString("bg_source", null));
    }

    /** Writes the style into the card's JSON under the keys the constructor reads. */
    public void putTo(JSONObject json) throws JSONException {
        json.put("bg_type", bgType);
        json.put("font_face", fontFace);
        json.put("font_weight", fontWeight);
        json.put("name_align", nameAlign);
        json.put("name_color", nameColor);
        json.put("gradient_angle", (double) gradientAngle);
        json.put("square_crop_rect", squareCropRect);
        json.put("file_extension", fileExtension);
        json.put("bg_source", bgSource);
    }
}
