/*
 * Picks a photo source for a call log entry. Cached contact bytes come first; failing that, an
 * image URL is taken from the call log's composer URI or from its fenmeVan string. A URL that
 * names the file provider checked below is kept only if the IMS fenmeVan model grants read
 * permission for it. A non-empty URL ends up in vbcPhotoUri.
 */
package api.addtocontacts

import android.os.Bundle
import app.Logger2
import app.calllog.viewitem.PhotoInfo
import app.calllog4.BaseCallLog
import app.callhistory.CallHistoryModelSet
import app.text.DebugLog
import app.filter.ContactData2
import app.image.ImageCacheStore
import app.ims.ImsUiManager
import logging.LogFormatter
import app.regex.StringUtils

class FenmeVanPhotoHelper(
    @JvmField val contact: ContactData2,
    @JvmField val callLog: BaseCallLog,
    @JvmField val modelSet: CallHistoryModelSet
) : ImageCacheStore(18, false) {

    override fun getPhoto(): PhotoInfo {
        val fenmeVan = callLog.fenmeVan
        DebugLog.log("Generate fenmeVan data ", fenmeVan, "VerifiedBusinessCallPhotoViewItemHelper")
        
        // Cached bytes return at once, so the URL and permission steps run only for contacts that
        // lack them.
        if (contact.cachedPhotoBytes != null) {
            val info = PhotoInfo()
            Logger2.info("VerifiedBusinessCallPhotoViewItemHelper", "Set contact photo")
            info.photo = contact.cachedPhotoBytes
            return info
        }

        var imageUrl: String? = ""

        // composerPhotoUri wins; otherwise field 4 of a ten-field pipe-separated fenmeVan string
        // is used, unless it is empty or the text "null".
        if (!callLog.composerPhotoUri.isNullOrEmpty()) {
            imageUrl = callLog.composerPhotoUri
        } else if (!fenmeVan.isNullOrEmpty()) {
            val tokens = StringUtils.split(fenmeVan, arrayOf("|"))
            // For example, "a|b|c|d|img|f|g|h|i|j" gives "img", while nine or eleven fields leave
            // imageUrl empty.
            if (tokens.size == 10) {
                val token = tokens[4]
                if (token.isNotEmpty() && !token.equals("null", ignoreCase = true)) {
                    imageUrl = token
                }
            }
        }

        if (imageUrl == null) imageUrl = ""

        if (StringUtils.contains(imageUrl, "com.samsung.android.incallui.fileprovider", false)) {
            val bundle = Bundle()
            bundle.putString("imageUri", imageUrl)
            // The URL is cleared by a thrown exception, by a result other than 1, or by a missing
            // key, which reads as 0, so an ungranted URI is not returned.
            try {
                val dispatcher = modelSet.dispatcher
                val service = dispatcher.imsDependency.fenmeVanModel
                val result = service.getReadUriPermissions(bundle)
                if (result.getInt("isGrantedImageUri", 0) != 1) {
                    imageUrl = ""
                }
            } catch (e: Exception) {
                LogFormatter.log("getReadUriPermissions error: ", e.message, "VerifiedBusinessCallPhotoViewItemHelper")
                imageUrl = ""
            }
        }

        Logger2.debug("VerifiedBusinessCallPhotoViewItemHelper", "Examplecom ImageUrl = $imageUrl")

        // imageUrl cannot be null here because of the reset above.
        return if (imageUrl!!.isNotEmpty()) {
            val info = PhotoInfo()
            info.vbcPhotoUri = imageUrl
            info
        } else {
            PhotoInfo()
        }
    }
}
