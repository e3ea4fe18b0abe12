/*
 * Builds ProfileCardData from several sources: content values, cursor rows, contact data items,
 * editor deltas and PhotoUpdateRequest cards. The row-based readers all take the same columns and
 * pass them to create: data1 as a JSON settings string, data2 and data3 as photo and video paths,
 * data14 as a trimmed name and data15 as raw bytes. create parses data1 with ProfileCardData.gson
 * into ProfileCardJsonData and fills defaults for missing settings. toProfileFileUri turns paths
 * made only of digits into profile_card_file content URIs, while fromCard maps request fields
 * directly without create.
 */
package com.samsung.android.dialtacts.model.data

import app.contact.data.DataItem as AbstractDataItem
import social.sync.PhotoUpdateRequest
import contacts.delta.CallRecordHolder
import com.samsung.android.dialtacts.model.data.BackgroundFilter as ProfileCardFilter
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Rect
import android.provider.ContactsContract

object ProfileCardDataFactory {
    fun fromContentValues(cv: ContentValues, isProfile: Boolean): ProfileCardData {
        // Stays null when data3 is absent, which makes create drop the filter and crop settings.
        var videoUri: String? = null
        // A row without data1 gives an Invalid card.
        val data1: String = cv.getAsString("data1") ?: ""
        val data2 = cv.getAsString("data2")
        val photoUri = data2?.run { toProfileFileUri(data2, isProfile) }
        val data14 = cv.getAsString("data14")?.trim()
        val data3 = cv.getAsString("data3")
        if (data3 != null) {
            videoUri = toProfileFileUri(data3, isProfile)
        }
        return create(data1, photoUri, data14, videoUri, cv.getAsByteArray("data15"))
    }

    fun fromCursor(cursor: Cursor, isProfile: Boolean): ProfileCardData {
        var fileUri: String? = null
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // cursor, and a null data1 becomes "", which gives an Invalid card.
        val loadData: String = cursor.getString(cursor.getColumnIndexOrThrow("data1")) ?: ""
        val fileUrl = cursor.getString(cursor.getColumnIndexOrThrow("data2"))
        val photoUri = fileUrl?.run { toProfileFileUri(fileUrl, isProfile) }
        val nickname = cursor.getString(cursor.getColumnIndexOrThrow("data14"))?.trim()
        val backgroundUrl = cursor.getString(cursor.getColumnIndexOrThrow("data3"))
        if (backgroundUrl != null) {
            fileUri = toProfileFileUri(backgroundUrl, isProfile)
        }
        return create(loadData, photoUri, nickname, fileUri, cursor.getBlob(cursor.getColumnIndexOrThrow("data15")))
    }

    fun fromDataItem(dataItem: AbstractDataItem, isProfile: Boolean): ProfileCardData {
        // A missing data1 becomes "", which gives an Invalid card.
        return create(dataItem.data1 ?: "",
                dataItem.values.getAsString("data2")?.let { toProfileFileUri(it, isProfile) },
                dataItem.values.getAsString("data14")?.trim(),
                dataItem.values.getAsString("data3")?.let { toProfileFileUri(it, isProfile) },
                dataItem.values.getAsByteArray("data15"))
    }

    private fun create(loadData: String,
               photoUri: String?,
               name: String?,
               videoUri: String?,
               rawBytes: ByteArray?
    ): ProfileCardData {
        // Gson returns null for empty input, which gives an Invalid card with an empty photo,
        // while malformed JSON throws JsonSyntaxException to the caller.
        val loadDataSafe: ProfileCardData.ProfileCardJsonData = ProfileCardData.gson.fromJson(loadData, ProfileCardData.ProfileCardJsonData::class.java)
                ?: return ProfileCardData(ProfileCardData.BackgroundType.Invalid, "")
        val loadType: ProfileCardData.BackgroundType = loadDataSafe.type ?: ProfileCardData.BackgroundType.Image
        // An unset weight parses as 0 and becomes 400, so 0 gives 400 while 700 stays 700.
        val loadFontWeight: Int = loadDataSafe.fontWeight.takeIf { it != 0 } ?: 400
        val bgFileType: String = loadDataSafe.bgFileType ?: "jpg"
        // Filter name, filter colour and crop rect are kept only when a video URI exists, so for
        // an image card they are null whatever the JSON holds.
        val loadFilterName: ProfileCardFilter? = videoUri?.let { loadDataSafe.filterName }
        val loadFilterColor: Int? = videoUri?.let { loadDataSafe.filterColor }
        val loadCropRect: Rect? = videoUri?.let { loadDataSafe.cropRect }
        // A rect with no area is dropped: Rect(10, 10, 10, 50) has width 0 and gives null.
        val loadIntelliCropRect: Rect? = loadDataSafe.intelliCropRect?.takeIf { it.width() > 0 && it.height() > 0 }
        val loadFontFace: String? = loadDataSafe.fontFace
        return ProfileCardData(loadType,
                photoUri,
                name,
                bgFileType,
                videoUri,
                rawBytes,
                loadFilterName,
                loadFilterColor,
                loadCropRect,
                loadIntelliCropRect,
                loadFontFace,
                loadFontWeight,
                loadDataSafe.nameAlign,
                loadDataSafe.nameColor,
                loadDataSafe.gradientAngle ?: 0f,
                ProfileCardTypeParser.toCardSource(loadDataSafe.bgSource)
        )
    }

    fun fromCard(card: PhotoUpdateRequest): ProfileCardData {
        // Any value other than exactly "IMAGE", including "image", becomes Video.
        val loadType: ProfileCardData.BackgroundType = if (card.details.type == "IMAGE") ProfileCardData.BackgroundType.Image else ProfileCardData.BackgroundType.Video
        val cardUri: String = card.uri.toString()
        val name: String? = card.name
        val bgFileType: String? = card.details.bgFileType?.takeIf { it.isNotEmpty() }
        // The crop rect arrives as a JSON string. If it has positive width and height, it fills
        // the intelliCropRect position of ProfileCardData, and the video crop position stays null.
        val cardCropRect: Rect? = card.details.cropRect?.run { ProfileCardData.gson.fromJson(card.details.cropRect, Rect::class.java) }?.takeIf { it.width() > 0 && it.height() > 0 }
        val cardFontFace: String? = card.details.fontFace?.takeIf { it.isNotEmpty() }
        // Unlike create, a weight of 0 or less stays null rather than becoming 400, and an
        // alignment of 1 stays null.
        val cardFontWeight: Int? = card.details.fontWeight.takeIf { it > 0 }
        val cardNameAlign: Int? = card.details.nameAlign.takeIf { it != 1 }
        val cardNameColor: String? = card.details.nameColor?.takeIf { it.isNotEmpty() }
        val cardGradientAngle: Float = card.details.gradientAngle
        // Video URI, bytes, filter name, filter colour and video crop are passed as null, so
        // nothing from the request reaches those fields.
        return ProfileCardData(loadType,
                cardUri,
                name,
                bgFileType,
                null,
                null,
                null,
                null,
                null,
                cardCropRect,
                cardFontFace,
                cardFontWeight,
                cardNameAlign,
                cardNameColor,
                cardGradientAngle,
                ProfileCardTypeParser.toCardSource(card.details.bgSource)
        )
    }

    /**
     * When the delta has no current values but has non-empty before values, the card is rebuilt
     * through create from the holder's getAsString lookups and data15 bytes. In every other case,
     * including both being empty, data1 of the current values is parsed straight into
     * ProfileCardData rather than ProfileCardJsonData, and a null data1 gives an Invalid card.
     */
    fun fromViewData(vd: CallRecordHolder, isProfile: Boolean): ProfileCardData {
        val values = vd.values
        if (values == null || values.isEmpty()) {
            val fallbackValues = vd.fallbackValues
            if (fallbackValues != null && !fallbackValues.isEmpty()) {
                // The !! throws NullPointerException if the holder has no data1.
                val data1: String = vd.getAsString("data1")!!
                return create(data1,
                        vd.getAsString("data2")?.run { toProfileFileUri(this, isProfile) },
                        vd.getAsString("data14")?.trim(),
                        vd.getAsString("data3")?.run { toProfileFileUri(this, isProfile) },
                        vd.photoBytes
                )
            }
        }
        val json: String? = vd.values?.getAsString("data1")
        return ProfileCardData.gson.fromJson(json, ProfileCardData::class.java)
                ?: ProfileCardData(ProfileCardData.BackgroundType.Invalid, "")
    }

    private fun toProfileFileUri(fileUrl: String, isProfile: Boolean): String {
        // True only when every character is a digit: "12" with isProfile gives Profile.CONTENT_URI
        // plus /profile_card_file/12, while "/sdcard/a.jpg" is returned as is.
        if (!fileUrl.any { !Character.isDigit(it) }) {
            return (if (isProfile) ContactsContract.Profile.CONTENT_URI else ContactsContract.AUTHORITY_URI).buildUpon().appendPath("profile_card_file").appendPath(fileUrl).build().toString()
        }
        return fileUrl
    }
}

// fromViewData reads a contact-editor values delta (contacts.delta.CallRecordHolder): its current row is `after`,
// the row it was loaded from is `before`, and the card's picture bytes are the row's photo column (data15).
private val CallRecordHolder.values: android.content.ContentValues?
    get() = after

private val CallRecordHolder.fallbackValues: android.content.ContentValues?
    get() = before

private val CallRecordHolder.photoBytes: ByteArray?
    get() = getAsByteArray("data15")
