/*
 * Runs one of two background jobs chosen by taskType. The two secondary constructors pick the job
 * and pack their arguments into the shared context, payload, intArg and argument fields. Kind 0
 * queries the contacts provider for an RCS data row that matches either of two values. It reports
 * whether that row's data5 capability mask is zero or shares a bit with intArg. Kind 1 turns a
 * PlaceDetail and optional photo bytes into a PlacesEditorData whose ContentValues rows are ready
 * for a contact editor, and any other kind makes call() throw.
 */
package app.datasource

import app.text.DebugLog
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import app.contacts7.ContactPhotoReader
import app.settings.SettingModel as SettingModelImpl
import logging.LogBuilder
import app.place.model.PlaceDetail
import app.place.model.PlacesEditorData
import app.places2.PlaceDetailModel
import shortcut.ShortcutModel
import kotlin.text.Charsets
import app.text.TextCompare as TextMatch
import app.util3.AppUtils
import com.samsung.android.dialtacts.model.data.ShortcutData as ContactDataHolder
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Field meaning depends on taskType. For kind 0, context is the RcsMessageManager, payload the
 * data2 value, intArg the capability mask and argument the data1 value. For kind 1, context is the
 * PlaceDetailModel, which call() never reads; payload is the photo bytes, intArg the mode and
 * argument the PlaceDetail.
 */
class DataSourceTask(
    private val context: Any?,
    private val payload: Any?,
    private val intArg: Int,
    private val argument: Any?,
    private val taskType: Int
) : Callable<Any?> {


    /**
     * data2Value goes to payload and data1Value to argument, and call() reads them back the same
     * way, so selectionArgs ends up as data1 first, then data2.
     */
    constructor(dataUriDataSource: app.datasource.RcsMessageManager?, data1Value: String?, data2Value: String?, capability: Int) : this(dataUriDataSource, data2Value, capability, data1Value, 0)
    constructor(placeDetailModel: PlaceDetailModel, mode: Int, placeDetail: PlaceDetail?, photoBytes: ByteArray?) : this(placeDetailModel, photoBytes, mode, placeDetail, 1)

    /**
     * Returns a Boolean for kind 0 and a PlacesEditorData for kind 1. Both kinds do blocking work
     * (a provider query, bitmap decoding), which suits running this Callable on an executor.
     */
    override fun call(): Any? {
        var available: Boolean
        when (taskType) {
            0 -> {
                val dataUriDataSource = context as RcsMessageManager
                val contactsRepository = dataUriDataSource.contactsRepository
                val data1Value = argument as String
                val data2Value = payload as String
                val sb = StringBuilder()
                sb.append("isRcsAvailableNumber : ").append(data1Value).append(", ").append(data2Value).append(", ")
                val selectionArgs = arrayOf(data1Value, data2Value)
                LogBuilder.appendAndLog(sb, intArg, "DataUriDataSource")
                // Starts false, so a missing row, a null cursor or a failed query all leave the
                // answer false.
                available = false
                try {
                    // Only the first matching row is read; the selection keeps rows of the RCS
                    // mime type whose data1 or data2 equals one of the two values.
                    contactsRepository.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("data5"), "mimetype = 'vnd.android.cursor.item/rcs_data' AND (data1 = ? OR data2 = ?)", selectionArgs, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val capability = cursor.getLong(cursor.getColumnIndexOrThrow("data5"))
                            Logger2.debug("DataUriDataSource", "isRcsAvailableNumber capability : $capability")
                            // A stored capability of 0 counts as available; otherwise any bit
                            // shared with intArg does. Example: capability 0b0110 with intArg
                            // 0b0010 gives 2 > 0, so true; with intArg 0b1000 it gives 0, so
                            // false.
                            available = java.lang.Boolean.valueOf(capability == 0L || (capability and intArg.toLong()) > 0)
                        }
                    }
                } catch (e: Exception) {
                    // Errors, including a missing data5 column from getColumnIndexOrThrow, are
                    // logged and swallowed, keeping available false.
                    Logger2.error("DataUriDataSource", e.message)
                }
                Logger2.info("RCS-RcsMessageManager", "isRcsAvailableNumber from provider : $available")
                return java.lang.Boolean.valueOf(available)
            }
            1 -> {
                val placeDetail = argument as PlaceDetail?
                val contentValuesList = ArrayList<ContentValues>()
                var photoBytes: ByteArray? = payload as ByteArray?
                if (photoBytes != null) {
                    // The first three bytes are read as text to detect a GIF header; shorter
                    // arrays get an empty type.
                    val imgType: String = if (photoBytes.size >= 3) {
                        String(photoBytes, 0, 3, Charsets.UTF_8)
                    } else {
                        ""
                    }
                    // Anything that does not match GIF case-insensitively goes through decoding
                    // and resizing; GIF bytes are stored exactly as given.
                    if (photoBytes.size < 3 || imgType.isEmpty() || !TextMatch.matches("GIF", imgType, true)) {
                        Logger2.debug("PlacesContactDataSource", "image is not gif")
                        // decodeByteArray yields null for bytes it cannot decode, and then the
                        // original bytes are stored untouched.
                        val image: Bitmap? = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)
                        // Square images up to 400px are stored unchanged
                        if (image != null && (image.width != image.height || (if (image.width > image.height) image.height else image.width) > 400)) {
                            // The crop target is the shorter side; for example, 800x600 gives
                            // minSide 600.
                            val minSide = if (image.width > image.height) {
                                image.height
                            } else {
                                image.width
                            }
                            DebugLog.logMessageWithValues("width is ", image.width, ", height is ", image.height, "PlacesContactDataSource")
                            val bitmapCropped = if (image.width != image.height) {
                                val cropped = if (image.width < minSide && image.height < minSide) {
                                    image
                                } else {
                                    // Centered crop that trims the longer side equally at both
                                    // ends. Example: 800x600 starts at x=(800-600)/2=100, y=0,
                                    // with size 600x600.
                                    Bitmap.createBitmap(image, if (image.width > minSide) (image.width - minSide) / 2 else 0, if (image.height > minSide) (image.height - minSide) / 2 else 0, if (minSide > image.width) image.width else minSide, if (minSide > image.height) image.height else minSide)
                                }
                                DebugLog.logMessageWithValues("cropped width is ", cropped.width, " , height is ", cropped.height, "PlacesContactDataSource")
                                cropped
                            } else {
                                image
                            }
                            // A crop wider than 400 is scaled to exactly 400x400, so 600x600
                            // becomes 400x400, while a 300x200 input crops to 200x200 and stays
                            // that size.
                            var bitmapFinally = if (bitmapCropped.width > 400) {
                                val createScaledBitmap = Bitmap.createScaledBitmap(bitmapCropped, 400, 400, true)
                                DebugLog.logMessageWithValues("scaled width is ", createScaledBitmap.width, ", height is ", createScaledBitmap.height, "PlacesContactDataSource")
                                createScaledBitmap
                            } else {
                                bitmapCropped
                            }
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            // Re-encoded as JPEG at quality 90, replacing photoBytes so the photo
                            // row carries the resized image.
                            bitmapFinally.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
                            photoBytes = byteArrayOutputStream.toByteArray()
                            image.recycle()
                        }
                        image?.recycle()
                    }
                    // The photo row is added whenever payload was non-null, whether or not the
                    // image was resized, so it always comes first in the list.
                    val contentValues = ContentValues()
                    contentValues.put("data15", photoBytes)
                    contentValues.put("mimetype", "vnd.android.cursor.item/photo")
                    contentValuesList.add(contentValues)
                }
                // placeDetail must be non-null for kind 1, or this line throws.
                val displayName = placeDetail!!.displayName
                if (displayName.isNotEmpty()) {
                    val nameValues = ContentValues()
                    nameValues.put("mimetype", "vnd.android.cursor.item/name")
                    // The name row is added whenever displayName is non-empty, but its data1 is
                    // filled only when intArg is 61.
                    if (intArg == 61) {
                        nameValues.put("data1", displayName)
                    }
                    contentValuesList.add(nameValues)
                }
                val phones = placeDetail.phones

                // Stays empty when there are no phones; otherwise it holds the first phone's
                // number for the editor summary.
                var firstPhoneNumber: String? = ""

                if (phones.isNotEmpty()) {
                    firstPhoneNumber = phones[0].phoneNumber
                    // Each phone becomes its own row, in list order.
                    for (phone in phones) {
                        val phoneValues = ContentValues()
                        phoneValues.put("mimetype", "vnd.android.cursor.item/phone_v2")
                        phoneValues.put("data1", phone.phoneNumber)
                        phoneValues.put("data2", phone.type)
                        contentValuesList.add(phoneValues)
                    }
                }

                // The postal address row is added unconditionally, even when its fields are empty,
                // and carries the latLang value in data15.
                val addressValues = ContentValues()
                addressValues.put("mimetype", "vnd.android.cursor.item/postal-address_v2")
                val postalAddress = placeDetail.postalAddress
                addressValues.put("data1", postalAddress.fullAddress)
                addressValues.put("data2", postalAddress.type)
                addressValues.put("data15", postalAddress.latLang)
                contentValuesList.add(addressValues)
                val fullAddress = postalAddress.fullAddress
                val webSiteUrl = placeDetail.webSiteUrl
                if (webSiteUrl.isNotEmpty()) {
                    val websiteValues = ContentValues()
                    websiteValues.put("mimetype", "vnd.android.cursor.item/website")
                    websiteValues.put("data1", webSiteUrl)
                    contentValuesList.add(websiteValues)
                }

                // Bundles the summary fields with all rows; the list order is photo, name, phones,
                // address, website, each where present.
                val editorData = PlacesEditorData()
                editorData.name = displayName
                editorData.phoneNumber = firstPhoneNumber
                editorData.address = fullAddress
                editorData.contentValuesList = contentValuesList

                return editorData
            }
            // Kinds 2 and 3 are built by nothing: they stand in DataSourceTaskLegacyKinds.
            else -> throw IllegalArgumentException("DataSourceTask kind $taskType")
        }
    }
}
