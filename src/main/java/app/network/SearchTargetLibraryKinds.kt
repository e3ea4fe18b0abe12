/*
 * Lets one object fill one of several unrelated roles. The single target field is set by a
 * constructor and read back by each method, which casts it to the type that method's role needs: a
 * CountDownLatch, an ArrayDeque pool, a ByteBuffer, a list of proto types, a
 * DetailCallPhoneNumberTrackEvent, a settings model set, an AssetManager, a FragmentManager, a
 * lifecycle host, a package fragment provider or an InitRequest. No other state is shared between
 * the methods. Each method therefore works only on an instance whose target was set for its role;
 * on any other instance its cast throws ClassCastException.
 */
package app.network

import errors.ProtoException
import loader.AssetFetcherFactory
import loader.AssetModelLoader
import loader.DataLoader
import loader.LoaderFactory
import app.widget.LoaderRegistry
import app.places.KtTrackEvent
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import analytics.events.DetailCallPhoneNumberTrackEvent
import app.factory3.CommonUtils
import app.settings.SettingModel
import app.Logger2 as Logger
import android.content.Context
import android.content.res.AssetManager
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentManager
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceAction as PlaceDetailType
import com.samsung.android.dialer.places.serviceclient.kt.data.ListingType
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailHeader
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.ims.LifecycleListener
import animation.NetworkCacheOwner
import listeners.ResultListener
import common.EmergencyState
import common.PackageState
import descriptors.ClassDescriptorRef
import events.TrackedEvent
import flaglog.FlagLog
import fragments.PackageFragmentProvider
import init.InitRequest
import javapackage.JavaPackageFragment
import lifecyclehost.FragmentLifecycleHost
import links.UriListener
import lookup.LookupSource
import notice.NoticeCondition
import pending.PendingEvents
import pool.ReusableEntry
import power.PowerModeManager
import app.dialer.data.PreferenceModel as PreferenceStore
import app.contacts.prefs.PreferenceWrapper
import reflect.JavaClassRef
import sender.EventSender
import tasks.CompletionListener
import tracker.EventTracker
import analyticsconfig.TrackerConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import cachekey.DigestUpdater
import com.samsung.android.contacts.ims.holder.FakedImsManagerHolder
import com.samsung.android.contacts.ims.holder.InstanceImsManagerHolder
import imsconfig.ImsConfig
import app.phone.AppServices as ModelSet
import com.samsung.android.dialer.search.activity.BelveRoActivity

// The SearchTarget kinds and roles constructed by nothing here (library copies: kotlin-reflect type table, Glide
// loaders and key digest, Lottie network cache, FragmentManager results, tracker init; the place-track getters,
// the Hiya privacy notice, the detail header): moved out of app.network.SearchTarget unchanged; out of the build.
internal class SearchTargetLibraryKinds(@JvmField var target: Any?) : LoaderFactory, AssetFetcherFactory, KtTrackEvent,
    LifecycleListener, DigestUpdater, NoticeCondition, ResultListener, CompletionListener, ActivityResultCallback<ActivityResult>, UriListener {
    /**
     * Builds the target from a kind number. Kind 6 gives the 4-byte buffer that updateDigest
     * writes an Int into. Kind 9 gives the empty deque that recycleObject uses as its pool. Any
     * other kind gives a latch with count 1, which the three countDown callbacks release.
     */
    constructor(kind: Int) : this(
        when (kind) {
            6 -> ByteBuffer.allocate(4)
            9 -> ArrayDeque<Any?>(0)
            else -> CountDownLatch(1)
        }
    )

    /**
     * Makes the target the type table's list, in which the types from firstNullable onward are
     * marked nullable; getResultItem reads this list.
     */
    constructor(typeTable: ProtoBuf.TypeTable) : this(
        kotlin.run {
            var types: List<ProtoBuf.Type> = typeTable.typeList
            // Without firstNullable the list is kept as is.
            if (typeTable.hasFirstNullable()) {
                // For example, with firstNullable 2 and four types, indices 0 and 1 are kept as
                // they are, and indices 2 and 3 are replaced by nullable copies.
                val firstNullable = typeTable.firstNullable
                // types from firstNullable on are rebuilt as nullable
                types = types.mapIndexed { index, type ->
                    if (index >= firstNullable) {
                        // The builder starts from the type's own fields, so the original entry is
                        // not changed.
                        val builder = ProtoBuf.Type.newBuilder(type)
                        // setNullable also records that the field was set, so the copy carries it.
                        builder.setNullable(true)
                        // buildPartial does not check that required fields are set, so the check
                        // is done on the next line.
                        val nullableType = builder.buildPartial()
                        if (!nullableType.isInitialized()) {
                            // One uninitialized copy aborts the whole constructor, so no partly
                            // converted list is ever stored.
                            throw ProtoException(8, false)
                        }
                        nullableType
                    } else {
                        type
                    }
                }
            }
            types
        }
    )

    override fun onUriSelected(uri: Uri) {
    }

    /**
     * Returns DETAIL_CALL whatever the target holds.
     */
    override fun getDetails(): PlaceDetailType {
        return PlaceDetailType.DETAIL_CALL
    }

    /**
     * This getter and the other place-track getters all read a DetailCallPhoneNumberTrackEvent
     * target. This one converts the channel type of the event's query to a PlaceSource.
     */
    override fun getHours(): PlaceSource {
        return CommonUtils.toChannelType((target as DetailCallPhoneNumberTrackEvent).placeDetailQuery.channelType)
    }

    /**
     * Returns the business type name derived from the event's place detail.
     */
    override fun getFormattedAddress(): String? {
        return CommonUtils.toBizTypeName((target as DetailCallPhoneNumberTrackEvent).placeDetail)
    }

    /**
     * Works only after the type-table constructor; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getResultItem(index: Int): ProtoBuf.Type {
        return (target as List<*>)[index] as ProtoBuf.Type
    }

    /**
     * A result, an error and a cancel all count down the same latch. Since its count is 1, the
     * first of them releases the waiters, and later calls have no effect.
     */
    override fun countDownOnResult(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun countDownOnError(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun countDownOnCancel() {
        (target as CountDownLatch).countDown()
    }

    /**
     * When hide is true, the back button is hidden. Otherwise its visibility comes from a boolean
     * resource in the header's context. If that context is null, the button is left as it is.
     */
    fun updateHomeButton(hide: Boolean) {
        val header = target as ContactDetailHeader
        if (hide) {
            header.getTitleBar().setBackButtonVisible(false)
        } else {
            val context = header.context
            if (context != null) {
                header.getTitleBar().setBackButtonVisible(context.resources.getBoolean(2131034125))
            }
        }
    }

    /**
     * Returns the category code of the event's place detail.
     */
    override fun getName(): String? {
        return CommonUtils.toCategoryCode((target as DetailCallPhoneNumberTrackEvent).placeDetail)
    }

    /**
     * Returns 0 unless every check passes. The feature must be supported and not set to
     * callprotect (compared ignoring case). The device must be outside emergency and ultra power
     * saving mode, and the provider package must be enabled. The privacy notice must be agreed but
     * the secure-call notice not. The notice must have been shown fewer than 2 times, and either
     * never or more than 864000000 ms ago. Only then are the time and count stored and 110
     * returned. For example, count 1 with time 0 stores now and count 2; the next call then
     * returns 0.
     */
    override fun checkRallaTorPrivacy(): Int {
        val modelSet = target as ModelSet
        val isSupportRallaTor = CscFeatureUtil.isSupportRallaTor(1)
        ValueLog.logBoolean("isSupportRallaTor : ", "HiyaPrivacyDialog", isSupportRallaTor)
        var result = 0
        val isCallProtect = if (isSupportRallaTor) {
            "callprotect".equals(CscFeatureUtil.getRallaTorCP(1), ignoreCase = true)
        } else {
            false
        }
        if (isSupportRallaTor && !isCallProtect) {
            // In emergency or ultra power saving mode the method only logs and returns 0.
            if (!EmergencyState.isEmergencyMode() && !(EmergencyState.powerModeManager as PowerModeManager).isUltraPowerSavingMode()) {
                if (!PackageState.isPackageEnabled(512, "com.samsung.android.smartcallprovider")) {
                    Logger.debug("HiyaPrivacyDialog", "rallaTorProvider not enabled")
                } else {
                    val systemSettings = (modelSet.getSettingModel() as SettingModel).store
                    // Both flags are read from system settings with a default of 0, so a missing
                    // key is passed to isOn as 0.
                    val isPrivacyNoticeAgree = SettingModel.isOn(
                        Settings.System.getInt(systemSettings.contentResolver, "smart_call_privacy_notice_agree", 0))
                    val isPrivacyNoticeSecureCallAgree = SettingModel.isOn(
                        Settings.System.getInt(systemSettings.contentResolver, "smart_call_privacy_notice_secure_call_agree", 0))
                    FlagLog.logTwoFlags("isPrivacyNoticeAgree - ", isPrivacyNoticeAgree,
                        ", isPrivacyNoticeSecureCallAgree - ", isPrivacyNoticeSecureCallAgree, "SettingModel")

                    if (isPrivacyNoticeAgree && !isPrivacyNoticeSecureCallAgree) {
                        val preferences = PreferenceStore(PreferenceWrapper(null))
                        // The first argument is the default, so a count that was never stored
                        // reads as 0.
                        val showingCount = preferences.getInt(0, "hiya_privacy_policy_showing_count")
                        TextLog.logNumber(showingCount, "hiyaPrivacyShowingCount : ", "HiyaPrivacyDialog")
                        if (showingCount < 2) {
                            val lastShowingTime = preferences.getLong(0L, "hiya_privacy_policy_last_showing_time")
                            Logger.info("HiyaPrivacyDialog", "lastShowingTime : $lastShowingTime")

                            val now = Date().time
                            // shown again only after ten days
                            if (lastShowingTime == 0L || lastShowingTime + 864000000L < now) {
                                preferences.putLong(now, "hiya_privacy_policy_last_showing_time")
                                preferences.putInt(showingCount + 1, "hiya_privacy_policy_showing_count")
                                result = 110
                            }
                        }
                    }
                }
            } else {
                Logger.debug("HiyaPrivacyDialog", "emergency mode")
            }
        }
        return result
    }

    /**
     * Builds a fetcher for the given asset path; the target plays no part in this.
     */
    override fun createAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(assetManager, path, 0)
    }

    /**
     * Passes this object as the loader's third argument; this object also implements
     * AssetFetcherFactory.
     */
    override fun createLoader(registry: LoaderRegistry): DataLoader {
        return AssetModelLoader(target as AssetManager, 0, this)
    }

    /**
     * Writes the stream into the cache directory under the temporary name that buildCacheFileName
     * gives for isTemp true. The copy runs in 1024-byte chunks until read returns -1. Both streams
     * are closed even when the copy throws. A file already at that path is overwritten.
     */
    @Throws(IOException::class)
    fun writeCacheFile(string: String, acrInputStream: InputStream, fileExtension: CacheFileExtension): File {
        val fileName = buildCacheFileName(string, fileExtension, true)
        val file = File(getNetworkCacheDir(), fileName)

        acrInputStream.use { inputStream ->
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(1024)
                var read = 0

                while (inputStream.read(buffer).also { read = it } != -1) {
                    fos.write(buffer, 0, read)
                }
                fos.flush()
            }
        }
        return file
    }

    /**
     * If a plain file sits at the directory's path, it is deleted so that the directory can be
     * created. The result of mkdirs is not checked.
     */
    fun getNetworkCacheDir(): File {
        val cacheDir = File((target as NetworkCacheOwner).appContext.cacheDir, "lottie_network_cache")
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * Returns the business id of the place detail.
     */
    override fun getPoiId(): String? {
        return (target as DetailCallPhoneNumberTrackEvent).placeDetail.businessId
    }

    /**
     * Converts the place detail's sponsor type to a ListingType.
     */
    override fun getCategory(): ListingType {
        return CommonUtils.toSponsorType((target as DetailCallPhoneNumberTrackEvent).placeDetail.sponsorType)
    }

    /**
     * Returns the place detail's display name.
     */
    override fun getPhone(): String? {
        return (target as DetailCallPhoneNumberTrackEvent).placeDetail.displayName
    }

    /**
     * Builds the query keyword from the event's query.
     */
    override fun getWebsite(): String? {
        return CommonUtils.toQueryKeyword((target as DetailCallPhoneNumberTrackEvent).placeDetailQuery)
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    /**
     * Releases the host's fragment when the lifecycle ends.
     */
    override fun onDestroy() {
        with (target as FragmentLifecycleHost) {
            fragment.release()
        }
    }

    /**
     * Clears data and owner so that a pooled entry keeps no references, then adds it at the tail
     * of the deque. The method locks on this object.
     */
    @Synchronized
    fun recycleObject(entry: ReusableEntry) {
        entry.data = null
        entry.owner = null
        (target as ArrayDeque<Any?>).offer(entry)
    }

    /**
     * A null value leaves the digest untouched, and the key bytes are skipped too. An Int adds the
     * key bytes and then its 4 big-endian bytes; for example, 1 adds 00 00 00 01.
     */
    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        (value as Int?)?.let {
            digest.update(keyBytes)
            val buffer = target as ByteBuffer
            // The buffer is shared, so it is locked. Its position is reset because putInt advances
            // it; without the reset, a second call would overflow the 4-byte buffer.
            synchronized(buffer) {
                (buffer as Buffer).position(0)
                digest.update(buffer.putInt(it).array())
            }
        }
    }

    /**
     * Takes the oldest launched request and finds its fragment by the request's who. The result is
     * delivered there with the request's code. If there is no request or no fragment, only a
     * warning is logged.
     */
    override fun onActivityResult(result: ActivityResult) {
        val fragmentManager = target as FragmentManager
        val request = fragmentManager.mLaunchedFragments.pollFirst()
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
        } else {
            val fragmentStore = fragmentManager.mFragmentStore
            val who = request.mWho
            val fragment = fragmentStore.findActiveFragment(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            } else {
                val resultCode = result.resultCode
                fragment.onActivityResult(request.mRequestCode, resultCode, result.data)
            }
        }
    }

    /**
     * For a nested class, resolves the outer class first, recursing once per nesting level. It
     * then looks the name up in the outer class's inner-class scope and returns null if no class
     * descriptor is found there. For a top-level class, it searches the first package fragment of
     * the parent package. A null name or a missing fragment gives null.
     */
    fun resolveDeclaringClass(classRef: JavaClassRef): ClassDescriptorRef? {
        val fqName = classRef.getFqName()
        val declaringClass = classRef.klass.declaringClass
        var descriptor: ClassDescriptorRef? = null
        val outerClass = if (declaringClass != null) {
            JavaClassRef(declaringClass)
        } else {
            null
        }

        if (outerClass != null) {
            val outerDescriptor = resolveDeclaringClass(outerClass)
            val innerScope = outerDescriptor?.getInnerClassesScope()
            val classifier = innerScope?.getContributedClassifier(classRef.getName(), LookupSource.FROM_JAVA_LOADER)
            return if (classifier is ClassDescriptorRef) classifier else descriptor
        }
        if (fqName == null) {
            return null
        }
        val parent = fqName.parent()
        val packageFragment = (target as PackageFragmentProvider).getPackageFragments(parent).firstOrNull() as JavaPackageFragment?
        if (packageFragment != null) {
            val javaScope = packageFragment.scope.javaScope
            descriptor = javaScope.findClassifierByJavaClass(classRef.getName(), classRef)
        }
        return descriptor
    }

    companion object {
        @JvmStatic
        fun buildCacheFileName(string: String, fileExtension: CacheFileExtension, isTemp: Boolean): String {
            var string = string
            // A temporary name places ".temp" directly before the extension.
            val extension = if (isTemp) ".temp${fileExtension.extension}" else fileExtension.extension
            val sanitized = string.replace("\\W+".toRegex(), "")

            if (sanitized.length > 242 - extension.length) {
                string = try {
                    val digest = MessageDigest.getInstance("MD5")
                    val bytes = digest.digest(sanitized.toByteArray())
                    val builder = StringBuilder()
                    var i = 0
                    while (i < bytes.size) {
                        builder.append(java.lang.String.format("%02x", bytes[i]))
                        i++
                    }
                    builder.toString()
                } catch (e: NoSuchAlgorithmException) {
                    sanitized.substring(0, 242 - extension.length)
                }
                return "lottie_cache_" + string + extension
            }
            return "lottie_cache_" + sanitized + extension
        }
    }

    /**
     * Acts only on a true result. It marks the tracker ready and sets its sender first, because
     * the flush below sends through tracker.sender. It then sends the queued events in queue order
     * and empties the queue.
     */
    override fun onResult(result: Any?) {
        if (result as Boolean) {
            with(target as InitRequest) {
                val trackerConfig = config as TrackerConfig
                val appContext = context as Context
                val tracker = EventTracker.getInstance(appContext, trackerConfig)
                val sender = EventSender(appContext)
                tracker.isReady = true
                tracker.sender = sender
                val pendingEvents = tracker.pendingStore as PendingEvents
                if (!(pendingEvents.queue as LinkedBlockingQueue<*>).isEmpty()) {
                    val queue = pendingEvents.queue as LinkedBlockingQueue<*>
                    for (event in queue) {
                        (tracker.sender as EventSender).send(event as TrackedEvent)
                    }
                    queue.clear()
                }
            }
        }
    }
}
