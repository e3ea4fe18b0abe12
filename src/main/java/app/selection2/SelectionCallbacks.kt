/*
 * Groups a places text binder, long-press selection callbacks and a photo memory-cache lookup in
 * one class, chosen by type and an untyped target. bindText casts target to a places adapter and
 * logs a nearby event for two known error texts. It then warns if permission is missing and
 * reloads into the given view with page size 20. loadCachedPhoto casts target to a bitmap cache
 * manager and looks up an entry by the request's sort key. It returns a result carrying the
 * bitmap, uri, validity and a kind code of 1 to 3. decodeBitmap fills the entry's strong bitmap
 * and soft reference, which the lookup then reads and clears.
 */
package app.selection2

import logging.LogHelper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.photo3.CachedPhoto as PhotoLoadResult
import recycler.LongPressSelectionListener as SelectionListener
import app.common.DeviceSpecHolder
import app.Logger2
import app.contacts.photo.BitmapCacheManager
import app.contacts.photo.CacheEntry
import app.nearby.logging.NearbyLogging
import app.places.ui.PlacesAdapter
import app.search.result.TextBinder
import dialer.placedetail.RecommendedPlacesPresenter
import client.Checks
import java.lang.ref.SoftReference
import photorequest.PhotoRequest
import androidx.recyclerview.widget.M

/**
 * Consolidated Callback Implementation.
 */
class SelectionCallbacks : TextBinder, SelectionListener {

    // Selects which of the combined callback behaviours applies.
    val type: Int
    /**
     * Holds a PlacesAdapter for bindText and a BitmapCacheManager for loadCachedPhoto.
     */
    var target: Any? = null

    constructor(type: Int) : super() {
        this.type = type
    }

    constructor(type: Int, target: Any?) : super() {
        this.type = type
        this.target = target
    }

    fun onSelectionStarted() {
        when (type) {
            // Type 6 (the older picker copy, built by nothing running) moved aside.
            else -> {}
        }
    }

    override fun bindExtras(key: String, extras: Map<*, *>) {}

    override fun bindText(view: TextView, text: String) {
        val adapter = target as PlacesAdapter
        val fragment = adapter.primaryPresenter ?: return
        val presenter = fragment.presenter as RecommendedPlacesPresenter
        // Only an exact match of either string sends a log; any other text skips logging and loads
        // anyway.
        when {
            "no_response_server".equals(text) -> NearbyLogging.sendLog(1017)
            "no_response_network".equals(text) -> NearbyLogging.sendLog(1016)
        }
        val fetcher = presenter.placeFetcher
        if (!fetcher.hasLocationPermission()) {
            val view2 = presenter.view
            Toast.makeText(view2.H(), view2.M().getString(2131952696), Toast.LENGTH_SHORT).show()
        }
        presenter.loaded = true
        fetcher.resetLocation()
        presenter.pageSize = 20
        presenter.loadInto(view)
    }

    fun loadCachedPhoto(request: PhotoRequest): PhotoLoadResult {
        Logger2.debug("MemoryCache", "loadCachedPhoto - photoRequest : $request")
        val target = target as BitmapCacheManager
        val cacheEntry = target.dataCache.get(request.sortKey) as CacheEntry?
        if (cacheEntry == null) {
            // A missing entry reports no bitmap, no uri, not valid and kind 1.
            return PhotoLoadResult(null, null, false, 1)
        }
        if (cacheEntry.data == null) {
            return PhotoLoadResult(null, cacheEntry.uri, cacheEntry.valid, 1)
        }
        // Kind 1 means no uri, kind 2 a contact entry with a uri, and kind 3 any other entry with
        // a uri.
        val type = when {
            cacheEntry.uri == null -> 1
            cacheEntry.isContact -> 2
            else -> 3
        }
        // This writes to the shared entry, so later lookups also see it as invalid.
        if (request.animationRequested && type == 1) {
            cacheEntry.valid = false
        }
        // The soft reference may have been cleared by the garbage collector, or may never have
        // been set.
        var bitmap: Bitmap? = cacheEntry.bitmapRef?.get() as Bitmap?
        if (bitmap == null) {
            // Data of 8192 bytes or more is not decoded here. For example, 9000 bytes gives a
            // result of (null, uri, false, kind) while the entry's own valid flag stays unchanged.
            if (cacheEntry.data!!.size >= 8192) {
                return PhotoLoadResult(null, cacheEntry.uri, false, type)
            }
            // The bitmap stays null if decoding yields null or runs out of memory.
            decodeBitmap(cacheEntry)
            bitmap = cacheEntry.bitmap
            if (bitmap == null) {
                return PhotoLoadResult(null, cacheEntry.uri, false, type)
            }
        }
        val targetHost = target
        val sortKey = request.sortKey
        val bitmapCache = targetHost.bitmapCache
        // Only bitmaps smaller than a sixth of the cache are kept in it.
        if (bitmap.byteCount < bitmapCache.maxSize() / 6) {
            bitmapCache.put(sortKey, bitmap)
        }
        // Dropping the strong reference leaves only the soft reference in the entry, while the
        // returned result still holds the bitmap.
        cacheEntry.bitmap = null
        return PhotoLoadResult(bitmap, cacheEntry.uri, cacheEntry.valid, type)
    }

    override fun onItemSelected(recyclerView: RecyclerView?, view: View?, itemIndex: Int, duration: Long) {
        when (type) {
            // Type 6 (the older picker copy, built by nothing running) moved aside.
            else -> {}
        }
    }

    /**
     * x and y are ignored, and the log line is written for every type.
     */
    fun onSelectionEnded(x: Int, y: Int) {
        when (type) {
            else -> Logger2.info("CallLogPickerViewManager", "onLongPressMultiSelectionEnded")
        }
    }

    /** The SESL long-press multi-selection listener's names for the selection start and end (the picker registers this). */
    override fun onLongPressMultiSelectionStarted() = onSelectionStarted()

    override fun onLongPressMultiSelectionEnded(startX: Int, startY: Int) = onSelectionEnded(startX, startY)

    companion object {
        // Returns early on null or empty data and reuses a live soft-referenced bitmap only when
        // sampleSize is 1.
        fun decodeBitmap(cacheEntry: CacheEntry) {
            val data = cacheEntry.data ?: return
            if (data.isEmpty()) {
                return
            }
            if (1 == cacheEntry.sampleSize) {
                val softReference = cacheEntry.bitmapRef
                if (softReference != null) {
                    cacheEntry.bitmap = softReference.get() as Bitmap?
                    if (cacheEntry.bitmap != null) {
                        return
                    }
                }
            }
            // On success, the sample size is set to 1 and both references point to the new bitmap.
            // An OutOfMemoryError is printed and the entry is left as it was.
            try {
                val decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.size, null)
                cacheEntry.sampleSize = 1
                cacheEntry.bitmap = decodeByteArray
                cacheEntry.bitmapRef = SoftReference(decodeByteArray)
            } catch (outOfMemoryError: OutOfMemoryError) {
                outOfMemoryError.printStackTrace()
            }
        }
    }
}

/** The photo request's animation flag under the name the cache lookup reads. */
private val PhotoRequest.animationRequested: Boolean
    get() = isAnimationPhotoRequested
