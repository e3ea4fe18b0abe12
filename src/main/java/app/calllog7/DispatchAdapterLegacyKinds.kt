package app.calllog7

import calllog4.CallLogErrorHandler
import android.graphics.BitmapFactory
import android.util.LruCache
import app.drawable.badge.BitmapCacheManager
import app.drawable.badge.CacheEntry
import app.parcel4.StringFormatter
import app.photo2.PhotoRequest
import app.photo3.RawPhoto
import contacts.photo.PhotoLoaderThread
import search.photo.SearchPhotoHandler
import kotlin.math.min
import contacts.photo.PhotoLoadManager

// DispatchAdapter opcodes 27 and 28 (the fall-through to CallLogErrorHandler) are constructed only by
// moved-aside or out-of-reach code (CallLogQueryTaskLegacyKinds, FenvoTiaQuery).
internal class DispatchAdapterLegacyKinds(val opcode: Int, val delegate: Any) {
    fun accept(value: Any?) {
        when (opcode) {
            else -> (delegate as CallLogErrorHandler).invoke(value)
        }
    }
}

// DispatchAdapter opcode 16 (CallLogStateCallback, which exists under no name) and 21/22 (built only by the older
// picker copy app.calllog.picker.CallLogPickerViewManager, which nothing constructs) are constructed by nothing here.
internal class DispatchAdapterLegacyKinds2(val opcode: Int, val delegate: Any) {
    fun accept(value: Any) {
        when (opcode) {
            21, 22 -> (delegate as app.calllog.picker.CallLogPickerViewManager).invoke(value)
        }
    }
}


// DispatchAdapter opcode 25 (contacts.photo.PhotoLoaderThread's listener; nothing constructs that loader or
// PhotoLoadManager), moved unchanged.
internal class DispatchAdapterLegacyKinds3(val opcode: Int, val delegate: Any) {

    /** Opcode 25: PhotoLoaderThread reports each decoded photo under this name; storeDecoded keeps it. */
    fun onLoadComplete(request: PhotoRequest, raw: RawPhoto) = storeDecoded(request, raw)

    fun storeDecoded(request: PhotoRequest, raw: RawPhoto) {
        // Holds only when the delegate is a PhotoLoaderThread, whatever the opcode.
        val loader = delegate as PhotoLoaderThread
        val handler = loader.manager.photoHandler
        val key = request.key
        val pathType = StringFormatter.ordinalOf(raw.animationSupportType)
        val parsed = raw.photoFileUri
        // Only path types 1 and 2 keep the file URI; any other type stores none.
        val photoUri = when (pathType) {
            1 -> parsed
            2 -> parsed
            else -> null
        }
        val isAsset = pathType == 1
        val bytes = raw.photo
        // Smaller side of the encoded image, read from its bounds only
        val decodedWidth = if (bytes == null) {
            -1
        } else {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            // A failed decode leaves outWidth and outHeight at -1, so unreadable bytes give -1
            // like missing ones.
            min(options.outWidth, options.outHeight)
        }
        val entry = CacheEntry(bytes, photoUri, isAsset, decodedWidth)
        SearchPhotoHandler.decodeSampled(entry)
        val map: LruCache<Any, Any> = (handler.target as BitmapCacheManager).cache
        map.put(key, entry)
        // The cache may reject an entry that is too large; store the placeholder then
        if (map.get(key) !== entry) {
            map.put(key, BitmapCacheManager.EMPTY_ENTRY)
        }
        (handler.target as BitmapCacheManager).dirty = false
        // Sent only after the entry is stored and the cache marked clean, so the receiver sees
        // both.
        loader.manager.messageHandler.sendEmptyMessage(2)
    }
}

/*
 * Opcode 25 (PhotoLoaderThread's listener): the manager's two handlers under the names
 * storeDecoded reads: the photo cache (its target is the BitmapCacheManager PhotoLoadManager's
 * message 2 releases) and the manager's own Handler, whose message 2 hands the fresh entries on.
 */
private val PhotoLoadManager.photoHandler: SearchPhotoHandler get() = cache

private val PhotoLoadManager.messageHandler: android.os.Handler get() = handler
