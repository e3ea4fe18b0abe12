package app.calllog7

import android.graphics.BitmapFactory
import android.util.LruCache
import app.calllog.history2.CallLogCallback
import app.calllog.CallLogResultHandler
import app.calllog.DeferredActionRunner
import app.calllog4.CallLogViewItem
import app.dialer.support2.ResultHandler
import app.dispatch2.DispatchLambda
import app.drawable.badge.BitmapCacheManager
import app.drawable.badge.CacheEntry
import app.parcel4.StringFormatter
import app.photo2.PhotoRequest
import app.photo3.RawPhoto
import contacts.photo.PhotoLoaderThread
import io.reactivex.rxjava3.functions.Consumer as Consumer2
import io.reactivex.rxjava3.functions.Function as Function2
import search.photo.SearchPhotoHandler
import kotlin.math.min
import app.calllog7.RcsLoadCallback as CallLogItemCallback
import contacts.photo.PhotoLoadManager

/**
 * The opcode picks the type the delegate is cast to, so one class serves many callbacks; a
 * mismatched pair throws ClassCastException.
 */
class DispatchAdapter(
    val opcode: Int,
    val delegate: Any
) : Consumer2<Any>, Function2<Any, Any> {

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

    override fun accept(value: Any) {
        // Unlisted opcodes, such as 11, 13, 20 and 25, fall to CallLogErrorHandler.
        when (opcode) {
            0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 23, 24 -> (delegate as CallLogCallback).invoke(value)
            8, 19 -> (delegate as ResultHandler).invoke(value)
            12 -> (delegate as CallLogResultHandler).invoke(value)
            14 -> (delegate as DeferredActionRunner).invoke(value)
            15, 17, 18 -> (delegate as CallLogItemCallback).invoke(value)
            // Opcodes 16 and 21/22 are constructed by nothing running (21/22 only by the older picker copy,
            // CallLogPickerViewManager): DispatchAdapterLegacyKinds.kt (ruling 16).
            26 -> (delegate as DispatchLambda).invoke(value)
            // The CallLogErrorHandler fall-through (opcodes 27/28): DispatchAdapterLegacyKinds.kt (ruling 16).
        }
    }

    override fun apply(value: Any): Any {
        // Only opcode 11 yields a Boolean. Any result that is null or of another type than its
        // cast throws.
        return when (opcode) {
            11 -> (delegate as CallLogCallback).invoke(value) as Boolean
            13 -> (delegate as DispatchLambda).invoke(value) as CallLogViewItem
            else -> (delegate as CallLogCallback).invoke(value) as CallLogViewItem
        }
    }
}

/*
 * Opcode 25 (PhotoLoaderThread's listener): the manager's two handlers under the names
 * storeDecoded reads: the photo cache (its target is the BitmapCacheManager PhotoLoadManager's
 * message 2 releases) and the manager's own Handler, whose message 2 hands the fresh entries on.
 */
private val PhotoLoadManager.photoHandler: SearchPhotoHandler get() = cache

private val PhotoLoadManager.messageHandler: android.os.Handler get() = handler
