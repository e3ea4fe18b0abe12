package app.network

import errors.ProtoException

import loader.AssetFetcherFactory
import loader.AssetModelLoader
import loader.DataLoader
import loader.LoaderFactory
import app.widget.LoaderRegistry

import app.places.KtTrackEvent

import searchlist.SearchListFragment

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type as TypeProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeTable as TypeTableProto

import actionmenu.ActionMenuHost

import analytics.events.DetailCallPhoneNumberTrackEvent
import app.factory3.CommonUtils

import search.DetailPaneListener

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.MenuItem

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager

import com.samsung.android.contacts.ims.holder.FakedImsManagerHolder
import com.samsung.android.contacts.ims.holder.InstanceImsManagerHolder
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceAction as PlaceDetailType
import com.samsung.android.dialer.places.serviceclient.kt.data.ListingType
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceSource
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailHeader
import com.samsung.android.dialtacts.common.contactslist.util.ContactIdUtil
import com.samsung.android.dialtacts.common.contactslist.util.ContactSection
import com.samsung.android.dialtacts.util.CscFeatureUtil

import delegate.CompatDelegate

import app.ims.LifecycleListener

import animation.NetworkCacheOwner
import listeners.ResultListener
import calllog.CallLogListAdapter
import common.DeviceConfig
import common.EmergencyState
import app.Logger2 as Logger
import common.PackageState
import descriptors.ClassDescriptorRef
import contactdetail.presenter.ContactDetailPresenter
import events.TrackedEvent
import flaglog.FlagLog
import fragments.PackageFragmentProvider
import imsconfig.ImsConfig
import init.InitRequest
import javapackage.JavaPackageFragment
import lifecyclehost.FragmentLifecycleHost
import links.UriListener
import lookup.LookupSource
import app.calllog6.CallLogFragment as ToolbarMenuFragment
import app.phone.AppServices as ModelSet
import notice.NoticeCondition
import pending.PendingEvents
import app.place.model.PlaceDetailQuery as PlaceIdentifier
import place.PlaceItem
import pool.ReusableEntry
import power.PowerModeManager
import app.dialer.data.PreferenceModel as PreferenceStore
import app.contacts.prefs.PreferenceWrapper
import reflect.JavaClassRef
import sender.EventSender
import app.settings.SettingModel
import tasks.CompletionListener
import text.TextChecks
import textlog.TextLog
import app.ui.callback.ToolbarListener as ToolbarItemHandler
import tracker.EventTracker
import analyticsconfig.TrackerConfig
import valuelog.ValueLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue

import app.menu.MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuPresenter

import cachekey.DigestUpdater

/**
 * One adapter for many listener and factory interfaces. Each method casts target to the type it
 * needs, so an instance only supports the methods that match what it was built with; any other
 * call fails with ClassCastException.
 */
open class SearchTarget (
    @JvmField var target: Any?
): DetailPaneListener, LoaderFactory, AssetFetcherFactory, KtTrackEvent, LifecycleListener, DigestUpdater, NoticeCondition, ToolbarItemHandler, ResultListener, CompletionListener, MenuCallback, ActivityResultCallback<ActivityResult>, UriListener, MenuModel.Callback, MenuPresenter.Callback {

    /**
     * Builds the target for one use. 6 gives the 4-byte buffer used by updateDigest, 9 gives the
     * pool used by recycleObject, and 19 picks a real or faked holder by ImsConfig.isEnabled. Any
     * other kind gives a latch of count 1, which the first countDown releases; later calls change
     * nothing.
     */
    constructor(kind: Int) : this(
        when (kind) {
            6 -> ByteBuffer.allocate(4)
            9 -> ArrayDeque<Any?>(0)
            19 -> if (ImsConfig.isEnabled) InstanceImsManagerHolder() else FakedImsManagerHolder()
            else -> CountDownLatch(1)
        }
    )

    constructor(modelSet: ModelSet) : this(modelSet as Any)

    constructor(typeTable: TypeTableProto) : this(
        kotlin.run {
            var types: List<TypeProto> = typeTable.typeList
            // Without firstNullable the list is kept as is.
            if (typeTable.hasFirstNullable()) {
                val firstNullable = typeTable.firstNullable
                // types from firstNullable on are rebuilt as nullable
                types = types.mapIndexed { index, type ->
                    if (index >= firstNullable) {
                        val builder = TypeProto.newBuilder(type)
                        // setNullable also records that the field was set, so the copy carries it.
                        builder.setNullable(true)
                        val nullableType = builder.buildPartial()
                        // buildPartial skips the required-field check, so it is done here and
                        // fails the whole constructor.
                        if (!nullableType.isInitialized()) {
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

    constructor() : this(null as Any?)

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        // The result is the negation of the listener's answer. With no listener it is false.
        return (target as ActionMenuHost).menuItemClickListener?.let { it.onItemClick(item).not() } ?: false
    }

    override fun onMenuModeChange(menu: MenuModel) {
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        // Only the root menu is forwarded to the window callback; submenus are ignored. The menu
        // is always accepted.
        if (menu === menu.getRootMenu()) {
            with(target as CompatDelegate) {
                if (hasActionBar) {
                    val callback = window.callback
                    if (callback != null && !destroyed) {
                        // 108 is the action bar feature id
                        callback.onMenuOpened(108, menu)
                    }
                }
            }
        }
        return true
    }

    override fun onUriSelected(uri: Uri) {
    }

    override fun getDetails(): PlaceDetailType {
        return PlaceDetailType.DETAIL_CALL
    }

    override fun getHours(): PlaceSource {
        return CommonUtils.toChannelType((target as DetailCallPhoneNumberTrackEvent).placeDetailQuery.channelType)
    }

    override fun getFormattedAddress(): String? {
        return CommonUtils.toBizTypeName((target as DetailCallPhoneNumberTrackEvent).placeDetail)
    }

    fun getResultItem(index: Int): TypeProto {
        return (target as List<*>)[index] as TypeProto
    }

    override fun countDownOnResult(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun countDownOnError(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun countDownOnCancel() {
        (target as CountDownLatch).countDown()
    }

    override fun onIntentLaunch(intent: Intent) {
        Logger.info("BelveRoActivity", "setDetailIntent")
        val activity = target as BelveRoActivity
        activity.detailIntent = intent
        activity.detailFragmentTag = "contact_detail_fragment"
    }

    override fun onIntentResult(intent: Intent, contactId: Long) {
        Logger.info("BelveRoActivity", "showContactDetail")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "contact_detail_fragment")
        activity.detailFragmentTag = "contact_detail_fragment"
        activity.detailIntent = intent
        val data: Uri? = intent.data
        val isRearFragment = activity.belveRoPresenter.isDualScreenRearFragment()
        // Without data the intent and tag are stored, but no fragment is created or refreshed.
        if (data != null) {
            if (activity.contactDetailFragment == null) {
                activity.setupContactDetailFragment(null)
            }
            val detailFragment = activity.contactDetailFragment!!
            (detailFragment.presenter as ContactDetailPresenter).rearFragmentFlag.compareAndSet(!isRearFragment, isRearFragment)
            detailFragment.updateIntentState(intent)

            activity.contactDetailFragment!!.postDelayedAction(500L, isRearFragment)

            // Scrolls back to the top only when the same contact is shown again and its view
            // exists.
            if (activity.belveRoPresenter.getCurrentDetail().id == contactId) {
                val currentFragment = activity.contactDetailFragment!!
                if (currentFragment.view != null) {
                    currentFragment.scrollView!!.smoothScrollTo(0, 0)
                }
            }

            activity.refreshLayout(false)
            // In two-pane mode an expanded pane just shows the detail. Otherwise the detail is
            // hidden and the panes are rearranged.
            if (activity.isTwoPane()) {
                if (activity.isPaneExpanded) {
                    activity.twoPaneController!!.setDetailPaneVisibility(true)
                } else {
                    activity.setSearchFragmentVisible(false)
                    activity.twoPaneController!!.setTwoPaneVisibility(false, true)
                }
            }
        }
    }

    fun showCallHistory(intent: Intent) {
        Logger.info("BelveRoActivity", "showCallHistory")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "call_history_fragment")
        activity.detailFragmentTag = "call_history_fragment"
        activity.detailIntent = intent
        if (activity.callHistoryFragment == null) {
            activity.setupCallHistoryFragment()
        }
        // After a configuration change the fragment keeps its state and rear-fragment flag; only
        // the load is repeated.
        if (!intent.getBooleanExtra("EXTRA_CONFIGURATION_CHANGED", false)) {
            activity.callHistoryFragment!!.resetState()
            activity.callHistoryFragment!!.isRearFragment = activity.belveRoPresenter.isDualScreenRearFragment()
        }
        activity.callHistoryFragment!!.loadCallLog(intent)

        activity.refreshLayout(false)
        if (activity.isTwoPane()) {
            if (activity.isPaneExpanded) {
                activity.twoPaneController!!.setDetailPaneVisibility(true)
            } else {
                activity.setSearchFragmentVisible(false)
                activity.twoPaneController!!.setTwoPaneVisibility(false, true)
            }
        }
    }

    fun showPlaceDetail(intent: Intent) {
        Logger.info("BelveRoActivity", "showPlaceDetail")
        val activity = target as BelveRoActivity
        BelveRoActivity.setDetailFragment(activity, "place_detail_fragment")
        activity.detailFragmentTag = "place_detail_fragment"
        activity.detailIntent = intent

        // A new fragment loads on its own. An existing one is cleared and reloaded with the
        // identifier from the stored intent, which may be null.
        if (activity.placeDetailFragment == null) {
            activity.createPlaceDetailFragment()
        } else {
            Logger.info("BelveRoActivity", "change query data only")
            val placeFragment = activity.placeDetailFragment!!
            placeFragment.isTwoPane = activity.isTwoPane()
            placeFragment.clearDetail()
            val currentFragment = activity.placeDetailFragment!!
            val detailIntent = activity.detailIntent
            if (detailIntent != null) {
                currentFragment.placeDetail = null
                val placeIdentifier = detailIntent.getSerializableExtra("place_identifier") as PlaceIdentifier?
                currentFragment.presenter?.setQuery(placeIdentifier)
                currentFragment.presenter?.loadPlaceData()
            }
        }

        activity.refreshLayout(false)
        if (activity.isTwoPane()) {
            if (activity.isPaneExpanded) {
                activity.twoPaneController!!.setDetailPaneVisibility(true)
            } else {
                activity.setSearchFragmentVisible(false)
                activity.twoPaneController!!.setTwoPaneVisibility(false, true)
            }
        }
    }

    /**
     * Swipe needs the setting on, no rear fragment, offset >= 0 and a non-header row. Then type 1
     * is enabled unless expanded, type 5 is disabled for an empty name or the options row, type 6
     * is disabled, and other types are enabled. Types 0 and 3 fall through to the reserved-id
     * check.
     */
    fun isSweepActionEnabled(position: Int): Boolean {
        val presenter = (target as SearchListFragment).presenter
        val offset = presenter.getOffset(position)
        val section = presenter.getSection(position)
        val dataType = presenter.getDataType(section)
        // Stays -1 if the contact id lookup throws.
        var contactId = -1L
        if (dataType == 0 || dataType == 3) {
            val contactSection = (presenter.getSections() as ArrayList<*>)[section] as ContactSection
            try {
                contactId = contactSection.getContactId(offset)
            } catch (e: Throwable) {
                TextLog.logPrefixed("contact id is null ", e.message, "BelveRoPresenter")
            }
        }
        val models = presenter.searchModels
        val isRearFragment = presenter.isDualScreenRearFragment()
        val isHeader = presenter.isSectionHeader(section, offset)
        val viewManager = presenter.fragment.getViewManager
        // The call log item is looked up by offset for every data type. Only type 1 uses
        // isExpanded.
        val callLogItem = (viewManager.getListController().adapter as CallLogListAdapter).getCallLogItem(offset)
        var enabled = false
        val isExpanded = if (callLogItem == null) false else callLogItem.isExpanded
        if ((models.modelSet.settingModel as SettingModel).isSwipeToCall() && !isRearFragment && offset >= 0 && !isHeader) {
            if (dataType != 0) {
                if (dataType == 1) {
                    if (isExpanded) {
                        ValueLog.logInt(offset, "isCallLogExpanded(offset) : ",
                            "BelveRoPresenter.BelveRoSweepActionPresenterHelper")
                        return enabled
                    }
                    return true
                }
                if (dataType != 3) {
                    if (dataType == 5) {
                        val displayName = ((presenter.getPlaceController().listModel.places as List<*>)[offset] as PlaceItem).displayName
                        if (TextChecks.isEmptyText(displayName) || "location_and_search_options" == displayName) {
                            enabled = true
                        }
                        return !enabled
                    }
                    if (dataType == 6) {
                        Logger.warn("BelveRoPresenter.BelveRoSweepActionPresenterHelper",
                            "isSweepActionEnabled, dataType6")
                        return enabled
                    }
                    return true
                }
            }
            enabled = !ContactIdUtil.isReservedId(contactId)
        }
        return enabled
    }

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

    fun deleteDetail() {
        Logger.info("BelveRoActivity", "onDeleteDetail")
        val activity = target as BelveRoActivity
        activity.detailIntent = null
        // This tag marks that no detail is shown.
        activity.detailFragmentTag = "invalid_detail_fragment"

        // In split mode the list pane is shown and the method returns early. The result list is
        // refreshed on both paths.
        if (DeviceConfig.supportsTwoPane()) {
            val controller = activity.twoPaneController!!
            if (controller.isDetailOnly()) {
                activity.setSearchFragmentVisible(true)
                activity.setDetailPaneVisibility(false, false)
                activity.belveRoPresenter.getResultList().refresh()

                activity.twoPaneController!!.setTwoPaneVisibility(true, false)
                return
            }
        }
        activity.setDetailPaneVisibility(false, false)
        activity.belveRoPresenter.getResultList().refresh()
    }

    override fun getName(): String? {
        return CommonUtils.toCategoryCode((target as DetailCallPhoneNumberTrackEvent).placeDetail)
    }

    /**
     * Returns 110 when the notice is due and 0 otherwise. The count and time are saved before
     * returning, so the next call sees this showing.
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
            // Nothing is shown in emergency or ultra power saving mode.
            if (!EmergencyState.isEmergencyMode() && !(EmergencyState.powerModeManager as PowerModeManager).isUltraPowerSavingMode()) {
                if (!PackageState.isPackageEnabled(512, "com.samsung.android.smartcallprovider")) {
                    Logger.debug("HiyaPrivacyDialog", "rallaTorProvider not enabled")
                } else {
                    val systemSettings = (modelSet.getSettingModel() as SettingModel).store
                    val isPrivacyNoticeAgree = SettingModel.isOn(
                        Settings.System.getInt(systemSettings.contentResolver, "smart_call_privacy_notice_agree", 0))
                    val isPrivacyNoticeSecureCallAgree = SettingModel.isOn(
                        Settings.System.getInt(systemSettings.contentResolver, "smart_call_privacy_notice_secure_call_agree", 0))
                    FlagLog.logTwoFlags("isPrivacyNoticeAgree - ", isPrivacyNoticeAgree,
                        ", isPrivacyNoticeSecureCallAgree - ", isPrivacyNoticeSecureCallAgree, "SettingModel")

                    if (isPrivacyNoticeAgree && !isPrivacyNoticeSecureCallAgree) {
                        val preferences = PreferenceStore(PreferenceWrapper(null))
                        val showingCount = preferences.getInt(0, "hiya_privacy_policy_showing_count")
                        TextLog.logNumber(showingCount, "hiyaPrivacyShowingCount : ", "HiyaPrivacyDialog")
                        // Shown at most twice. After the second showing the count is 2, and the
                        // check fails from then on.
                        if (showingCount < 2) {
                            val lastShowingTime = preferences.getLong(0L, "hiya_privacy_policy_last_showing_time")
                            Logger.info("HiyaPrivacyDialog", "lastShowingTime : $lastShowingTime")

                            // A stored time of 0 means never shown, so it shows at once. After a
                            // showing at time T, the next one needs now > T + 864,000,000 ms.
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
     * For a submenu, the panel of its root menu is looked up. The panel gets onPanelClosed and is
     * always closed fully. A root menu closes according to allMenusAreClosing.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        val rootMenu = menu.getRootMenu()
        val isSubMenu = rootMenu !== menu
        val closingMenu: MenuModel = if (isSubMenu) rootMenu else menu

        val panel = with(target as CompatDelegate) {
            panels?.firstOrNull { it != null && it.menu === closingMenu }
        }

        panel?.also {
            if (isSubMenu) {
                with(target as CompatDelegate) {
                    callOnPanelClosed(it.featureId, it, rootMenu)
                    closePanel(it, true)
                }
            } else {
                with(target as CompatDelegate) {
                    closePanel(it, allMenusAreClosing)
                }
            }
        }
    }

    override fun createAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(assetManager, path, 0)
    }

    override fun createLoader(registry: LoaderRegistry): DataLoader {
        return AssetModelLoader(target as AssetManager, 0, this)
    }

    fun putBooleanPref(key: String, value: Boolean) {
        (target as SharedPreferences.Editor).putBoolean(key, value)
    }

    fun applyEditor() {
        (target as SharedPreferences.Editor).apply()
    }

    fun putLongPref(value: Long, key: String) {
        (target as SharedPreferences.Editor).putLong(key, value)
    }

    fun putIntPref(value: Int, key: String) {
        (target as SharedPreferences.Editor).putInt(key, value)
    }

    /**
     * The name carries the temp suffix. An existing file with that name is truncated and
     * overwritten, and both streams are closed even on failure.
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

    fun getNetworkCacheDir(): File {
        val cacheDir = File((target as NetworkCacheOwner).appContext.cacheDir, "lottie_network_cache")
        // A plain file at the cache path would block mkdirs, so it is removed first.
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    override fun onDone() {
        deleteDetail()
    }

    override fun onBackToList() {
        (target as BelveRoActivity).showSearchList()
    }

    override fun onToolbarItemClick(itemId: Int, toolbar: Toolbar): Boolean {
        return (target as ToolbarMenuFragment).onToolbarItemClicked(itemId, toolbar)
    }

    override fun getPoiId(): String? {
        return (target as DetailCallPhoneNumberTrackEvent).placeDetail.businessId
    }

    override fun getCategory(): ListingType {
        return CommonUtils.toSponsorType((target as DetailCallPhoneNumberTrackEvent).placeDetail.sponsorType)
    }

    override fun getPhone(): String? {
        return (target as DetailCallPhoneNumberTrackEvent).placeDetail.displayName
    }

    override fun getWebsite(): String? {
        return CommonUtils.toQueryKeyword((target as DetailCallPhoneNumberTrackEvent).placeDetailQuery)
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onDestroy() {
        with (target as FragmentLifecycleHost) {
            fragment.release()
        }
    }

    override fun onDismiss() {
        // Drops the held object. Later calls that cast target fail.
        target = null
    }

    @Synchronized
    fun recycleObject(entry: ReusableEntry) {
        // Cleared so a pooled entry keeps no references while idle. The lock is this instance,
        // which guards the non-thread-safe deque.
        entry.data = null
        entry.owner = null
        (target as ArrayDeque<Any?>).offer(entry)
    }

    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        (value as Int?)?.let {
            digest.update(keyBytes)
            val buffer = target as ByteBuffer
            // The one 4-byte buffer is shared, so access is locked. Position is reset to 0 first;
            // without it a second putInt would overflow.
            synchronized(buffer) {
                (buffer as Buffer).position(0)
                digest.update(buffer.putInt(it).array())
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        val fragmentManager = target as FragmentManager
        // Results are matched to launches in first-in, first-out order. A result with no pending
        // request, or for a fragment no longer active, is only logged.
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

    fun resolveDeclaringClass(classRef: JavaClassRef): ClassDescriptorRef? {
        val fqName = classRef.getFqName()
        val declaringClass = classRef.klass.declaringClass
        var descriptor: ClassDescriptorRef? = null
        val outerClass = if (declaringClass != null) {
            JavaClassRef(declaringClass)
        } else {
            null
        }

        // A nested class resolves only through its outer class's inner scope. If that fails the
        // result is null, with no package lookup.
        if (outerClass != null) {
            val outerDescriptor = resolveDeclaringClass(outerClass)
            val innerScope = outerDescriptor?.getInnerClassesScope()
            val classifier = innerScope?.getContributedClassifier(classRef.getName(), LookupSource.FROM_JAVA_LOADER)
            return if (classifier is ClassDescriptorRef) classifier else descriptor
        }
        // A class with no fully qualified name cannot be found by package.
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
            // With isTemp and an extension ".json", the suffix is ".temp.json", 10 characters.
            val extension = if (isTemp) ".temp${fileExtension.extension}" else fileExtension.extension
            // All non-word characters are dropped: "a/b-c.json" becomes "abcjson".
            val sanitized = string.replace("\\W+".toRegex(), "")

            // The name part may use at most 242 minus the suffix length, 232 for a 10-character
            // suffix. With the 13-character prefix a name stays within 255 characters.
            if (sanitized.length > 242 - extension.length) {
                string = try {
                    val digest = MessageDigest.getInstance("MD5")
                    val bytes = digest.digest(sanitized.toByteArray())
                    val builder = StringBuilder()
                    var i = 0
                    while (i < bytes.size) {
                        // %02x on a byte prints it unsigned, so -1 gives "ff" and each of the 16
                        // digest bytes adds exactly two characters, 32 in all.
                        builder.append(java.lang.String.format("%02x", bytes[i]))
                        i++
                    }
                    builder.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5 the name is cut to the allowed length instead. Two long names
                    // sharing that start then map to the same file.
                    sanitized.substring(0, 242 - extension.length)
                }
                return "lottie_cache_" + string + extension
            }
            return "lottie_cache_" + sanitized + extension
        }
    }

    override fun onResult(result: Any?) {
        // Nothing happens on a false result. The tracker becomes ready with a sender before queued
        // events are sent, and the queue is cleared afterwards.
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
