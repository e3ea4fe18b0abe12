package app.style

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.calllog4.BaseCallLog
import app.Logger2
import app.contacts.detail.ContactDetail
import app.ecid.EcidInfo
import app.text.DebugLog
import app.viewitem.IconStyle
import media.layout.ViewInfo as Completion
import loader.SizedBuffer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.regex.Pattern

/**
 * Photo helper for a call log item.
 *
 * - mode 0 -> reads the photo bytes from the content URI of the number's account info
 * - others -> uses the contact photo bytes, else the image URL found in the call-plus data
 */
class VerifiedCallPhotoLoader(
    val source: Any,
    val item: BaseCallLog,
    completion: Completion,
    val photoMode: Int
) : SizedBuffer(21, completion) {

    /**
     * Returns a photo bytes style, an image URL style or the base photo. It never returns null,
     * because every fallback ends in super.loadPhoto().
     */
    override fun loadPhoto(): IconStyle {
        return when (photoMode) {

            0 -> {
                val number = item.number

                // In mode 0, source must be a Context, or this cast throws ClassCastException.
                val accountTypeInfo = EcidInfo.lookup(source as Context, number)
                var bytes: ByteArray? = null

                val urlString = accountTypeInfo?.photoUri

                // Safe read from content URI into byte[]
                urlString?.let { abbreviateOrEmpty ->
                    if (!TextUtils.isEmpty(abbreviateOrEmpty)) {
                        try {
                            // openInputStream can return null. In that case bytes stays null and
                            // the base photo is used.
                            source.contentResolver.openInputStream(Uri.parse(abbreviateOrEmpty))
                                ?.use { inputStream ->
                                    ByteArrayOutputStream().use { output ->
                                        val buffer = ByteArray(16 * 1024)
                                        var read: Int
                                        // read() returns -1 only at end of stream. Each pass
                                        // copies at most 16 KiB.
                                        while (inputStream.read(buffer).also { read = it } != -1) {
                                            output.write(buffer, 0, read)
                                        }
                                        bytes = output.toByteArray()
                                    }
                                }
                        } catch (e: IOException) {
                            // Ignored; falls back to the base photo below
                        }
                    }
                }

                if (bytes != null) {
                    // bytes is captured and assigned inside the lambda above, so Kotlin cannot
                    // smart-cast it and needs !! here.
                    IconStyle().also { it.photoBytes = bytes!! }
                } else {
                    super.loadPhoto()
                }
            }

            else -> {
                val cid = item.fenmeVanData
                DebugLog.logValue("Generate fenmeVan data ", cid, "VerifiedBusinessCallPhotoViewItemHelper")

                // In any mode other than 0, source must be a ContactDetail, or this cast throws.
                val dialerContact = source as ContactDetail

                // 1) If contact has photo bytes, use them
                if (dialerContact.photoBytes != null) {
                    val iconStyle = IconStyle()
                    Logger2.info("VerifiedBusinessCallPhotoViewItemHelper", "Set contact photo")
                    iconStyle.photoBytes = dialerContact.photoBytes
                    return iconStyle
                }

                // 2) Parse fenmeVanData for TMO image url if present
                var tmoImageUrl = ""
                if (!cid.isNullOrEmpty()) {
                    // Pattern.quote makes "|" a literal separator rather than regex alternation.
                    // dropLastWhile removes trailing empty fields. So "a|b|c|d|e|f|g|h|i|j" gives
                    // 10 fields with "e" at index 4, but "a|b|c|d|e|f|g|h|i|" gives 9 fields and
                    // no URL.
                    val tokens5 = cid.split(Pattern.quote("|").toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()

                    // With ten fields, the fifth one (index 4) holds the image URL
                    if (tokens5.size == 10) {
                        tmoImageUrl = tokens5[4]
                        // The text "null" in any letter case counts as no URL.
                        if ("null".equals(tmoImageUrl, ignoreCase = true)) {
                            tmoImageUrl = ""
                        }
                        DebugLog.logValue("TMO ImageUrl = ", tmoImageUrl, "VerifiedBusinessCallPhotoViewItemHelper")
                    }
                }

                if (tmoImageUrl.isNotEmpty()) {
                    val iconStyle = IconStyle()
                    iconStyle.photoUrl = tmoImageUrl
                    return iconStyle
                }

                // 3) Fallback to base implementation
                super.loadPhoto()
            }
        }
    }
}

/** The call-plus (FenmeVan) data of the log, "|"-separated, under the name the loader reads. */
private val BaseCallLog.fenmeVanData: String? get() = fenmeVan
