/*
 * Acts as a PresenterFactory, a Refreshable and a photo-cache reader, and each method casts target
 * to the class it needs. create turns a group-membership item into a header entry, using the
 * account type found through the AppGraph's network client. refresh forwards to a Refreshable
 * target. loadCachedPhoto reads a BitmapCacheManager entry, decodes small byte arrays on demand
 * through decodeSampled, and copies modestly sized bitmaps into the thumb cache. None of the shown
 * methods read type, so the caller must pair each method with a matching target.
 */
package search.photo

import accounttype.model.AccountTypeModel as AccountTypeProvider
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import app.Logger2
import app.card.ActionItem
import app.card.CallLogSection
import app.card.ContentsData
import app.card.HeaderEntry
import com.samsung.android.dialer.search.activity.BelveRoActivity
import app.contact.data.DataItem
import app.contact.data.GroupMembershipDataItem
import app.di.AppGraph
import sampling.SampleSize as SampleSizeCalculator
import app.photo3.CachedPhoto
import app.drawable.badge.BitmapCacheManager
import app.drawable.badge.CacheEntry
import app.dialer.data.PreferenceModel
import app.dialer.provider2.PresenterFactory

import calllog.api.Refreshable
import app.contactdata.ContactRepository
import app.photo2.PhotoRequest
import sync.SyncRequestJob
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.Collections

/**
 * type selects behaviour and target holds the object each role casts to: AppGraph,
 * BelveRoActivity, ByteArrayPool, BitmapCacheManager, RecyclerView, AssetManager or
 * SearchPhotoHandler. A mismatched target throws ClassCastException.
 */
class SearchPhotoHandler : Refreshable, PresenterFactory {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    /**
     * The flag is ignored and target starts null, so a method that casts target needs it assigned
     * first.
     */
    constructor(type: Int, flag: Boolean) : this(type, null as Any?)

    constructor(modelSet: AppGraph) : this(10, modelSet)

    /**
     * The repository is not stored; only the preference model becomes target.
     */
    constructor(model: PreferenceModel, repository: ContactRepository) : this(2, model)

    /** Type 2's target: the search settings' preference model (SwitchCheckedListener writes to it). */
    val preferenceModel: PreferenceModel
        get() = target as PreferenceModel

    // PresenterFactory.create: the contents built for one contact data item.
    override fun create(item: DataItem?): ContentsData? {
        // Any item that is not a group membership yields null.
        if (item is GroupMembershipDataItem) {
            val accountType = ((target as AppGraph).networkClient as AccountTypeProvider)
                .getAccountTypeByAccountType(item.accountType)!!
            val section = CallLogSection()
            // The section shows the display label, falling back to the raw account type string
            // when the label is null.
            section.number = accountType.displayLabel?.toString() ?: accountType.accountType
            val list = ArrayList<Any>()
            item.members.forEach(SyncRequestJob(16, accountType, list))
            return HeaderEntry(section, ActionItem(), list, accountType.icon, item.accountType)
        }
        return null
    }

    // Refreshable.refresh: onUpdateFragmentsVisibility for a search activity target.
    override fun refresh() = onUpdateFragmentsVisibility()

    fun onUpdateFragmentsVisibility() {
        Logger2.debug("BelveRoActivity", "onUpdateFragmentsVisibility")
        // The search activities (CoverScreenBelveRoActivity) keep the once-per-query flag
        // themselves, so update(true) still runs at most once; later calls only log.
        (target as Refreshable).refresh()
    }

    /**
     * @param photoRequest 이미지를 가져오기 위한 파라미터 클래스
     * @return 이미지 클래스
     */
    fun loadCachedPhoto(photoRequest: PhotoRequest): CachedPhoto {
        Logger2.debug("MemoryCache", "loadCachedPhoto - photoRequest : $photoRequest")
        val bitmapCacheManager = target as BitmapCacheManager
        // On a cache miss the photo has no bitmap, no uri, validity false and mode 1.
        val cacheEntry = bitmapCacheManager.cache[photoRequest.key] as CacheEntry?
            ?: return CachedPhoto(null, null, false, 1)

        val data = cacheEntry.data ?: return CachedPhoto(null, cacheEntry.uri, cacheEntry.valid, 1)

        // Mode is 1 without a uri, 2 with a uri that is allowed, and 3 with one that is not.
        var mode = 1
        if (cacheEntry.uri != null) {
            mode = if (cacheEntry.allowed) 2 else 3
        }
        val cacheRef = cacheEntry.bitmapRef
        var decoded: Bitmap? = if (cacheRef == null) null else cacheRef.get() as Bitmap?
        if (decoded == null) {
            // Byte arrays of 8192 or more are not decoded here; 10000 bytes, for instance, give a
            // null bitmap with validity false.
            if (data.size >= 8192) {
                return CachedPhoto(null, cacheEntry.uri, false, mode)
            }
            decodeSampled(cacheEntry)
            decoded = cacheEntry.bitmap
            if (decoded == null) {
                return CachedPhoto(null as Bitmap?, cacheEntry.uri, false, mode)
            }
        }
        val photo = decoded!!

        val bitmapCacheManager2 = target as BitmapCacheManager
        val cacheKey = photoRequest.key
        bitmapCacheManager2.javaClass
        val size = photo.byteCount
        val thumbCache = bitmapCacheManager2.thumbCache
        // Only bitmaps under a sixth of the thumb cache's max size are copied, e.g. a max of
        // 600000 admits a byteCount below 100000.
        if (size < thumbCache.maxSize() / 6) {
            thumbCache.put(cacheKey, photo)
        }
        // Dropping the strong reference leaves only the soft reference, so the bitmap can be
        // reclaimed and decoded again on a later request.
        cacheEntry.bitmap = null
        return CachedPhoto(photo, cacheEntry.uri, cacheEntry.valid, mode)
    }

    companion object {
        // Decodes the cached bytes with a sample size, reusing the soft-referenced bitmap when still valid.
        @JvmStatic
        fun decodeSampled(entry: CacheEntry) {
            val bytes = entry.data
            // Null or empty bytes leave the entry untouched.
            if (bytes != null && bytes.size != 0) {
                val sampleSize = SampleSizeCalculator.calculate(bytes)
                // The soft-referenced bitmap is reused only when it was decoded at the sample size
                // computed now and has not been cleared.
                if (sampleSize == entry.sampleSize) {
                    val ref = entry.bitmapRef
                    if (ref != null) {
                        entry.bitmap = ref.get() as Bitmap?
                        if (entry.bitmap != null) {
                            return
                        }
                    }
                }
                try {
                    val options: BitmapFactory.Options?
                    if (sampleSize <= 1) {
                        options = null
                    } else {
                        options = BitmapFactory.Options()
                        options.inSampleSize = sampleSize
                    }
                    // decodeByteArray returns null for bytes it cannot decode, and that null is
                    // then stored in both bitmap and bitmapRef.
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    entry.sampleSize = sampleSize
                    entry.bitmap = bitmap
                    entry.bitmapRef = SoftReference(bitmap)
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                }
            }
        }
    }
}
