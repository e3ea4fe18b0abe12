/*
 * ProfileCardData is an immutable set of background and name-style settings for a contact's
 * profile card, with three ways to serialize it. toJson/fromJson write and read every constructor
 * field through a shared Gson instance. jsonForData1 writes a compact JSON that leaves out the
 * background file fields and any value still at its default. writeToParcel and CREATOR pass it
 * across Android parcels, and the two must read and write fields in the same order. The
 * constructor computes currentBgUri, nameColor and isAdaptiveColor, so fromJson copies the parsed
 * object to run the constructor again.
 */
package com.samsung.android.dialtacts.model.data

import adapter.RectAdapter
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Rect
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import app.contact.data.DataItem
import contacts.delta.CallRecordHolder
import social.sync.PhotoUpdateRequest

data class ProfileCardData(
    @SerializedName("bg_type") val type: BackgroundType = BackgroundType.Image,
    @SerializedName("bg_file_uri") val bgUri: String? = null,
    @SerializedName("custom_bg_profile") val bgHash: String? = null,
    @SerializedName("file_extension") val bgFileType: String? = null,
    @SerializedName("bg_org_file_uri") val originalBgUri: String? = null,
    val thumbnail: ByteArray? = null,
    @SerializedName("filter_name") val filterName: BackgroundFilter? = null,
    @SerializedName("filter_color") val filterColor: Int? = null,
    @SerializedName("crop_rect") val cropRect: Rect? = null,
    @SerializedName("square_crop_rect") val intelliCropRect: Rect? = null,
    @SerializedName("font_face") val fontFace: String? = null,
    @SerializedName("font_weight") val fontWeight: Int? = null,
    @SerializedName("name_align") val nameAlign: Int? = null,
    @SerializedName("name_color") val nameColorWithAdaptiveInfo: String? = null,
    @SerializedName("gradient_angle") val gradientAngle: Float = 0f,
    @SerializedName("bg_source") val bgSource: BackgroundSource = BackgroundSource.GALLERY,
) : Parcelable {
    @Transient
    val currentBgUri: String? =
        if (type == BackgroundType.Image && originalBgUri != null) originalBgUri else bgUri

    /**
     * Only initNameColor sets this and nameColor, because the setters are private.
     */
    @Transient
    var isAdaptiveColor: Boolean = false
        private set

    @Transient
    var nameColor: String = ""
        private set

    /**
     * A getter, so it is checked again on each read rather than stored.
     */
    val isInvalid: Boolean
        get() = type == BackgroundType.Invalid

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must stay
     * below the nameColor and isAdaptiveColor initializers, or those initializers would reset the
     * values it sets.
     */
    init {
        initNameColor()
    }

    /**
     * Derives nameColor and isAdaptiveColor from the stored name colour. The constructor runs it;
     * a card parsed by Gson (which skips constructors) needs it called after parsing.
     */
    fun initNameColor() {
        // The stored name colour may carry an "adaptive," prefix in front of the actual colour value.
        if (nameColorWithAdaptiveInfo == null) {
            // With no stored colour, a fixed default is used and the colour counts as adaptive.
            nameColor = "-16777216"
            isAdaptiveColor = true
        } else {
            val colorInfo = nameColorWithAdaptiveInfo.trim()
            if (colorInfo.startsWith(PREFIX_ADAPTIVE_NAME_COLOR)) {
                nameColor =
                    nameColorWithAdaptiveInfo.substringAfter(",").trim()
                isAdaptiveColor = true
            } else {
                // With no prefix, the trimmed text is used as the colour and adaptive is false.
                nameColor = colorInfo
                isAdaptiveColor = false
            }
        }
    }

    /**
     * Each field is set to null when it holds its default, and Gson leaves null fields out because
     * this builder does not turn on serializeNulls. type is kept only for Video, and bgFileType is
     * dropped when it is "jpg". A rect is dropped only when both width and height are zero, so an
     * empty Rect(5,5,5,5) goes but Rect(0,0,0,10) stays. gradientAngle 0f and source GALLERY are
     * dropped too. The name colour is written with any adaptive prefix still on.
     */
    val jsonForData1: String
        get() = gson.toJson(
            ProfileCardJsonData(
                type = type.takeIf { it == BackgroundType.Video },
                bgFileType = bgFileType.takeIf { it != "jpg" },
                filterName = filterName,
                filterColor = filterColor,
                cropRect = cropRect.takeIf { it == null || it.width() != 0 || it.height() != 0 },
                intelliCropRect = intelliCropRect.takeIf { it == null || it.width() != 0 || it.height() != 0 },
                fontFace = fontFace,
                fontWeight = fontWeight,
                nameAlign = nameAlign,
                nameColor = nameColorWithAdaptiveInfo,
                gradientAngle = gradientAngle.takeIf { !it.equals(0f) },
                bgSource = bgSource.takeUnless { it == BackgroundSource.GALLERY }?.name
            )
        )

    fun toJson(): String = gson.toJson(this)

    /**
     * The builder gets the derived nameColor and adaptive flag rather than the raw prefixed
     * string, and filterName goes into builder.filter. currentBgUri is not copied, since it is
     * derived.
     */
    fun toMutable(): ProfileCardDataBuilder {
        val builder = ProfileCardDataBuilder()
        builder.type = type
        builder.bgUri = bgUri
        builder.bgHash = bgHash
        builder.bgFileType = bgFileType
        builder.originalBgUri = originalBgUri
        builder.thumbnail = thumbnail
        builder.filter = filterName
        builder.filterColor = filterColor
        builder.cropRect = cropRect
        builder.intelliCropRect = intelliCropRect
        builder.fontFace = fontFace
        builder.fontWeight = fontWeight
        builder.nameAlign = nameAlign
        builder.nameColor = nameColor
        builder.adaptive = isAdaptiveColor
        builder.gradientAngle = gradientAngle
        builder.bgSource = bgSource
        return builder
    }

    /**
     * Written by hand because a generated data-class equals would compare the thumbnail ByteArray
     * by reference. Here it is compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProfileCardData

        if (type != other.type) return false
        if (bgUri != other.bgUri) return false
        if (bgHash != other.bgHash) return false
        if (bgFileType != other.bgFileType) return false
        if (originalBgUri != other.originalBgUri) return false
        // Two null thumbnails are equal. When only one side is null, the two cards are not equal.
        if (thumbnail != null) {
            if (other.thumbnail == null) return false
            if (!thumbnail.contentEquals(other.thumbnail)) return false
        } else if (other.thumbnail != null) return false
        if (filterName != other.filterName) return false
        if (filterColor != other.filterColor) return false
        if (cropRect != other.cropRect) return false
        if (intelliCropRect != other.intelliCropRect) return false
        if (fontFace != other.fontFace) return false
        if (fontWeight != other.fontWeight) return false
        if (nameAlign != other.nameAlign) return false
        if (nameColorWithAdaptiveInfo != other.nameColorWithAdaptiveInfo) return false
        if (gradientAngle != other.gradientAngle) return false
        if (bgSource != other.bgSource) return false
        // currentBgUri comes from type, bgUri and originalBgUri, so this check adds nothing beyond
        // the checks above it.
        if (currentBgUri != other.currentBgUri) return false

        return true
    }

    /**
     * Covers the same fields as equals and uses contentHashCode for the thumbnail, so objects that
     * are equal by content hash the same.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (bgUri?.hashCode() ?: 0)
        result = 31 * result + (bgHash?.hashCode() ?: 0)
        result = 31 * result + (bgFileType?.hashCode() ?: 0)
        result = 31 * result + (originalBgUri?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.contentHashCode() ?: 0)
        result = 31 * result + (filterName?.hashCode() ?: 0)
        result = 31 * result + (filterColor?.hashCode() ?: 0)
        result = 31 * result + (cropRect?.hashCode() ?: 0)
        result = 31 * result + (intelliCropRect?.hashCode() ?: 0)
        result = 31 * result + (fontFace?.hashCode() ?: 0)
        result = 31 * result + (fontWeight?.hashCode() ?: 0)
        result = 31 * result + (nameAlign?.hashCode() ?: 0)
        result = 31 * result + (nameColorWithAdaptiveInfo?.hashCode() ?: 0)
        result = 31 * result + gradientAngle.hashCode()
        result = 31 * result + (currentBgUri?.hashCode() ?: 0)
        result = 31 * result + bgSource.hashCode()
        return result
    }

    /**
     * thumbnail prints as the array's identity string, not its bytes, and the nameColor label
     * shows the raw stored value with any prefix.
     */
    override fun toString(): String {
        return "ProfileCardData(" +
                "type=$type, " +
                "bgUri=$bgUri, " +
                "bgHash=$bgHash, " +
                "bgFileType=$bgFileType, " +
                "originalBgUri=$originalBgUri, " +
                "thumbnail=$thumbnail, " +
                "filterName=$filterName, " +
                "filterColor=$filterColor, " +
                "cropRect=$cropRect, " +
                "intelliCropRect=$intelliCropRect, " +
                "fontFace=$fontFace, " +
                "fontWeight=$fontWeight, " +
                "nameAlign=$nameAlign, " +
                "nameColor=$nameColorWithAdaptiveInfo, " +
                "gradientAngle=$gradientAngle, " +
                "bgSource=$bgSource" +
                ")"
    }

    /**
     * The byte layout must match createFromParcel field for field. Enums are written by their
     * Kotlin names. Nullable enums and Ints are written as a 0/1 presence Int and then the value,
     * while strings, the byte array and Parcelables handle null themselves. The derived fields are
     * not written, because the constructor recomputes them when the parcel is read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type.name)
        writeString(bgUri)
        writeString(bgHash)
        writeString(bgFileType)
        writeString(originalBgUri)
        writeByteArray(thumbnail)
        // For example, a null filter writes just 0, and a set filter writes 1 followed by its
        // name.
        if (filterName == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(filterName.name)
        }

        if (filterColor == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(filterColor)
        }

        writeParcelable(cropRect, flags)
        writeParcelable(intelliCropRect, flags)
        writeString(fontFace)

        if (fontWeight == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(fontWeight)
        }

        if (nameAlign == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(nameAlign)
        }

        writeString(nameColorWithAdaptiveInfo)
        writeFloat(gradientAngle)
        writeString(bgSource.name)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    enum class BackgroundType {
        @SerializedName("IMAGE")
        Image,

        @SerializedName("VIDEO")
        Video,

        @SerializedName("INVALID")
        Invalid;

        companion object
    }

    /**
     * Every property is nullable and has no default, so a null value means Gson leaves that key
     * out. bgSource is a String so that jsonForData1 can pass a constant's name.
     */
    data class ProfileCardJsonData(
        @SerializedName("bg_type") val type: BackgroundType?,
        @SerializedName("file_extension") val bgFileType: String?,
        @SerializedName("filter_name") val filterName: BackgroundFilter?,
        @SerializedName("filter_color") val filterColor: Int?,
        @SerializedName("crop_rect") val cropRect: Rect?,
        @SerializedName("square_crop_rect") val intelliCropRect: Rect?,
        @SerializedName("font_face") val fontFace: String?,
        @SerializedName("font_weight") val fontWeight: Int?,
        @SerializedName("name_align") val nameAlign: Int?,
        @SerializedName("name_color") val nameColor: String?,
        @SerializedName("gradient_angle") val gradientAngle: Float?,
        @SerializedName("bg_source") val bgSource: String?
    )

    /**
     * One Gson instance is shared by toJson, fromJson and jsonForData1, and Rect values are
     * handled by the registered RectAdapter.
     */
    companion object {
        @JvmField
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Rect::class.java, RectAdapter(2))
            .create()

        const val PREFIX_ADAPTIVE_NAME_COLOR = "adaptive,"

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileCardData> = object : Parcelable.Creator<ProfileCardData> {
            // Values are read back in the order writeToParcel wrote them. A null type or bgSource
            // string throws at !!, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): ProfileCardData {
                return ProfileCardData(
                    BackgroundType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createByteArray(),
                    if (parcel.readInt() != 0) BackgroundFilter.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(
                        Rect::class.java.classLoader,
                        Rect::class.java
                    ) else parcel.readParcelable<Rect>(Rect::class.java.classLoader),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(
                        Rect::class.java.classLoader,
                        Rect::class.java
                    ) else parcel.readParcelable<Rect>(Rect::class.java.classLoader),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readFloat(),
                    BackgroundSource.valueOf(parcel.readString()!!),
                )
            }

            // Makes an empty array, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ProfileCardData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * isInvalid returns true for this card, and every other field except bgUri keeps its
         * constructor default.
         */
        @JvmStatic
        fun invalid(): ProfileCardData {
            return ProfileCardData(type = BackgroundType.Invalid, bgUri = "")
        }

        @JvmStatic
        fun fromJson(json: String): ProfileCardData? {
            // Running copy() calls the primary constructor with the parsed values, so currentBgUri
            // and the name-colour fields are computed from them. The safe call passes on a null
            // result from Gson.
            return gson.fromJson(json, ProfileCardData::class.java)?.copy()
        }

        @JvmStatic
        fun fromValuesDelta(valuesDelta: CallRecordHolder, isMyProfile: Boolean): ProfileCardData {
            return ProfileCardDataFactory.fromViewData(valuesDelta, isMyProfile)
        }

        @JvmStatic
        fun fromProfileCard(profileCard: PhotoUpdateRequest): ProfileCardData {
            return ProfileCardDataFactory.fromCard(profileCard)
        }

        @JvmStatic
        fun fromContentValue(contentValues: ContentValues, isMyProfile: Boolean): ProfileCardData {
            return ProfileCardDataFactory.fromContentValues(contentValues, isMyProfile)
        }

        @JvmStatic
        fun fromDataCursor(cursor: Cursor, isMyProfile: Boolean): ProfileCardData {
            return ProfileCardDataFactory.fromCursor(cursor, isMyProfile)
        }

        @JvmStatic
        fun fromDataItem(callItemBase: DataItem, isMyProfile: Boolean): ProfileCardData {
            return ProfileCardDataFactory.fromDataItem(callItemBase, isMyProfile)
        }
    }

    /**
     * Here the JSON names are the same as the constant names, so JSON and parcel spellings agree.
     * Only GALLERY is the constructor default, and it is the value jsonForData1 leaves out.
     */
    enum class BackgroundSource {
        @SerializedName("GALLERY")
        GALLERY,

        @SerializedName("HISTORY")
        HISTORY,

        @SerializedName("CAMERA")
        CAMERA,

        @SerializedName("AR_EMOJI")
        AR_EMOJI,

        @SerializedName("GEN_PORTRAIT")
        GEN_PORTRAIT,

        @SerializedName("PRELOAD_1")
        PRELOAD_1,

        @SerializedName("PRELOAD_2")
        PRELOAD_2,

        @SerializedName("PRELOAD_3")
        PRELOAD_3,

        @SerializedName("PRELOAD_4")
        PRELOAD_4,

        @SerializedName("PRELOAD_5")
        PRELOAD_5,

        @SerializedName("PRELOAD_6")
        PRELOAD_6,

        @SerializedName("PRELOAD_7")
        PRELOAD_7,

        @SerializedName("PRELOAD_8")
        PRELOAD_8,

        @SerializedName("PRELOAD_9")
        PRELOAD_9;

        companion object
    }
}
