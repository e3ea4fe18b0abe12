/*
 * A mutable builder that collects profile card background and name styling values and turns them
 * into a ProfileCardData. build() requires type to be set, folds the adaptive flag into the name
 * color string and defaults bgSource to GALLERY; equals, hashCode and toString cover the same
 * seventeen fields.
 */
package com.samsung.android.dialtacts.model.data

import android.graphics.Rect

class ProfileCardDataBuilder {
    /**
     * Must be non-null before build() or hashCode() is called; both use !! and throw otherwise.
     */
    var type: ProfileCardData.BackgroundType? = null
    var bgUri: String? = null
    var bgHash: String? = null
    var bgFileType: String? = null
    var originalBgUri: String? = null
    var thumbnail: ByteArray? = null
    var filter: BackgroundFilter? = null
    var filterColor: Int? = null
    var cropRect: Rect? = null
    var intelliCropRect: Rect? = null
    var fontFace: String? = null
    var fontWeight: Int? = null
    var nameAlign: Int? = null
    var nameColor: String? = null
    /**
     * Not passed on its own: build() prefixes nameColor with "adaptive," when this is true.
     */
    var adaptive: Boolean = false
    var gradientAngle: Float = 0f
    var bgSource: ProfileCardData.BackgroundSource? = null

    fun build(): ProfileCardData {
        // With adaptive true and nameColor "#FFFFFF" the color passed is "adaptive,#FFFFFF"; a
        // null nameColor becomes "adaptive,null". A null bgSource is passed as GALLERY.
        return ProfileCardData(
            type!!, bgUri, bgHash, bgFileType, originalBgUri, thumbnail, filter, filterColor,
            cropRect, intelliCropRect, fontFace, fontWeight, nameAlign,
            if (adaptive) "adaptive,$nameColor" else nameColor, gradientAngle,
            bgSource ?: ProfileCardData.BackgroundSource.GALLERY
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileCardDataBuilder) return false
        if (type != other.type) return false
        if (bgUri != other.bgUri) return false
        if (bgHash != other.bgHash) return false
        if (bgFileType != other.bgFileType) return false
        if (originalBgUri != other.originalBgUri) return false
        if (thumbnail != other.thumbnail) return false
        if (filter != other.filter) return false
        if (filterColor != other.filterColor) return false
        if (cropRect != other.cropRect) return false
        if (intelliCropRect != other.intelliCropRect) return false
        if (fontFace != other.fontFace) return false
        if (fontWeight != other.fontWeight) return false
        if (nameAlign != other.nameAlign) return false
        if (nameColor != other.nameColor) return false
        if (adaptive != other.adaptive) return false
        // compareTo gives a total order, so NaN equals NaN and 0.0f differs from -0.0f, matching
        // gradientAngle.hashCode().
        if (gradientAngle.compareTo(other.gradientAngle) != 0) return false
        if (bgSource != other.bgSource) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type!!.hashCode()
        result = 31 * result + (bgUri?.hashCode() ?: 0)
        result = 31 * result + (bgHash?.hashCode() ?: 0)
        result = 31 * result + (bgFileType?.hashCode() ?: 0)
        result = 31 * result + (originalBgUri?.hashCode() ?: 0)
        // contentHashCode hashes the array's bytes; a null thumbnail contributes 0.
        result = 31 * result + (thumbnail?.contentHashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (filterColor?.hashCode() ?: 0)
        result = 31 * result + (cropRect?.hashCode() ?: 0)
        result = 31 * result + (intelliCropRect?.hashCode() ?: 0)
        result = 31 * result + (fontFace?.hashCode() ?: 0)
        result = 31 * result + (fontWeight?.hashCode() ?: 0)
        result = 31 * result + (nameAlign?.hashCode() ?: 0)
        result = 31 * result + (nameColor?.hashCode() ?: 0)
        result = 31 * result + adaptive.hashCode()
        result = 31 * result + gradientAngle.hashCode()
        result = 31 * result + (bgSource?.hashCode() ?: 0)
        // Multiplying by 961 (31 × 31) equals folding in two more zero terms with the same 31
        // step.
        return result * 961
    }

    /**
     * The output is labelled ProfileCardData and names the filter field filterName; thumbnail
     * prints as an array reference, not its bytes, and nameColor shows the same adaptive prefix as
     * build().
     */
    override fun toString(): String {

        return "ProfileCardData(" +
                "type=$type, bgUri=$bgUri, bgHash=$bgHash, bgFileType=$bgFileType, " +
                "originalBgUri=$originalBgUri, thumbnail=$thumbnail, " +
                "filterName=$filter, filterColor=$filterColor, cropRect=$cropRect, intelliCropRect=$intelliCropRect, " +
                "fontFace=$fontFace, fontWeight=$fontWeight, nameAlign=$nameAlign, nameColor=" +
                "${if (adaptive) "adaptive,$nameColor" else nameColor}, " +
                "gradientAngle=$gradientAngle, bgSource=$bgSource)"
    }
}
