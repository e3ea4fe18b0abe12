package search.photo

import accounts.AccountTypeProvider
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import bitmaps.BitmapLoaderFactory
import app.card.ActionItem
import app.card.CallLogSection
import app.card.ContentsData
import app.card.HeaderEntry
import com.bumptech.glide.load.data.d_2
import com.bumptech.glide.load.data.i
import com.samsung.android.dialer.search.activity.BelveRoActivity
import app.contact.data.DataItem
import app.contact.data.GroupMembershipDataItem
import app.di.AppGraph
import encoding.CallHistoryActionMode
import encoding.GroupCallback
import galois.GaloisField
import imaging.SampleSizeCalculator
import layout.ChildTracker
import loader.AnalyticsLogger
import loader.AssetLoader
import loader.CallLogPickerViewManager
import androidx.fragment.app.DialogFragment as DialogFragmentBase
import loader.GameLauncherPresenter
import loader.StateListener
import app.photo3.CachedPhoto
import app.drawable.badge.BitmapCacheManager
import app.drawable.badge.CacheEntry
import pool.ByteArrayPool
import app.dialer.data.PreferenceModel
import app.dialer.provider2.PresenterFactory
import recycler.AdapterUpdate

import recycler.RecyclerBuffer
import recycler.RecyclerLayoutParams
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
class SearchPhotoHandler : AnalyticsLogger, StateListener, GroupCallback, Refreshable, PresenterFactory {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    /**
     * flag is ignored and target stays null.
     */
    constructor(type: Int, flag: Boolean) : this(type, null as Any?)

    constructor(modelSet: AppGraph) : this(10, modelSet)

    /**
     * Type 6 gets a DialogFragmentBase(500L), type 9 gets a nested handler of type 6, and every
     * other type gets GaloisField.INSTANCE (a placeholder target).
     */
    constructor(type: Int) : this(type, when (type) {
        6 -> DialogFragmentBase(500L)
        9 -> SearchPhotoHandler(6)
        else -> GaloisField.INSTANCE
    })

    /**
     * repository is ignored; only model is kept, as type 2.
     */
    constructor(model: PreferenceModel, repository: ContactRepository) : this(2, model)

    override fun build(factory: GameLauncherPresenter): CallLogPickerViewManager {
        return when (type) {
            // Only type 5 builds from an AssetManager. Every other type requires target to be a
            // SearchPhotoHandler.
            5 -> AssetLoader(0, target as AssetManager, this)
            else -> BitmapLoaderFactory(target as SearchPhotoHandler)
        }
    }

    // PresenterFactory.create: the contents built for one contact data item.
    override fun create(item: DataItem?): ContentsData? {
        // Any item that is not a group membership yields null.
        if (item is GroupMembershipDataItem) {
            val accountType = ((target as AppGraph).networkClient as AccountTypeProvider)
                .getAccountTypeByAccountType(item.accountType)
            val section = CallLogSection()
            // This falls back to the raw account type when there is no display label.
            section.number = accountType.displayLabel?.toString() ?: accountType.accountType
            val list = ArrayList<Any>()
            item.members.forEach(SyncRequestJob(16, accountType, list))
            return HeaderEntry(section, ActionItem(), list, accountType.displayIcon, item.accountType)
        }
        return null
    }

    override fun onUpdateFragmentsVisibility() {
        Logger2.debug("BelveRoActivity", "onUpdateFragmentsVisibility")
        val activity = target as BelveRoActivity
        // The flag makes update(true) run at most once per activity; later calls only log.
        if (!activity.fragmentsVisibilityUpdated) {
            activity.fragmentsVisibilityUpdated = true
            activity.fragmentVisibility.update(true)
        }
    }

    override fun encode(
        data: Any?,
        file: File?,
        options: CallHistoryActionMode
    ): Boolean {
        val stream = data as InputStream
        val pool = target as ByteArrayPool
        // A 64 KiB buffer is borrowed from the pool and is returned in finally on both success and
        // failure.
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var fileOutputStream: FileOutputStream? = null
        var success = false
        try {
            // A null file throws NullPointerException, which is not caught here; the buffer is
            // still returned to the pool.
            fileOutputStream = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                fileOutputStream.write(buffer, 0, read)
            }
            // Closing inside the try makes a failed close count as failure. Closing again in
            // finally is harmless for FileOutputStream.
            fileOutputStream.close()
            success = true
        } catch (e: IOException) {
            // 3 is Log.DEBUG.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (ignored: IOException) { }
            }
            pool.put(buffer)
        }
        return success
    }

    override fun buildFetcher(manager: AssetManager, path: String): d_2 {
        return i(manager, path, 0)
    }

    /**
     * @param photoRequest 이미지를 가져오기 위한 파라미터 클래스
     * @return 이미지 클래스
     */
    fun loadCachedPhoto(photoRequest: PhotoRequest): CachedPhoto {
        Logger2.debug("MemoryCache", "loadCachedPhoto - photoRequest : $photoRequest")
        val bitmapCacheManager = target as BitmapCacheManager
        // A missing entry yields an empty photo with mode 1.
        val cacheEntry = bitmapCacheManager.cache[photoRequest.key] as CacheEntry?
            ?: return CachedPhoto(null, null, false, 1)

        // When there are no bytes, the uri and valid flag are kept but no bitmap is returned.
        val data = cacheEntry.data ?: return CachedPhoto(null, cacheEntry.uri, cacheEntry.valid, 1)

        // Mode is 1 without a uri, 2 with a uri and allowed set, and 3 with a uri but allowed not
        // set.
        var mode = 1
        if (cacheEntry.uri != null) {
            mode = if (cacheEntry.allowed) 2 else 3
        }
        val cacheRef = cacheEntry.bitmapRef
        var decoded: Bitmap? = if (cacheRef == null) null else cacheRef.get() as Bitmap?
        if (decoded == null) {
            // Data of 8192 bytes or more is never decoded here; it is returned without a bitmap
            // and with valid false.
            if (data.size >= 8192) {
                return CachedPhoto(null, cacheEntry.uri, false, mode)
            }
            // When decoding yields no bitmap, for example on OutOfMemoryError or undecodable
            // bytes, a miss with valid false is returned.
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
        // Only bitmaps whose byteCount is under one sixth of maxSize() are stored. For example, a
        // maxSize of 6,000,000 admits byteCount below 1,000,000.
        if (size < thumbCache.maxSize() / 6) {
            thumbCache.put(cacheKey, photo)
        }
        // The strong reference is dropped, so the entry keeps only the soft reference and may need
        // decoding again later.
        cacheEntry.bitmap = null as Bitmap?
        return CachedPhoto(photo, cacheEntry.uri, cacheEntry.valid, mode)
    }

    fun dispatchUpdate(update: AdapterUpdate) {
        val recyclerView = target as RecyclerView
        // Only types 1, 2, 4 and 8 are forwarded; any other value is ignored.
        when (update.type) {
            1 -> recyclerView.y.l0(update.positionStart, update.itemCount)
            2 -> recyclerView.y.o0(update.positionStart, update.itemCount)
            4 -> recyclerView.y.q0(recyclerView, update.positionStart, update.itemCount)
            8 -> recyclerView.y.n0(update.positionStart, update.itemCount)
        }
    }

    fun offsetPositionRecordsForInsert(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.q.childCount()
        for (index in 0 until childCount) {
            val holder = RecyclerView.c0(recyclerView.q.childAt(index))
            // Ignored attached holders keep their position. Holders before positionStart are
            // untouched.
            if (holder != null && !holder.isIgnored() && holder.position >= positionStart) {
                if (RecyclerView.f3) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForInsert attached child $index holder $holder now at position ${holder.position + itemCount}"
                    )
                }
                // Attached holders pass false as the second argument, while cached holders below
                // pass true.
                holder.offsetPosition(itemCount, false)
                recyclerView.s0.f = true
            }
        }
        val cachedViews = recyclerView.d.cachedViews
        val size = cachedViews.size
        for (index in 0 until size) {
            val holder = cachedViews[index] as BaseViewHolder?
            if (holder != null && holder.position >= positionStart) {
                if (RecyclerView.f3) {
                    Log.d(
                        "SeslRecyclerView",
                        "offsetPositionRecordsForInsert cached $index holder $holder now at position ${holder.position + itemCount}"
                    )
                }
                holder.offsetPosition(itemCount, true)
            }
        }
        recyclerView.requestLayout()
        recyclerView.v0 = true
    }

    fun markRangeUpdated(positionStart: Int, itemCount: Int, payload: Any?) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.q.childCount()
        // positionEnd is exclusive. For example, start 3 and count 2 mark positions 3 and 4.
        val positionEnd = itemCount + positionStart
        for (index in 0 until childCount) {
            val view: View = recyclerView.q.childAt(index)
            val holder = RecyclerView.c0(view)
            if (holder != null && !holder.isIgnored()) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    // A null payload sets flag 1024. Once 1024 is set, the holder collects no
                    // further payloads.
                    if (payload == null) {
                        holder.addFlags(1024)
                    } else if (holder.flags and 1024 == 0) {
                        if (holder.payloads == null) {
                            holder.payloads = ArrayList()
                            // The unmodifiable view is created once over the same list, so it
                            // reflects later adds.
                            holder.unmodifiablePayloads = Collections.unmodifiableList(holder.payloads)
                        }
                        holder.payloads!!.add(payload)
                    }
                    (view.layoutParams as RecyclerLayoutParams).insetsDirty = true
                }
            }
        }
        val recycler: RecyclerBuffer = recyclerView.d
        val cachedViews = recycler.cachedViews
        // Walking from the end means that if recycleCachedViewAt drops this entry, the lower
        // indices still to visit are unaffected.
        for (index in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[index] as BaseViewHolder?
            if (holder != null) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedViewAt(index)
                }
            }
        }
        recyclerView.w0 = true
    }

    fun offsetPositionRecordsForMove(from: Int, to: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.q.childCount()
        var cachedOffset = -1
        val offset: Int
        val end: Int
        val start: Int
        // For example, moving from 2 to 5 puts the moved holder at 5 and shifts 3..5 down to 2..4.
        // Moving from 5 to 2 shifts 2..4 up to 3..5.
        if (from < to) {
            start = from
            end = to
            offset = -1
        } else {
            start = to
            end = from
            offset = 1
        }
        for (index in 0 until childCount) {
            val holder = RecyclerView.c0(recyclerView.q.childAt(index))
            if (holder != null) {
                val position = holder.position
                if (position in start..end) {
                    if (RecyclerView.f3) {
                        Log.d(
                            "SeslRecyclerView",
                            "offsetPositionRecordsForMove attached child $index holder $holder"
                        )
                    }
                    if (holder.position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(offset, false)
                    }
                    recyclerView.s0.f = true
                }
            }
        }
        val cachedViews = recyclerView.d.cachedViews
        val cachedEnd: Int
        val cachedStart: Int
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val size = cachedViews.size
        for (index in 0 until size) {
            val holder = cachedViews[index] as BaseViewHolder?
            if (holder != null) {
                val position = holder.position
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedOffset, false)
                    }
                    if (RecyclerView.f3) {
                        Log.d("SeslRecyclerView", "offsetPositionRecordsForMove cached $index holder $holder")
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.v0 = true
    }

    fun findViewHolder(position: Int): BaseViewHolder? {
        val recyclerView = target as RecyclerView
        val holder = recyclerView.V(position, true)
        if (holder != null) {
            val childTracker: ChildTracker = recyclerView.q
            val itemView = holder.itemView
            // A holder whose itemView is in hiddenViews is reported as not found.
            if (!(childTracker.hiddenViews as java.util.ArrayList<*>).contains(itemView)) {
                return holder
            }
            if (RecyclerView.f3) {
                Log.d("SeslRecyclerView", "assuming view holder cannot be find because it is hidden")
            }
        }
        return null
    }

    companion object {
        // Decodes the cached bytes with a sample size, reusing the soft-referenced bitmap when still valid.
        @JvmStatic
        fun decodeSampled(entry: CacheEntry) {
            val bytes = entry.data
            // Null or empty bytes leave the entry unchanged.
            if (bytes != null && bytes.size != 0) {
                val sampleSize = SampleSizeCalculator.calculate(bytes)
                // The soft-referenced bitmap is reused only when it was decoded with the same
                // sample size; otherwise the bytes are decoded again.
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
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    // The sample size is stored with the bitmap so a later call can tell whether
                    // the soft reference still matches. Undecodable bytes store null here.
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
