package app.ecid

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.Logger2

/**
 * The cache of enhanced caller id (ECID) entries, one per number, read from the carrier ECID
 * service's contacts provider. A content observer on that provider (registered on the first read,
 * unregistered by the call log screen when it goes away) empties the cache when the service
 * changes its data. Readers lock on the cache map.
 */
object EcidContacts {
    private const val TAG = "EcidContact"

    /** The ECID service's contacts (the authority is this app's reading of the carrier service). */
    @JvmField
    val contentUri: Uri = Uri.parse("content://com.samsung.android.ecid/contacts")

    private const val COLUMN_NUMBER = "number"
    private const val COLUMN_NAME = "name"
    private const val COLUMN_TITLE = "title"
    private const val COLUMN_ICON_URI = "icon_uri"
    private const val COLUMN_PHOTO_URI = "photo_uri"
    private const val COLUMN_CITY_ID = "city_id"

    /** number -> entry; a number the service has no entry for maps to null. */
    @JvmField
    val cache: HashMap<String, EcidInfo?> = HashMap()

    val ecidCache: HashMap<String, EcidInfo?> get() = cache
    val lookupMap: HashMap<String, EcidInfo?> get() = cache

    @JvmField
    val contentObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            Logger2.i(TAG, "ECID contacts changed")
            clear()
        }
    }

    val ecidObserver: ContentObserver get() = contentObserver

    @JvmField
    @Volatile
    var observerRegistered: Boolean = false

    var isObserverRegistered: Boolean
        get() = observerRegistered
        set(value) { observerRegistered = value }

    @JvmStatic
    fun clear() {
        synchronized(cache) { cache.clear() }
    }

    /** The cached entry of the number without a provider read. */
    @JvmStatic
    fun cached(number: String?): EcidInfo? {
        if (number.isNullOrEmpty()) return null
        return synchronized(cache) { cache[number] }
    }

    /** The entry of the number: from the cache, else read from the provider and cached. */
    @JvmStatic
    fun get(context: Context, number: String?): EcidInfo? {
        if (number.isNullOrEmpty()) return null
        synchronized(cache) {
            if (cache.containsKey(number)) return cache[number]
        }
        registerObserver(context)
        val info = query(context, number)
        synchronized(cache) { cache[number] = info }
        return info
    }

    private fun registerObserver(context: Context) {
        synchronized(EcidContacts::class.java) {
            if (observerRegistered) return
            try {
                context.applicationContext.contentResolver.registerContentObserver(contentUri, true, contentObserver)
                observerRegistered = true
            } catch (e: SecurityException) {
                Logger2.w(TAG, "can't register ECID ContentObserver: " + e.message)
            }
        }
    }

    private fun query(context: Context, number: String): EcidInfo? {
        return try {
            context.contentResolver.query(
                contentUri, null, "$COLUMN_NUMBER = ?", arrayOf(number), null
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                fun text(column: String): String? {
                    val index = cursor.getColumnIndex(column)
                    return if (index >= 0) cursor.getString(index) else null
                }
                EcidInfo(
                    number, text(COLUMN_NAME), text(COLUMN_TITLE), text(COLUMN_ICON_URI),
                    text(COLUMN_PHOTO_URI), text(COLUMN_CITY_ID)
                )
            }
        } catch (e: Exception) {
            // The service is absent on most devices: no entry.
            Logger2.w(TAG, "ECID query failed: " + e.message)
            null
        }
    }

    // The call forms of the callers that use this cache under the name ContactLookup.
    @JvmStatic
    fun lookup(context: Context, number: String?): EcidInfo? = get(context, number)

    @JvmStatic
    fun find(context: Context, number: String?): EcidInfo? = get(context, number)

    @JvmStatic
    fun isPlaceholder(name: String?): Boolean = EcidInfo.isUnknownName(name)

    @JvmStatic
    fun getCityId(number: String?, withState: Boolean): String = EcidInfo.getCityId(number, withState)

    @JvmStatic
    fun getLabel(number: String?, fullLabel: Boolean): String? = EcidInfo.getLabel(number, fullLabel)

    @JvmStatic
    fun applyExtras(launchType: Int, intent: android.content.Intent, number: String?) =
        EcidInfo.addExtras(intent, number, launchType)

    @JvmStatic
    fun putTypeExtras(launchType: Int, intent: android.content.Intent, number: String?) =
        EcidInfo.addExtras(intent, number, launchType)
}
