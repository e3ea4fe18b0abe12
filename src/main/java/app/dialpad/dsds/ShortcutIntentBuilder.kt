/*
 * Builds home-screen shortcut intents and pinned shortcuts for call, message, email and contact
 * actions, and it can also show or hide a keypad button; the same seven untyped fields serve each
 * role. The four-argument constructor fills them with a listener, a shortcut model, a number
 * converter, shared shortcut parts, a lazy ShortcutManager and two batch lists. The no-argument
 * constructor leaves them all null, so callers assign views through the alias properties.
 * createPhoneNumberEdgeShortcut and createByShortcutInfo both end by handing an Intent to the
 * OnCreateShortcutListener. createByShortcutInfo can also hold back updates until as many
 * shortcuts have arrived as are pinned.
 */
package app.dialpad.dsds

import android.accounts.Account
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.telephony.TelephonyModel as VoiceCapability
import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.common.StatisticLogger as EventLogger
import icon.ShortcutIconUtils
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import app.telephony.TelephonyModel as MessagingConfig
import shortcut.ShortcutModel
import app.dialer.presenter.DialpadPresenter as NavigationPresenter
import app.dialpad2.CallBundle as ConvertOptions
import app.dialpad2.CallModel as RoamingNumberConverter
import photo.ContactPhotoUtils
import shortcut.OnCreateShortcutListener
import app.device2.DeviceCapabilityModel as TelephonyState

/**
 * The fields of this class are shared by several roles; what each one holds depends on the
 * constructor that was used.
 */
@Suppress("UNCHECKED_CAST")
class ShortcutIntentBuilder {
    /**
     * Shortcut role: the OnCreateShortcutListener that receives every built intent. View role: the
     * Context that setKeypadButtonVisible reads strings from.
     */
    @JvmField
    var listener: Any? = null
    /**
     * Shortcut role: the ShortcutModel. View role: the NavigationPresenter whose accessibility
     * state chooses between a content description and a tooltip.
     */
    @JvmField
    var shortcutModel: Any? = null
    /**
     * Holds the converter that createPhoneNumberEdgeShortcut uses to rewrite the number before it
     * builds any URI.
     */
    @JvmField
    var roamingNumberCache: Any? = null
    /**
     * Holds the shared-parts object built in the shortcut constructor; container and containerView
     * both read this field.
     */
    @JvmField
    var resolver: Any? = null
    /**
     * Shortcut role: a Lazy whose value getShortcutManager unwraps. View role: the keypad button
     * FrameLayout.
     */
    @JvmField
    var shortcutManager: Any? = null
    /**
     * Shortcut role: ShortcutInfo objects collected for a batch update, guarded by the instance
     * lock. View role: the background FrameLayout.
     */
    @JvmField
    var pendingShortcuts: Any? = null
    /**
     * Ids of collected shortcuts whose actionCode fails isSupportedWidget; they are disabled in
     * the same flush as the batch update.
     */
    @JvmField
    var disableShortcutIds: Any? = null

    // Carrier matching view role (the no-argument constructor; the keypad's
    // DialpadCarrierMatchingViewManager): the same seven fields under the names its callers use.
    var context: Any?
        get() = listener
        set(value) { listener = value }
    var presenter: Any?
        get() = shortcutModel
        set(value) { shortcutModel = value }
    var content: Any?
        get() = roamingNumberCache
        set(value) { roamingNumberCache = value }
    var container: Any?
        get() = resolver
        set(value) { resolver = value }
    /**
     * Read-only view of the same field as container, so a value set through container is returned
     * here.
     */
    val containerView: Any?
        get() = resolver
    var label: Any?
        get() = shortcutManager
        set(value) { shortcutManager = value }
    var auxiliary: Any?
        get() = pendingShortcuts
        set(value) { pendingShortcuts = value }
    var action: Any?
        get() = disableShortcutIds
        set(value) { disableShortcutIds = value }

    /**
     * Sets up the shortcut role; the roaming converter may be passed as null, but
     * createPhoneNumberEdgeShortcut casts it to use it.
     */
    constructor(mListener: OnCreateShortcutListener, shortcutModel: ShortcutModel, roamingNumberConverter: RoamingNumberConverter?) {
        listener = mListener
        this.shortcutModel = shortcutModel
        roamingNumberCache = roamingNumberConverter
        // The parts every shortcut built here shares (app.shortcut.ShortcutIntentBuilder reads
        // them): a the app context, b the hash-id source, d the disabled text, o_3 the lazy
        // "video call not available" text.
        resolver = androidx.lifecycle.b1_2().also {
            val context = Logger2.getContext()
            it.a = context
            it.b = shortcutModel
            it.d = context.getString(if (app.common.DeviceSpec.getInstance().isTablet) R.string.widget_disable_from_tablet else R.string.widget_disable_from_phone)
            it.o_3 = lazy(shortcut.LazyInitializer(it, 1))
        }
        // The ShortcutManager service is looked up only on the first getShortcutManager call, not
        // at construction.
        shortcutManager = lazy {
            Logger2.getContext().getSystemService(ShortcutManager::class.java)
        }
        // Both batch lists start empty and are filled only by createByShortcutInfo when isUpdate
        // is false.
        pendingShortcuts = ArrayList<ShortcutInfo>()
        disableShortcutIds = ArrayList<String>()
    }

    /**
     * Leaves every field null; setKeypadButtonVisible throws UninitializedPropertyAccessException
     * until the button and background views are assigned.
     */
    constructor()

    companion object {
        private const val TAG = "ShortcutIntentBuilder"

        @JvmStatic
        fun createPhoneNumberEdgeShortcut(
            builder: ShortcutIntentBuilder,
            uri: Uri?,
            customName: String?,
            iconByteArray: ByteArray?,
            phoneNumber: String?,
            action: String,
            profile: Long
        ) {
            // The large icon comes from the contact photo bytes; the profile and custom name are
            // passed along to the photo helper.
            val iconBitmapDrawable = ContactPhotoUtils.getPhotoDrawable(iconByteArray, profile, customName)
            Logger2.debug(TAG, "createPhoneNumberEdgeShortcutIntent shortcutAction : $action")
            // With reformatNumber set, the converter may return a rewritten number; if the result
            // equals the input, only the info log is skipped.
            val options = ConvertOptions()
            options.reformatNumber = true
            val roamingNumber = (builder.roamingNumberCache as RoamingNumberConverter).convertToKorRoamingNumber(phoneNumber, options)
            if (roamingNumber != phoneNumber) {
                Logger2.info(TAG, "convertToRoamingNumber true")
            }
            var callIntent: Intent? = null
            // Both call actions get a tel: URI. The caller-ID feature flag is checked first, so
            // when both flags are on, only call_from_sec is added.
            if (Intent.ACTION_CALL == action || "android.intent.action.CALL_PRIVILEGED" == action) {
                val callUri = Uri.fromParts("tel", roamingNumber, null)
                callIntent = Intent(action, callUri).apply {
                    if (CscFeatureUtil.getEnableCallerIDSearch4Korea()) {
                        putExtra("call_from_sec", true)
                    } else if (CscFeatureUtil.getEnableAssistDialing()) {
                        putExtra("origin", "from_contact")
                    }
                }
            } else if (Intent.ACTION_SENDTO == action) {
                val smsUri = Uri.fromParts("smsto", roamingNumber, null)
                callIntent = Intent(action, smsUri)
            } else if ("mailto" == action) {
                val emailUri = Uri.fromParts("mailto", roamingNumber, null)
                callIntent = Intent("com.samsung.android.email.provider.executable.SENDTO", emailUri)
            }
            // Any other action gets an empty inner Intent, so the listener is still called.
            if (callIntent == null) {
                callIntent = Intent()
            }
            // This assignment replaces the flags instead of adding to them.
            callIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            var bitmap = ShortcutIconUtils.generateBitmap(iconBitmapDrawable)
            // Keeps the longer side at most 150 px without upscaling. For example, 300x200 gives
            // scale min(0.5, 0.75) = 0.5 and becomes 150x100, while 100x80 gives scale 1.5 and is
            // left as it is.
            val maxSize = 150f
            val scale = Math.min(maxSize / bitmap.width, maxSize / bitmap.height)
            if (scale < 1.0f) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt(),
                    (bitmap.height * scale).toInt(),
                    true
                )
            }

            val context = Logger2.getContext()
            // A missing package falls back to a bundled drawable. An OutOfMemoryError is logged
            // and rethrown, so no shortcut is delivered.
            var applicationIcon: Drawable? = try {
                context.packageManager.getApplicationIcon("com.samsung.android.dialer")
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } catch (e: OutOfMemoryError) {
                Logger2.debug(
                    "ShortcutIconUtils",
                    "OutOfMemoryError caught @ getPackageManager().getApplicationIcon and throw $e"
                )
                throw e
            }
            if (applicationIcon == null) {
                applicationIcon = context.resources.getDrawable(2131755009, null)
            }
            val appDialerBitmap = ShortcutIconUtils.generateBitmap(applicationIcon!!)
            // The wrapper carries the inner intent, name and icon as extras. Only call actions get
            // the small dialer badge, only mailto gets an explicit composer component, and SENDTO
            // gets neither.
            val shortcutIntent = Intent().apply {
                putExtra("com.samsung.android.execute.extra.INTENT", callIntent)
                putExtra("com.samsung.android.execute.extra.NAME", customName)
                putExtra("com.samsung.android.execute.extra.ICON", bitmap)
                if (Intent.ACTION_CALL == action || "android.intent.action.CALL_PRIVILEGED" == action) {
                    putExtra("com.samsung.android.execute.extra.SMALLICON", appDialerBitmap)
                } else if ("mailto" == action) {
                    setClassName(
                        "com.samsung.android.email.provider",
                        "com.samsung.android.email.composer.activity.MessageCompose"
                    )
                }
            }
            (builder.listener as OnCreateShortcutListener).onCreateShortcut(uri, shortcutIntent)
        }

        @JvmStatic
        fun isSupportedWidget(actionCode: Int): Boolean {
            // Only 110, 120 and 125 map to named types. Any other code, including 0 from a missing
            // extra, is treated as "message".
            val type = when (actionCode) {
                110 -> "contact"
                120 -> "call"
                125 -> "video_call"
                else -> "message"
            }
            val isVoiceCapable = (app.phone.AppServices.shared.getTelephonyModel() as VoiceCapability).isVoiceCapable()
            val hasTelephony = !(app.phone.AppServices.shared.getDeviceCapabilityModel() as TelephonyState).hasTelephonyFeature()
            // Call and video call share this one flag.
            val isCallSupported = hasTelephony || isVoiceCapable
            // Message support needs messaging enabled and either SMS or voice capability; when
            // messaging is disabled, the SMS check never runs.
            val isMessageSupported = Logger2.isMessagingEnabled() &&
                ((com.bumptech.glide.c_2.m() as MessagingConfig).isSmsCapable() || isVoiceCapable)
            // "contact" is always reported as supported.
            return when (type) {
                "message" -> isMessageSupported
                "call" -> isCallSupported
                "video_call" -> isCallSupported
                else -> true
            }
        }

        @JvmStatic
        fun insertWidgetActionLog(position: Int, type: String) {
            // Types other than the three listed send one fixed event and return, so position is
            // ignored for them.
            val eventId = when (type) {
                "message" -> "5153"
                "call" -> "8326"
                "video_call" -> "5159"
                else -> {
                    EventLogger.sendLog("501", "5165")
                    return
                }
            }
            // Only "call" reaches the detail branch, because the other two ids are the ones for
            // message and video_call.
            if (eventId != "5153" && eventId != "5159") {
                // Positions 1 and 2 are swapped, 3 to 8 map to themselves, and anything else,
                // including 0 or 9, becomes "9".
                val detail = when (position) {
                    1 -> "2"
                    2 -> "1"
                    3 -> "3"
                    4 -> "4"
                    5 -> "5"
                    6 -> "6"
                    7 -> "7"
                    8 -> "8"
                    else -> "9"
                }
                EventLogger.sendLogWithDetail("816", eventId, detail)
            } else {
                EventLogger.sendLog("501", eventId)
            }
        }
    }

    /**
     * Create shortcut by using ShortcutInfo
     * @param shortcutInfo the ShortcutInfo for creating shortcut
     * @param isUpdate update the shortcut right away instead of collecting it for a batch update
     * @param requestPin request pinning of the shortcut with a broadcast result intent
     * */
    fun createByShortcutInfo(
        shortcutInfo: ShortcutInfo,
        uri: Uri?,
        shortcutId: String?,
        isUpdate: Boolean,
        requestPin: Boolean
    ) {
        Logger2.info(TAG, "createByShortcutInfo - Uri : $uri ShortcutInfo : $shortcutInfo shortcutId : $shortcutId")
        // A null shortcutId skips both update paths, so only the pin or result-intent step below
        // runs.
        if (shortcutId != null) {
            // An immediate update sends a one-item list and does not touch the batch lists.
            if (isUpdate) {
                val shortcuts = ArrayList<ShortcutInfo>().apply {
                    add(shortcutInfo)
                }
                Logger2.secureInfo(TAG, "updateShortcut extras : ${shortcutInfo.extras} shortcutInfo : $shortcutInfo")
                getShortcutManager().updateShortcuts(shortcuts)
            } else {
                // Locks on the instance because both lists persist across calls and are read and
                // cleared together.
                synchronized(this@ShortcutIntentBuilder) {
                    val updateList = pendingShortcuts as ArrayList<ShortcutInfo>
                    val disableList = disableShortcutIds as ArrayList<String>
                    updateList.add(shortcutInfo)
                    // The extras must be present here; the !! throws on a ShortcutInfo without
                    // them.
                    val extras = shortcutInfo.extras!!
                    val shortcutAction = extras.getString("shortcutAction")
                    // A missing actionCode reads as 0, which isSupportedWidget treats as message.
                    val actionCode = extras.getInt("actionCode")
                    val id = shortcutInfo.id
                    if (!isSupportedWidget(actionCode)) {
                        Logger2.info(
                            TAG,
                            "isUnSupportedWidget shortcutId : $id actionCode : $actionCode shortcutAction : $shortcutAction"
                        )
                        // An unsupported shortcut stays in the update list as well, so it is both
                        // updated and disabled.
                        disableList.add(shortcutInfo.id)
                    }
                    // Flushes once the collected count equals the pinned count; with 3 pinned
                    // shortcuts, the third call sends all three and clears both lists for the next
                    // round.
                    if (updateList.size == getShortcutManager().pinnedShortcuts.size) {
                        Logger2.info(TAG, "updateList is already size : ${updateList.size}")
                        Logger2.secureInfo(TAG, "updateShortcuts ${updateList.size} items")
                        getShortcutManager().updateShortcuts(updateList)
                        getShortcutManager().disableShortcuts(disableList)
                        updateList.clear()
                        disableList.clear()
                    }
                }
            }
        }
        // The result intent is wrapped in a broadcast PendingIntent with request code 0 and
        // FLAG_UPDATE_CURRENT, so repeated pin requests reuse one PendingIntent with the newest
        // extras.
        if (requestPin) {
            val callWidgetIntent = getShortcutManager().createShortcutResultIntent(shortcutInfo)
            val callIntentSender = PendingIntent.getBroadcast(
                Logger2.getContext(),
                0,
                callWidgetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ).intentSender
            getShortcutManager().requestPinShortcut(shortcutInfo, callIntentSender)
        } else {
            // If creating the result intent throws, the value is null and the listener is not
            // called.
            val callWidgetIntent = runCatching {
                getShortcutManager().createShortcutResultIntent(shortcutInfo)
            }.getOrNull()
            callWidgetIntent?.let {
                val intent = shortcutInfo.intent
                // Without an inner intent, the listener still receives the bare result intent,
                // with no icon, name or target added.
                if (intent != null) {
                    val launcherApps = Logger2.getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                    // The icon is rendered at the stable device density rather than the current
                    // display density.
                    val bitmap = ShortcutIconUtils.generateBitmap(
                        launcherApps.getShortcutIconDrawable(shortcutInfo, DisplayMetrics.DENSITY_DEVICE_STABLE)
                    )
                    it.putExtra("android.intent.extra.shortcut.ICON", bitmap)
                    val extras = shortcutInfo.extras
                    if (extras != null && extras.containsKey("displayName")) {
                        it.putExtra("android.intent.extra.shortcut.NAME", extras.get("displayName") as String?)
                    }
                    if (extras != null && extras.containsKey("shortcut-type")) {
                        it.putExtra("shortcut-type", extras.getString("shortcut-type"))
                    }
                    // The target is rebuilt from only the action and data of the shortcut's
                    // intent, so its other extras and component are not carried over.
                    val targetIntent = Intent(intent.action, intent.data).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        putExtra("shortcut.ICON_WITHOUT_TRAY", true)
                        putExtra("android.provider.extra.MODE", 4)
                        putExtra("android.provider.extra.EXCLUDE_MIMES", null as Array<String>?)
                        putExtra("is_easyfavoriteswidget", true)
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.Contact")
                    }
                    it.putExtra("android.intent.extra.shortcut.INTENT", targetIntent)
                }
                (listener as OnCreateShortcutListener).onCreateShortcut(uri, it)
            }
        }
    }

    /**
     * Valid only in the shortcut role, where the field holds the Lazy set by the constructor; the
     * first call performs the service lookup.
     */
    fun getShortcutManager(): ShortcutManager = (shortcutManager as Lazy<*>).value as ShortcutManager

    /**
     * View role only: the field used as shortcutManager must be the button, pendingShortcuts the
     * background, listener a Context and shortcutModel the presenter.
     */
    fun setKeypadButtonVisible(active: Boolean) {
        if (active) {
            ((shortcutManager as FrameLayout?) ?: throw UninitializedPropertyAccessException(
                "lateinit property showMeTheKeypadButtonView has not been initialized"
            )).apply {
                visibility = View.VISIBLE
            }
            val context = listener as Context
            val resources = context.resources
            val string = resources.getString(
                R.string.NAV_unselcted_keypad_tts,
                context.resources.getString(R.string.NAV_menu_keypad_tab)
            )
            // With accessibility on, the background gets a spoken description built from the
            // keypad tab name; otherwise it gets that name as a tooltip.
            if ((shortcutModel as NavigationPresenter).accessibility.getState().isEnabled()) {
                ((pendingShortcuts as FrameLayout?) ?: throw UninitializedPropertyAccessException(
                    "lateinit property background has not been initialized"
                )).apply {
                    contentDescription = string
                }
            } else {
                ((pendingShortcuts as FrameLayout?) ?: throw UninitializedPropertyAccessException(
                    "lateinit property background has not been initialized"
                )).apply {
                    tooltipText = context.resources.getString(R.string.NAV_menu_keypad_tab)
                }
            }
        } else {
            ((shortcutManager as FrameLayout?) ?: throw UninitializedPropertyAccessException(
                "lateinit property showMeTheKeypadButtonView has not been initialized"
            )).apply {
                // Hiding touches only the button; the description or tooltip set earlier stays on
                // the background.
                visibility = View.GONE
            }
        }
    }
}
