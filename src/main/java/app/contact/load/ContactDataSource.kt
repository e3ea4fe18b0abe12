/*
 * Supplies a cursor of one account's groups and binds contact photos to ImageViews from a shared
 * bitmap cache. get() reads its query inputs from the four untyped fields, builds a SQL selection
 * and wraps the cursor it gets with a GroupInfoMapper. Each photo loader builds a CacheKey and
 * calls setCachedImage. On a miss, the view and its key go into the pending map, and the handler
 * gets message 1 if no load is flagged. A hit or a default image removes the view from that map
 * instead.
 */
package app.contact.load

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import app.Logger2
import account3.AccountInfo
import app.contact.repository.ContactSupplier
import contacts.delta.ContactDeltaList as RawContactDeltaList
import app.contact.repository.GroupFilterProvider
import app.contact.repository.SimDataRepository
import app.drawable.badge.PhotoRequest
import app.drawable.badge.BadgedDrawable
import app.drawable.badge.BitmapCacheHolder
import app.drawable.badge.BitmapCacheManager
import app.drawable.badge.CacheEntry
import app.drawable.badge.CacheKey
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.drawable.badge.GlideImageListener
import app.drawable.badge.PhotoSourceSelector
import app.drawable.badge.PhotoDisplay
import app.group.data.GroupFilter
import app.group.GroupInfoMapper
import app.group.GroupListDataSource
import app.ui2.ContactPhotoUtils
import app.projection.ContactProjections
import provider.uris.ContactsUris
import app.regex.StringUtils
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.ContentValuesPair
import java.lang.ref.Reference
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads and caches contact photos from contact database.
 */
class ContactDataSource : ContactSupplier {

    /**
     * These fields are read differently by each method. get() treats them as group-query inputs,
     * the photo loaders use viewRequests as a view-to-key map and vibrationUri as a
     * Handler, and dispatchEvent casts them to other types. A mismatch throws ClassCastException.
     */
    @JvmField var viewRequests: Any? = null
    @JvmField var extra: Any? = null
    @JvmField var isLoading: Boolean = false
    @JvmField var ringtoneUri: Any? = null
    @JvmField var vibrationUri: Any? = null

    constructor()

    /**
     * Stores the delta list, extras and flag in the untyped fields; ringtoneUri and vibrationUri
     * take the strings under those keys in moreValuesDelta's secondary values, and stay null when
     * either is null.
     */
    constructor(
        rawContactDeltaList: RawContactDeltaList,
        moreValuesDelta: ContentValuesPair?,
        extras: Bundle?,
        isLoading: Boolean
    ) {
        this.viewRequests = rawContactDeltaList
        this.extra = extras
        this.isLoading = isLoading
        val contentValues = moreValuesDelta?.secondary
        if (contentValues != null) {
            ringtoneUri = contentValues.getAsString("ringtoneUri")
            vibrationUri = contentValues.getAsString("vibrationUri")
            if (!TextUtils.isEmpty(contentValues.getAsString("callBackgroundUri"))) {
                contentValues.getAsInteger("isCallBackgroundVideoSound")
                contentValues.getAsString("callBackgroundCoverAreaInfo")
            }
        }
    }

    /**
     * Returns null when the query gives no cursor or throws, and the exception is only logged;
     * otherwise rows come sorted by title under UNICODE_NATURAL collation.
     */
    override fun get(): CallLogCursor? {
        var cursor: Cursor? = null
        var mapper: GroupInfoMapper?

        val groupListDataSource: GroupListDataSource = (viewRequests as SimDataRepository).scheduler
        val groupInfo: BaseGroupInfo = extra as BaseGroupInfo
        val assignedAccountList: ArrayList<*> = ringtoneUri as ArrayList<*>
        val saIce: Boolean = isLoading

        val filter: GroupFilter = (vibrationUri as GroupFilterProvider).groupFilter

        Logger2.debug("GroupListDataSource", "getAccountSubGroup :")
        val uriWithFilter = GroupListDataSource.applyGroupFilter(
            ContactsUris.assignedGroupsUri,
            filter
        )
        val ss = groupInfo
        val accountType = ss.accountType
        val accountName = ss.accountName
        // An account clause is written only when type and name are both non-empty; otherwise the
        // selection begins with the data_set clause and does not restrict by account.
        val excludeAccount = accountType == null || accountType.isEmpty() ||
                accountName == null || accountName.isEmpty()
        val sel = StringBuilder()

        if (!excludeAccount) {
            // Single quotes inside the values are doubled so they stay within the SQL string
            // literal: a type of a'b is written as a''b. The trailing AND joins the data_set
            // clause, which is always added.
            StringUtils.appendFourStrings(sel, "account_type=='", (accountType ?: "").replace("'", "''"), "' AND account_name=='", (accountName ?: "").replace("'", "''"))
            sel.append("' AND ")
        }
        val dataSet = groupInfo.dataSet
        // A null data set needs IS NULL, because an equality test against NULL matches no row in
        // SQL.
        if (dataSet == null) {
            sel.append("data_set IS NULL")
        } else {
            StringUtils.appendAll(sel, "data_set=='", dataSet.replace("'", "''"), "'")
        }
        if ("com.google" == groupInfo.accountType) {
            sel.append(" AND system_id IS NOT 'Contacts'")
        }
        // ICE-titled groups are dropped unless isLoading (read here as saIce) is true, while
        // 'Starred in Android' is dropped in every case.
        if (!saIce) {
            sel.append(" AND title" + "!=" + "'ICE'")
        }

        sel.append(" AND NOT(title ='Starred in Android')")
        val selection = sel.toString()

        var selectedAccount : AccountInfo? = null
        // Takes the first element whose type and name both equal groupInfo's, ignoring case. An
        // element that is not an AccountInfo throws ClassCastException, and an empty list leaves
        // the mapper argument at 5.
        for (acc in assignedAccountList) {
            val ret = acc as AccountInfo
            // The infix and evaluates both comparisons; Kotlin's nullable equals treats two null
            // names as a match.
            val out = groupInfo.accountType.equals(ret.accountType, ignoreCase = true) and
                    groupInfo.accountName.equals(ret.accountName, ignoreCase = true)

            if (out) {
                selectedAccount = ret
                break
            }
        }

        val consumeDuplicateAccountName: Int = if (selectedAccount != null) 4 else 5
        try {
            cursor = groupListDataSource.resolver.query(uriWithFilter, ContactProjections.groupSummaryProjection, selection, null, "title COLLATE UNICODE_NATURAL")
            if (cursor != null) {
                mapper = GroupInfoMapper(groupListDataSource, consumeDuplicateAccountName)
                return CallLogCursor(cursor, mapper)
            }
        } catch (e: Exception) {
            Logger2.error("GroupListDataSource", "exception = $e")
        }

        return null
    }

    /**
     * A null or empty uri shows a placeholder at once. With a display name, loadPlaceholder gets
     * the caller's default or a request built from that name; without one, loadIntoView gets the
     * default or PhotoRequest.EMPTY. Any other uri is looked up under a key with photo id 0 that
     * never asks for full size.
     */
    fun loadPhotoByUri(
        view: ImageView,
        uri: Uri?,
        circular: Boolean,
        defaultImage: PhotoRequest?,
        token: Long,
        displayName: String?
    ) {
        val map = viewRequests as ConcurrentHashMap<ImageView, CacheKey>
        val selector: PhotoDisplay = PhotoSourceSelector.selectPhotoSource()
        if (uri == null || uri.toString().isEmpty()) {
            if (displayName != null) {
                selector.loadPlaceholder(view, defaultImage ?: PhotoRequest(displayName), token)
            } else {
                selector.loadIntoView(view, circular, defaultImage ?: PhotoRequest.EMPTY, token)
            }
            // Drops any request still pending for this view, since the view now shows what this
            // call chose.
            map.remove(view)
        } else {
            val key = CacheKey(0L, uri, circular, selector, false)
            if (setCachedImage(view, key, token)) {
                map.remove(view)
            } else {
                // put replaces an earlier key for the same view, so only the latest request per
                // view stays pending.
                map.put(view, key)
                // Only a miss made while the flag is clear sends a message; later misses just add
                // to the map.
                if (!isLoading) {
                    isLoading = true
                    (vibrationUri as Handler).sendEmptyMessage(1)
                }
            }
        }
    }

    /**
     * Follows the loadPhotoByUri flow, keyed by photo id with no uri. Photo id 0 shows the default
     * image, and fullSize is carried in the key, where setCachedImage may turn it off.
     */
    fun loadPhotoById(
        view: ImageView,
        photoId: Long,
        circular: Boolean,
        defaultImage: PhotoRequest?,
        token: Long,
        fullSize: Boolean
    ) {
        val map = viewRequests as ConcurrentHashMap<ImageView, CacheKey>
        // Clears this view's Glide request only for thumbnails on views tagged with a Glide request. A
        // NullPointerException from the clear is logged and ignored.
        if (!fullSize && view.getTag() != null &&
            view.getTag() is com.bumptech.glide.request.Request) {
            try {
                val requestManager = com.bumptech.glide.Glide.with(view.context)
                requestManager.clear(view)
            } catch (e: NullPointerException) {
                Logger2.error("ContactPhotoUtils", "clearGlideResources : $e")
            }
        }
        val selector: PhotoDisplay = PhotoSourceSelector.selectPhotoSource()
        if (photoId == 0L) {
            selector.loadIntoView(view, circular, defaultImage ?: PhotoRequest.EMPTY, token)
            map.remove(view)
        } else {
            val key = CacheKey(photoId, null, circular, selector, fullSize)
            if (setCachedImage(view, key, token)) {
                map.remove(view)
            } else {
                map.put(view, key)
                if (!isLoading) {
                    isLoading = true
                    (vibrationUri as Handler).sendEmptyMessage(1)
                }
            }
        }
    }

    /**
     * The one-call form used by the lists (ComponentCallbacksRegistrar.callbacks): a request with a
     * photo id loads by id, any other request by its uri (an empty uri shows the default image).
     * The views clip their own shape, so the photo is not made circular here.
     */
    /**
     * loadPhotoById under the name the contact-detail rows call it (through CacheHolder2.cache), with
     * the older request type for the fallback image: its url and sample size carry over.
     */
    fun loadPhotoWithFallback(
        view: ImageView,
        photoId: Long,
        circular: Boolean,
        fallback: app.contacts.photo.PhotoRequest?,
        token: Long,
        fullSize: Boolean
    ) = loadPhotoById(
        view, photoId, circular,
        if (fallback != null) PhotoRequest(fallback.url, fallback.sampleSize, null) else null,
        token, fullSize
    )

    /**
     * The request id serves as both photo id and token. Ids of 0 or less load by uri with no
     * display name, so an empty uri gets PhotoRequest.EMPTY.
     */
    fun loadPhoto(view: ImageView, request: photorequest.PhotoRequest) {
        if (request.requestId > 0L) {
            loadPhotoById(view, request.requestId, false, null, request.requestId, false)
        } else {
            loadPhotoByUri(view, request.uri, false, null, request.requestId, null)
        }
    }

    /**
     * Drops every pending view request and empties the bitmap caches, so the next binds load
     * fresh photos (called when contacts change).
     */
    fun clear() {
        (viewRequests as ConcurrentHashMap<*, *>).clear()
        BitmapCacheHolder.cache.invalidateAll()
    }

    /**
     * On resume, requests left pending while the screen was away are sent to the loader again,
     * unless a load is already running.
     */
    fun notifyResume() {
        val map = viewRequests as ConcurrentHashMap<*, *>
        if (!map.isEmpty() && !isLoading) {
            isLoading = true
            (vibrationUri as Handler).sendEmptyMessage(1)
        }
    }

    companion object {

        /**
         * Shows the cached photo and returns true only when no further load is needed; callers
         * then drop the pending request, and on false they queue it. False comes back for a
         * missing entry, for a cleared bitmap with 8192 or more data bytes (both also call
         * key.load) and for a failed decode. An entry with no data calls key.load and returns its
         * valid flag. type is only passed on to key.load.
         */
        @JvmStatic
        fun setCachedImage(view: ImageView, key: CacheKey, type: Long): Boolean {
            var bitmap: Bitmap? = null
            val cache: BitmapCacheManager = BitmapCacheHolder.cache
            val entry = cache.cache.get(key.key()) as CacheEntry?
            if (entry == null) {
                key.load(view, type)
                return false
            }

            if (entry.data == null) {
                key.load(view, type)
                return entry.valid
            }

            // A full-size request needs the entry's uri. A uri that is not allowed makes the key a
            // thumbnail. An allowed uri on a laid-out view starts a Glide load at the view's size
            // and returns without setting a bitmap here.
            if (key.fullSize) {
                if (entry.uri != null && !entry.allowed) {
                    key.fullSize = false
                } else {
                    if (entry.uri != null && view.width > 0) {
                        val requestManager = com.bumptech.glide.Glide.with(Logger2.appContext())
                        val photoUri = entry.uri
                        val drawableBuilder = requestManager.`as`(Drawable::class.java)
                        // Glide's load(Uri) handles android.resource URIs (theme and signature) itself.
                        val loadBuilder = drawableBuilder.load(photoUri)
                        val requestBuilder = loadBuilder
                            .listener(GlideImageListener(entry, view))
                            .apply(com.bumptech.glide.request.RequestOptions().centerCrop()
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                        val width = view.width
                        val height = view.height
                        // Loads off screen at the view's size; the listener then shows it in the view.
                        requestBuilder.submit(width, height)

                        return entry.valid
                    }

                    // Reached with no uri or a view of zero width: the thumbnail below is shown,
                    // but the result stays false while fullSize holds, so the request is queued
                    // again. The tenth attempt counted on the same key resets the counter and
                    // makes the key a thumbnail, and from then on the result is entry.valid.
                    if (++key.attempts >= 10) {
                        key.attempts = 0
                        key.fullSize = false
                    }
                }
            }

            val ref: Reference<*>?
            ref = entry.bitmapRef
            if (ref != null) {
                // A Reference's get() returns null once the bitmap has been reclaimed, which leads
                // to the decode path below.
                bitmap = ref.get() as Bitmap?
            }

            if (bitmap == null) {
                // Data of 8192 bytes or more goes to key.load instead; smaller data is decoded
                // into entry.bitmap right here.
                if (entry.data!!.size >= 8192) {
                    key.load(view, type)
                    return false
                }
                BitmapCacheManager.decodeBitmap(entry)
                bitmap = entry.bitmap
                if (bitmap == null)
                    return false
            }

            // Raised views get a white oval background clipped to the outline. Other views have
            // their background cleared, so a reused view drops an oval set earlier.
            if (view.elevation > 0.0) {
                val shapeDrawable = ShapeDrawable(OvalShape())
                shapeDrawable.paint.color = Color.WHITE
                view.background = shapeDrawable
                view.clipToOutline = true
            } else {
                view.background = null
            }

            val res = view.context.resources
            val dr = RoundedBitmapDrawableFactory.create(res, bitmap)
            var drawable: Drawable = dr
            dr.paint.isAntiAlias = true
            drawable.invalidateSelf()

            // A positive masking ratio keeps the bitmap shader, and the same ratio becomes the
            // corner radius (setCornerRadius puts the shader on the paint, or takes it off for 0).
            val maskingRatio = ContactPhotoUtils.getMaskingRatio(bitmap.height, res)
            dr.cornerRadius = maskingRatio

            val keyUri = key.uri
            if (keyUri != null) {
                // A spam_level query parameter wraps the photo in a BadgedDrawable at that integer
                // level; photo-id keys have no uri and are never badged.
                val spamTypeStr = keyUri.getQueryParameter("spam_level")
                if (!TextUtils.isEmpty(spamTypeStr)) {
                    drawable = BadgedDrawable(res, drawable, spamTypeStr!!.toInt())
                }
            }
            view.setImageDrawable(drawable)

            // Keeps bitmaps whose byte count is under a sixth of maxSize(): with maxSize() 600, a
            // 99-byte bitmap is stored and a 100-byte one is not.
            if (bitmap.byteCount < cache.thumbCache.maxSize() / 6) {
                cache.thumbCache.put(key.key(), bitmap)
            }

            // Clears the entry's bitmap field; the drawable set on the view still holds the
            // bitmap.
            entry.bitmap = null

            return (!key.fullSize && entry.valid)
        }

        /**
         * NoSuchElementException and NoClassDefFoundError from Glide are swallowed, so the bitmap
         * cache is emptied even when Glide's memory cache cannot be reached.
         */
        @JvmStatic
        fun clearImageCache() {
            BitmapCacheHolder.cache.invalidateAll()

            try {
                com.bumptech.glide.Glide.get(Logger2.appContext()).clearMemory()
            } catch (ne: NoSuchElementException) {
            } catch (e: NoClassDefFoundError) {
            }

        }
    }
}
