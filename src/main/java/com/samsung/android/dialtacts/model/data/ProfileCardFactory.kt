/*
 * Builds ProfileCardData from several stored forms: a ContentValues row, a Cursor row, a DataItem,
 * a JSON string or a sync record. The three row-based entry points read the same columns: data1 as
 * the JSON spec, data2 and data3 as photo ids or uris, data14 as a name and data15 as bytes. They
 * pass the ids through resolvePhotoUri and hand everything to buildCard, which parses the spec and
 * fills in defaults. fromSyncCard instead maps a BackgroundSyncData profile directly and leaves
 * the thumbnail, bytes, filter and crop slots null.
 */
package com.samsung.android.dialtacts.model.data

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.provider.ContactsContract
import com.samsung.android.sdk.mobileservice.social.datasync.BackgroundSyncData
import app.contact.data.DataItem
import java.util.Locale

object ProfileCardFactory {
    /**
     * A missing data1 becomes an empty string, which makes Gson return null in buildCard and
     * yields the Invalid card. The return type is nullable, but buildCard never returns null.
     */
    fun fromContentValues(cv: ContentValues, isProfile: Boolean): ProfileCardData? {
        return buildCard(
            json = cv.getAsString("data1") ?: "",
            uri = cv.getAsString("data2")?.let { resolvePhotoUri(it, isProfile) },
            name = cv.getAsString("data14")?.let { it.trim() },
            thumbUri = cv.getAsString("data3")?.let { resolvePhotoUri(it, isProfile) },
            data = cv.getAsByteArray("data15")
        )
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for any absent column, so the query
     * must select data1, data2, data3, data14 and data15. The cursor must already be positioned on
     * a row.
     */
    fun fromCursor(cursor: Cursor, isProfile: Boolean): ProfileCardData? {
        return buildCard(
            json = cursor.getString(cursor.getColumnIndexOrThrow("data1")) ?: "",
            uri = cursor.getString(cursor.getColumnIndexOrThrow("data2"))?.let { resolvePhotoUri(it, isProfile) },
            name = cursor.getString(cursor.getColumnIndexOrThrow("data14"))?.let { it.trim() },
            thumbUri = cursor.getString(cursor.getColumnIndexOrThrow("data3"))?.let { resolvePhotoUri(it, isProfile) },
            data = cursor.getBlob(cursor.getColumnIndexOrThrow("data15"))
        )
    }

    /**
     * The JSON spec comes from dataItem.data1 directly, while the other four values are read from
     * the item's ContentValues.
     */
    fun fromDataItem(dataItem: DataItem, isProfile: Boolean): ProfileCardData? {
        val cv = dataItem.values
        return buildCard(
            json = dataItem.data1 ?: "",
            uri = cv.getAsString("data2")?.let { resolvePhotoUri(it, isProfile) },
            name = cv.getAsString("data14")?.let { it.trim() },
            thumbUri = cv.getAsString("data3")?.let { resolvePhotoUri(it, isProfile) },
            data = cv.getAsByteArray("data15")
        )
    }

    fun fromJson(json: String?): ProfileCardData? {
        val gson = ProfileCardData.Companion.gson
        // Gson returns null for null or empty input. copy() derives the name colour and current
        // background of a parsed result, which Gson leaves at their defaults.
        return gson.fromJson(json, ProfileCardData::class.java)?.copy()
    }

    fun fromSyncCard(card: BackgroundSyncData): ProfileCardData {
        // Any bgType other than exactly IMAGE, including null or lower-case image, maps to Video.
        val type = if (card.profile.bgType == "IMAGE") {
            ProfileCardData.BackgroundType.Image
        } else {
            ProfileCardData.BackgroundType.Video
        }

        val uriString = card.bgFileUri.toString()
        val name = card.customBgProfile

        // The file extension is lower-cased and an empty one becomes null, so JPG becomes jpg.
        val photoType = card.profile.fileExtension
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.isNotEmpty() }

        val rect = card.profile.squareCropRect?.let { jsonString ->
            ProfileCardData.Companion.gson.fromJson(jsonString, Rect::class.java)
        }
        // A parsed square crop rect with zero or negative size is dropped. For example, left 10
        // and right 10 give width 0, which yields null.
        val validRect = if (rect != null && rect.width() > 0 && rect.height() > 0) {
            rect
        } else {
            null
        }

        val indexString = card.profile.fontFace?.takeIf { it.isNotEmpty() }

        // Weights of zero or below become null here, whereas buildCard substitutes 500 for a null
        // or zero weight.
        val videoCount = card.profile.fontWeight.takeIf { it > 0 }

        // An alignment of exactly 1 becomes null, and every other value is kept.
        val compressRatio = card.profile.nameAlign.takeIf { it != 1 }

        val type2 = card.profile.nameColor?.takeIf { it.isNotEmpty() }

        val percentage = card.profile.gradientAngle

        val sourceName = card.profile.bgSource
        // parseCardType upper-cases the name and matches it against BackgroundSource entry names.
        // It falls back to GALLERY for a null or unknown name.
        val background = ProfileCardTypeParser.parseCardType(sourceName)

        // Arguments are positional, and the five nulls fill the thumbnail uri, bytes, filter name,
        // filter colour and crop rect slots, in the same order buildCard passes them.
        return ProfileCardData(
            type,
            uriString,
            name,
            photoType,
            null,
            null,
            null,
            null,
            null,
            validRect,
            indexString,
            videoCount,
            compressRatio,
            type2,
            percentage,
            background
        )
    }

    fun createInvalid(): ProfileCardData {
        // Uses the Invalid type and an empty uri, and every other constructor parameter takes its
        // default.
        return ProfileCardData(ProfileCardData.BackgroundType.Invalid, "")
    }

    // Ids made only of digits point to a stored profile card file
    fun resolvePhotoUri(id: String, isProfile: Boolean): String {
        // An id such as 42 becomes profile_card_file/42 under Profile.CONTENT_URI for the user's
        // own profile, or under the contacts AUTHORITY_URI otherwise. A value containing any
        // non-digit, such as a full content uri, is returned unchanged.
        if (!id.all { Character.isDigit(it) }) return id
        val contentUri: Uri = if (isProfile) {
            ContactsContract.Profile.CONTENT_URI
        } else {
            ContactsContract.AUTHORITY_URI
        }
        return contentUri.buildUpon()
            .appendPath("profile_card_file")
            .appendPath(id)
            .build()
            .toString()
    }

    fun buildCard(
        json: String,
        uri: String?,
        name: String?,
        thumbUri: String?,
        data: ByteArray?
    ): ProfileCardData {
        // Gson returns null for empty JSON, which leads to the Invalid card. It throws for
        // malformed JSON, and this method does not catch that.
        val spec = ProfileCardData.Companion.gson.fromJson(json, ProfileCardData.ProfileCardJsonData::class.java)

        return if (spec == null) {
            createInvalid()
        } else {
            // A spec without a type defaults to Image.
            val type = spec.type ?: ProfileCardData.BackgroundType.Image

            // A present file type is lower-cased, so PNG becomes png, and a missing one defaults
            // to jpg.
            val photoType = spec.bgFileType?.lowercase(Locale.ROOT) ?: "jpg"

            // Filter name, filter colour and crop rect are kept only when a thumbnail uri exists,
            // so without data3 all three are dropped.
            val filter = if (thumbUri != null) spec.filterName else null
            val index = if (thumbUri != null) spec.filterColor else null
            val cropRect = if (thumbUri != null) spec.cropRect else null

            // The intelligent crop survives only for non-Video cards with positive width and
            // height. A spec with a null type counts as non-Video here, which matches its Image
            // default.
            val rect = spec.intelliCropRect?.takeIf {
                spec.type != ProfileCardData.BackgroundType.Video && it.width() > 0 && it.height() > 0
            }

            val indexString = spec.fontFace
            // A null or zero weight becomes 500, so 0 never reaches the card, while any other
            // value, negative ones included, passes through.
            val videoCount = spec.fontWeight?.takeIf { it != 0 } ?: 500
            val compressRatio = spec.nameAlign
            val rating = spec.nameColor
            // A missing gradient angle becomes 0.0f rather than null.
            val percentage = spec.gradientAngle ?: 0.0f
            val sourceName = spec.bgSource
            val background = ProfileCardTypeParser.parseCardType(sourceName)

            ProfileCardData(
                type,
                uri,
                name,
                photoType,
                thumbUri,
                data,
                filter,
                index,
                cropRect,
                rect,
                indexString,
                videoCount,
                compressRatio,
                rating,
                percentage,
                background
            )
        }
    }
}
