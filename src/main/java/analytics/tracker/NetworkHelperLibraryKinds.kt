/*
 * Holds five unrelated helpers that share four untyped fields whose meaning depends on the method
 * group using them. The disk-cache editor (constructor, abort, getFile) keeps the cache in
 * secondary, the entry in source and written flags in primary. The resource-reference map (put2,
 * evict) uses a reference queue, a map and an engine listener. The change tracker (computeChanges)
 * and the QR reader (getFormatInfo, getVersionInfo, applyMask, appendBit) use the same fields in
 * other ways, and applyMask does nothing until getFormatInfo has cached format info. The places
 * connector (sendRequest, buildRequestParams) reads a config, a Context and a TelephonyDataSource.
 */
package analytics.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.os.Build
import android.os.Process
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.calendar.AsyncInflateRunnable
import app.calendar.CommonHandlerThread
import app.calendar.InflateCallback
import app.calendar.SynchronizedViewList
import app.calldata.BaseCallLog
import com.google.zxing.common.BitMatrix
import app.coroutine.CoroutineUtils
import app.calllog7.LinkedHashMapFactory
import app.storage.MultiTaskRunnable
import dialer.TelephonyDataSource
import app.Logger2 as Loggers
import app.data.constants.RcsCarrierCodes
import app.dialer.util.ListConversions
import collectionutil.CollectionUtils as ListUtils
import app.peldevan.widget.LazyProvider
import app.disk.DiskCache
import app.disk.DiskCacheEntry
import app.enums.IntEnums
import app.geo.HeaderOrBundleSetter
import app.image.ResourceKey
import app.image.engine.CachedResource
import app.image.engine.ResourceEngine
import app.image.engine.ResourceListener
import app.image.engine.ResourceReference
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import logging.LogHelper
import app.logstore.SavedLog
import app.places.PlacesServerConfig
import com.google.zxing.FormatException
import app.qr.decoder.QrDataMask
import app.qr.decoder.QrFormatInfo
import com.google.zxing.qrcode.decoder.Version
import app.rcs.RcsOpStyles
import app.rcs.capability.CapabilityManager
import app.rcs.capability.ContactsCapabilityManager
import app.rcs.detail.NumberCapabilityConsumer
import app.sim2.SimModel
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.model.data.DataCursor
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import com.samsung.android.dialtacts.util.CscFeatureUtil

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.ReferenceQueue
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

// The NetworkHelper roles constructed by nothing here (a disk-cache entry editor, the active-resource
// references of an image engine, a change tracker of observed counts, a QR bit-matrix reader and the
// KT places server connector, whose holder no code builds): moved out of NetworkHelper unchanged; this
// file stays out of the build.
internal class NetworkHelperLibraryKinds {

    /**
     * Editor: per-value written flags; references: the ReferenceQueue; tracker: previous active
     * states; QR: cached Version; connector: PlacesServerConfig.
     */
    @JvmField
    var primary: Any? = null

    /**
     * References: passed into each new ResourceReference; tracker: set when counts may have
     * changed; QR: swaps x and y in appendBit; connector: chooses device_type "PAD" over "MOBILE".
     */
    @JvmField
    var flag: Boolean = false

    /**
     * Editor: the DiskCache; references: the ResourceEngine listener; tracker: the output
     * IntArray; QR: cached QrFormatInfo; connector: TelephonyDataSource.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Editor: the DiskCacheEntry; references: key-to-reference HashMap; tracker: LongArray of
     * counts; QR: the BitMatrix; connector: the Context.
     */
    @JvmField
    var source: Any? = null

    constructor(cache: DiskCache, entry: DiskCacheEntry) {
        this.secondary = cache
        this.source = entry
        // A readable entry gets no flags array, so getFile's write to primary only happens for
        // entries not yet readable.
        this.primary = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    @Throws(IOException::class)
    fun abort() {
        // Ends this edit through the cache with success false.
        DiskCache.completeEdit(this.secondary as DiskCache, this, false)
    }

    @Synchronized
    fun put2(key: ResourceKey, resource: CachedResource) {
        val reference = ResourceReference(key, resource, this.primary as ReferenceQueue<CachedResource>, this.flag)
        val previous = (this.source as HashMap<ResourceKey, ResourceReference>).put(key, reference)
        // The replaced reference has its resource nulled and is cleared, so only the new reference
        // still points at the resource.
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    fun evict(reference: ResourceReference) {
        // The map removal and the checks run under the lock; the release callback runs after the
        // lock is dropped.
        val resource = synchronized(this) {
            (this.source as HashMap<ResourceKey, ResourceReference>).remove(reference.key)
            // Non-cacheable references, or ones whose resource was already nulled by put2, are
            // only removed from the map.
            if (!reference.isCacheable) {
                return
            }
            reference.resource ?: return
        }
        // The resource is wrapped anew and handed back to the engine under the same key.
        val cachedResource = CachedResource(resource, true, false, reference.key, this.secondary as ResourceListener)
        val listener = this.secondary as ResourceListener
        val key = reference.key
        (listener as ResourceEngine).onResourceReleased(key, cachedResource)
    }

    /**
     * Returns null when nothing is flagged. Example: counts [3, 0] with previous states [false,
     * true] yield [1, 2]; states become [true, false] and the flag clears, so an immediate second
     * call returns null.
     */
    fun computeChanges(): IntArray? {
        synchronized(this) {
            if (this.flag) {
                var i = 0
                for (count in this.source as LongArray) {
                    val next = i + 1
                    val active = count > 0L
                    val states = this.primary as BooleanArray
                    // 1 marks a slot that became active, 2 one that became inactive, 0 no change.
                    if (active != states[i]) {
                        (this.secondary as IntArray)[i] = if (active) 1 else 2
                    } else {
                        (this.secondary as IntArray)[i] = 0
                    }
                    states[i] = active
                    i = next
                }
                this.flag = false
                // A clone is returned so later calls, which reuse the IntArray, do not change what
                // the caller got.
                return (this.secondary as IntArray).clone()
            }
        }
        return null
    }

    @Throws(FormatException::class)
    fun getFormatInfo(): QrFormatInfo {
        val cached = this.secondary as QrFormatInfo?
        if (cached != null) {
            return cached
        }
        // Each copy of the format info is read as 15 bits: the first from 6, then 3, then 6
        // modules near the top-left, the second from 7 then 8 modules along the far edges.
        var secondCopyBits = 0
        var firstCopyBits = 0
        for (i in 0 until 6) {
            firstCopyBits = appendBit(i, 8, firstCopyBits)
        }
        firstCopyBits = appendBit(8, 7, appendBit(8, 8, appendBit(7, 8, firstCopyBits)))
        for (j in 5 downTo 0) {
            firstCopyBits = appendBit(8, j, firstCopyBits)
        }
        val dimension = (this.source as BitMatrix).height
        val jMin = dimension - 7
        for (j in dimension - 1 downTo jMin) {
            secondCopyBits = appendBit(8, j, secondCopyBits)
        }
        for (i in dimension - 8 until dimension) {
            secondCopyBits = appendBit(i, 8, secondCopyBits)
        }
        // Format info, or null, is cached before the throw, so later calls return the cached value
        // without rereading the matrix.
        var formatInfo = QrFormatInfo.decode(firstCopyBits, secondCopyBits)
        if (formatInfo == null) {
            // Retry with the format information mask removed
            formatInfo = QrFormatInfo.decode(firstCopyBits xor 0x5412, secondCopyBits xor 0x5412)
        }
        this.secondary = formatInfo
        if (formatInfo == null) {
            throw FormatException.getFormatInstance()
        }
        return formatInfo
    }

    @Throws(FormatException::class)
    fun getVersionInfo(): Version {
        val cached = this.primary as Version?
        if (cached != null) {
            return cached
        }
        val dimension = (this.source as BitMatrix).height
        // The side length is 4 times the version plus 17. Example: 21 gives (21-17)/4 = 1,
        // returned directly; 45 gives 7, so the 18 version bits are read.
        val provisionalVersion = (dimension - 17) / 4
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion)
        }
        val ijMin = dimension - 11
        var topRightBits = 0
        for (j in 5 downTo 0) {
            // Three columns by six rows give 18 bits per block.
            for (i in dimension - 9 downTo ijMin) {
                topRightBits = appendBit(i, j, topRightBits)
            }
        }
        val topRightVersion = Version.decodeBits(topRightBits)
        // A decoded version counts only if it reproduces the matrix side length; otherwise the
        // bottom-left block is tried.
        if (topRightVersion != null && topRightVersion.versionNumber * 4 + 17 == dimension) {
            this.primary = topRightVersion
            return topRightVersion
        }
        var bottomLeftBits = 0
        for (i in 5 downTo 0) {
            for (j in dimension - 9 downTo ijMin) {
                bottomLeftBits = appendBit(i, j, bottomLeftBits)
            }
        }
        val bottomLeftVersion = Version.decodeBits(bottomLeftBits)
        // Both blocks failing, or not matching the side length, is a format error.
        if (bottomLeftVersion == null || bottomLeftVersion.versionNumber * 4 + 17 != dimension) {
            throw FormatException.getFormatInstance()
        }
        this.primary = bottomLeftVersion
        return bottomLeftVersion
    }

    /**
     * Each module the mask selects is flipped in place, so running it twice restores the matrix.
     */
    fun applyMask() {
        if ((this.secondary as QrFormatInfo?) == null) {
            return
        }
        // The mask is looked up by the cached format info's mask index.
        val mask = IntEnums.values(8)[(this.secondary as QrFormatInfo).maskIndex]
        val bitGrid = this.source as BitMatrix
        val dimension = bitGrid.height
        for (i in 0 until dimension) {
            for (j in 0 until dimension) {
                if (QrDataMask.isMasked(mask, i, j)) {
                    bitGrid.flip(j, i)
                }
            }
        }
    }

    fun appendBit(i: Int, j: Int, bits: Int): Int {
        val bitGrid = this.source as BitMatrix
        // Shifts bits left and sets the new low bit when the module is on. Example: 0b101 with a
        // set module gives 0b1011. flag reads the matrix transposed.
        return if (if (this.flag) bitGrid.get(j, i) else bitGrid.get(i, j)) (bits shl 1) or 1 else bits shl 1
    }

    fun getFile(): File {
        val file = synchronized(this.secondary as DiskCache) {
            val entry = this.source as DiskCacheEntry
            // Only the editor the entry holds now may get a file; any other editor gets
            // IllegalStateException.
            if (entry.currentEditor !== this) {
                throw IllegalStateException()
            }
            // Marks value 0 as written for an entry that is not yet readable.
            if (!entry.readable) {
                (this.primary as BooleanArray)[0] = true
            }
            val dirtyFile = entry.dirtyFiles[0]
            (this.secondary as DiskCache).directory.mkdirs()
            dirtyFile
        }
        return file
    }

    /**
     * str is the HTTP method, str2 the URL and str3 the body. Returns the response lines, each
     * followed by a newline, or null when no connection opens, the code is not 200 or an
     * IOException occurs.
     */
    fun sendRequest(str: String, str2: String, str3: String?): String? {
        LogHelper.logString("requestConnection - ", str2, "KtPlacesServerConnector")
        var httpURLConnection: HttpURLConnection?
        try {
            // The scheme is the text before the first colon; anything other than "https" opens a
            // plain HttpURLConnection.
            httpURLConnection = if ("https" == str2.split(":")[0]) {
                URL(str2).openConnection() as HttpsURLConnection
            } else {
                null
            }
            if (httpURLConnection == null) {
                httpURLConnection = URL(str2).openConnection() as HttpURLConnection
            }
            val requestParams = buildRequestParams()
            Objects.requireNonNull(httpURLConnection)
            // Each entry of buildRequestParams is handed to HeaderOrBundleSetter together with the
            // connection.
            requestParams.forEach(HeaderOrBundleSetter(0, httpURLConnection))
        } catch (e: IOException) {
            e.printStackTrace()
            httpURLConnection = null
        }
        if (httpURLConnection == null) {
            Loggers.error("KtPlacesServerConnector", "Cannot make connection")
            return null
        }
        try {
            TrafficStats.setThreadStatsTag(4096)
            httpURLConnection.requestMethod = str
            httpURLConnection.connectTimeout = 5000
            httpURLConnection.doInput = true
            // Only POST and PUT enable output, and only they send str3, and only when it is not
            // empty.
            if (!TextUtils.equals(str, "POST") && !TextUtils.equals(str, "PUT")) {
                CoroutineUtils.prepareConnection(httpURLConnection)
            } else {
                httpURLConnection.doOutput = true
                CoroutineUtils.prepareConnection(httpURLConnection)
                if (!TextUtils.isEmpty(str3)) {
                    httpURLConnection.outputStream.use { outputStream ->
                        outputStream.write(str3!!.toByteArray())
                        outputStream.flush()
                    }
                }
            }
            val responseCode = httpURLConnection.responseCode
            Loggers.debug("KtPlacesServerConnector", "response code = $responseCode")
            if (responseCode != 200) {
                return null
            }
            val sb = StringBuilder()
            httpURLConnection.inputStream.use { inputStream ->
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    sb.append(line)
                    sb.append("\n")
                }
            }
            httpURLConnection.disconnect()
            return sb.toString()
        } catch (e: IOException) {
            Loggers.warn("KtPlacesServerConnector", "IOException - $e")
            return null
        } finally {
            // The thread stats tag is cleared on every path, including errors.
            TrafficStats.clearThreadStatsTag()
            httpURLConnection.disconnect()
        }
    }

    fun buildRequestParams(): HashMap<String, String?> {
        val hashMap = HashMap<String, String?>()
        val config = this.primary as PlacesServerConfig
        hashMap["appkey"] = config.getAppKey()
        hashMap["com_info"] = config.getCompanyInfo()
        // The version string is "1.2.1" only when the company info equals "KT".
        hashMap["ver"] = if ("KT" != config.getCompanyInfo()) "1.2.0" else "1.2.1"
        // Only the first occurrence of the prefix is removed from the model name.
        hashMap["model"] = Build.MODEL.replaceFirst("SAMSUNG-", "")
        val dType = if (this.flag) "PAD" else "MOBILE"
        hashMap["device_type"] = dType
        hashMap["os_info"] = "Android " + Build.VERSION.RELEASE
        val cm = (this.source as Context).getSystemService("connectivity") as ConnectivityManager
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        val statusWifi: Boolean
        val statusCellular: Boolean
        // Without capabilities, for example with no active network, both flags stay false and
        // nw_info is null.
        if (networkCapabilities != null) {
            statusWifi = networkCapabilities.hasTransport(1)
            statusCellular = networkCapabilities.hasTransport(0)
        } else {
            statusWifi = false
            statusCellular = false
        }
        var networkOp: String? = null
        // Wi-Fi wins when both transports are present.
        if (statusWifi) {
            networkOp = "WIFI"
        } else if (statusCellular) {
            networkOp = "MOBILE"
        }
        hashMap["nw_info"] = networkOp
        val telephonyDataSource = this.secondary as TelephonyDataSource
        val slotId = telephonyDataSource.getSlotId(telephonyDataSource.getDefaultVoiceSubId())
        val phoneNumber = telephonyDataSource.getPhoneNumber(slotId)
        var network: String? = ""
        // The number is sent only for SIM state 5; otherwise network stays "" before hashing.
        if (telephonyDataSource.getSimState(slotId) == 5) {
            network = if (!TextUtils.isEmpty(phoneNumber)) phoneNumber!!.replace("+82", "0") else phoneNumber
        }
        var primaryImei: String?
        try {
            val telephonyManager = telephonyDataSource.telephonyManager
            // From API 34 the primary IMEI is read; earlier the plain IMEI. A SecurityException
            // leaves it null.
            primaryImei = if (Build.VERSION.SDK_INT >= 34) {
                telephonyManager.primaryImei
            } else {
                telephonyManager.imei
            }
        } catch (e: SecurityException) {
            Log.e("TelephonyDataSource", "getImei() SecurityException occurred", e)
            SavedLog.write("TelephonyDataSource", "getImei() SecurityException occurred")
            primaryImei = null
        }
        // The number and IMEI are concatenated, and only their SHA-256 digest is sent, as the
        // "hash" value.
        val hashInput = ModelNameUtils.concat(network, primaryImei)
        var hash: String? = null
        try {
            val bArrDigest = MessageDigest.getInstance("SHA-256").digest(hashInput.toByteArray(StandardCharsets.UTF_8))
            val sb = StringBuilder()
            val length = bArrDigest.size
            var i = 0
            while (i < length) {
                // Each byte becomes two lowercase hex digits; a byte of 10 gives "a", padded to
                // "0a", so the string is always 64 characters.
                val hexString = Integer.toHexString(bArrDigest[i].toInt() and 0xff)
                if (hexString.length == 1) {
                    sb.append('0')
                }
                sb.append(hexString)
                i++
            }
            hash = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // If SHA-256 is unavailable the hash entry is null.
        hashMap["hash"] = hash
        hashMap["Content-Type"] = "application/json"
        hashMap["Accept"] = "application/json, */*"
        return hashMap
    }

    // The group call ids of the grouping form; nothing calls it.
    fun getNumbers(): List<String> {
        // The logs are loaded first unless the flag says they already are.
        if (!this.flag) {
            loadAll()
        }
        // The lazily built map's value lists are flattened, and only logs with a group call id
        // contribute, in flattened order.
        val logs = ListUtils.flatten(((this.primary as Lazy<*>).value as Map<*, *>).values)
        val arrayList = ArrayList<String>()
        for (baseCallLog in logs as ArrayList<BaseCallLog>) {
            val groupCallId = baseCallLog.groupCallId
            if (groupCallId != null) {
                arrayList.add(groupCallId)
            }
        }
        return ListConversions.copyToList(arrayList)
    }
}
