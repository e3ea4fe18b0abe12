/*
 * Collects profile card settings in mutable fields and turns them into a ProfileCardData through
 * build. Three bitmaps, bgBitmap, cropBitmap and previewBitmap, are held here but are not passed
 * to build, although equals and hashCode include them. toString prints nameColor with the same
 * adaptive prefix that build applies, so it shows the value ProfileCardData would receive rather
 * than the raw field.
 */
package com.samsung.android.dialtacts.model.data

import android.graphics.Bitmap
import android.graphics.Rect

internal class ProfileCardBuilder {
    @JvmField
    var bgBitmap: Bitmap? = null

    @JvmField
    var bgFileType: String? = null

    @JvmField
    var bgHash: String? = null

    @JvmField
    var bgSource: ProfileCardData.BackgroundSource? = null

    @JvmField
    var bgUri: String? = null

    @JvmField
    var cropBitmap: Bitmap? = null

    @JvmField
    var cropRect: Rect? = null

    @JvmField
    var filter: BackgroundFilter? = null

    @JvmField
    var filterColor: Int? = null

    @JvmField
    var fontFace: String? = null

    @JvmField
    var fontWeight: Int? = null

    /**
     * Non-null with a 0.0f default, so build always passes a concrete angle even when none was
     * set.
     */
    @JvmField
    var gradientAngle: Float = 0.0f

    @JvmField
    var intelliCropRect: Rect? = null

    /**
     * Is not passed to ProfileCardData as a separate field; build folds it into nameColor.
     */
    @JvmField
    var isAdaptive: Boolean = false

    @JvmField
    var nameAlign: Int? = null

    /**
     * Stored without the adaptive prefix; equals compares this raw value and isAdaptive
     * separately.
     */
    @JvmField
    var nameColor: String? = null

    @JvmField
    var originalBgUri: String? = null

    @JvmField
    var previewBitmap: Bitmap? = null

    @JvmField
    var profileType: ProfileCardData.BackgroundType? = null

    /**
     * String concatenation in toString prints this array's type and identity hash, not its bytes.
     */
    @JvmField
    var thumbnail: ByteArray? = null
    /**
     * When isAdaptive is set, nameColor gets an "adaptive," prefix: "#FFFFFF" becomes
     * "adaptive,#FFFFFF" and null becomes "adaptive,null". A missing bgSource becomes GALLERY, and
     * a missing type becomes Image (ProfileCardData's own default).
     */
    public fun build(): ProfileCardData =
        ProfileCardData(
            profileType ?: ProfileCardData.BackgroundType.Image,
            bgUri,
            bgHash,
            bgFileType,
            originalBgUri,
            thumbnail,
            filter,
            filterColor,
            cropRect,
            intelliCropRect,
            fontFace,
            fontWeight,
            nameAlign,
            if (isAdaptive) "adaptive," + nameColor else nameColor,
            gradientAngle,
            bgSource ?: ProfileCardData.BackgroundSource.GALLERY
        )

    override fun toString(): String {
        return "ProfileCardData(type=" + profileType + ", bgUri=" + bgUri + ", bgHash=" + bgHash + ", bgFileType=" + bgFileType + ", originalBgUri=" + originalBgUri + ", thumbnail=" + thumbnail + ", filterName=" + filter + ", filterColor=" + filterColor + ", cropRect=" + cropRect + ", intelliCropRect=" + intelliCropRect + ", fontFace=" + fontFace + ", fontWeight=" + fontWeight + ", nameAlign=" + nameAlign + ", nameColor=" + (if (isAdaptive) "adaptive," + nameColor else nameColor) + ", gradientAngle=" + gradientAngle + ", bgSource=" + bgSource + ")"
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileCardBuilder) return false
        // !== compares by identity, so two equal but distinct instances count as different; the
        // same holds for filter and bgSource below.
        if (profileType !== other.profileType) return false
        if (bgUri != other.bgUri) return false
        if (bgHash != other.bgHash) return false
        if (bgFileType != other.bgFileType) return false
        if (originalBgUri != other.originalBgUri) return false
        if (thumbnail != other.thumbnail) return false
        if (filter !== other.filter) return false
        if (filterColor != other.filterColor) return false
        if (cropRect != other.cropRect) return false
        if (intelliCropRect != other.intelliCropRect) return false
        if (fontFace != other.fontFace) return false
        if (fontWeight != other.fontWeight) return false
        if (nameAlign != other.nameAlign) return false
        if (nameColor != other.nameColor) return false
        if (isAdaptive != other.isAdaptive) return false
        // Float compareTo follows Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals in line with the Float hashCode used below.
        if (gradientAngle.compareTo(other.gradientAngle) != 0) return false
        if (bgSource !== other.bgSource) return false
        if (bgBitmap != other.bgBitmap) return false
        if (cropBitmap != other.cropBitmap) return false
        if (previewBitmap != other.previewBitmap) return false

        return true
    }

    public override fun hashCode(): Int {
        // Starts from profileType and folds in the fields that equals compares, in the same order,
        // with the three bitmaps last; a null field adds 0.
        var result = profileType?.hashCode() ?: 0
        result =
            31 * result + (bgUri?.hashCode() ?: 0)
        result =
            31 * result + (bgHash?.hashCode() ?: 0)
        result =
            31 * result + (bgFileType?.hashCode() ?: 0)
        result =
            31 * result + (originalBgUri?.hashCode() ?: 0)
        // contentHashCode hashes the bytes and yields 0 for a null array.
        result =
            31 * result + thumbnail.contentHashCode()
        result =
            31 * result + (filter?.hashCode() ?: 0)
        result =
            31 * result + (filterColor?.hashCode() ?: 0)
        result =
            31 * result + (cropRect?.hashCode() ?: 0)
        result =
            31 * result + (intelliCropRect?.hashCode() ?: 0)
        result =
            31 * result + (fontFace?.hashCode() ?: 0)
        result =
            31 * result + (fontWeight?.hashCode() ?: 0)
        result =
            31 * result + (nameAlign?.hashCode() ?: 0)
        result =
            31 * result + (nameColor?.hashCode() ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + java.lang.Boolean.hashCode(isAdaptive)
        result = 31 * result + gradientAngle.hashCode()
        result =
            31 * result + (bgSource?.hashCode() ?: 0)
        result =
            31 * result + (bgBitmap?.hashCode() ?: 0)
        result =
            31 * result + (cropBitmap?.hashCode() ?: 0)
        result =
            31 * result + (previewBitmap?.hashCode() ?: 0)
        return result
    }
}
