package app.dialpad.dsds

import Oh.l_2
import Oh.m_2
import app.value.r_2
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
import capability.VoiceCapability
import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as DialerUtils
import app.common.StatisticLogger as EventLogger
import common.FeatureConfig
import icon.ShortcutIconUtils
import invocation.InvokeFunctionLambda
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import lambdas.IndexedLambda
import app.telephony.TelephonyModel as MessagingConfig
import shortcut.ShortcutModel
import navigation.NavigationPresenter
import app.dialpad2.CallBundle as ConvertOptions
import app.dialpad2.CallModel as RoamingNumberConverter
import photo.ContactPhotoUtils
import shortcut.OnCreateShortcutListener
import telephony.TelephonyState
import descriptors.N_2
import descriptors.O

/**
 * The fields of this class are shared by several roles; what each one holds depends on the
 * constructor that was used.
 */
@Suppress("UNCHECKED_CAST")
class ShortcutIntentBuilder : l_2 {
    @JvmField
    var listener: Any? = null
    @JvmField
    var shortcutModel: Any? = null
    @JvmField
    var roamingNumberCache: Any? = null
    @JvmField
    var resolver: Any? = null
    @JvmField
    var shortcutManager: Any? = null
    @JvmField
    var pendingShortcuts: Any? = null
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
     * A null scope collection becomes an empty set. roamingNumberCache then holds an unmodifiable
     * view of a separate copy of those scopes.
     */
    constructor(account: Account?, scopes: B.g_2<*>?, realClientPackageName: String?, realClientClassName: String?) {
        val signInOptions = B3.a_2.b
        listener = account
        val scopeSet: Set<*> = if (scopes == null) {
            Collections.emptySet<Any>()
        } else {
            Collections.unmodifiableSet(scopes)
        }
        shortcutModel = scopeSet
        val optionalApiSettings = Collections.emptyMap<Any, Any>()
        resolver = realClientPackageName
        shortcutManager = realClientClassName
        pendingShortcuts = signInOptions
        val requiredScopes = HashSet<Any?>(scopeSet)
        if (optionalApiSettings.values.iterator().hasNext()) {
            throw NullPointerException()
        }
        roamingNumberCache = Collections.unmodifiableSet(requiredScopes)
    }

    /**
     * Coroutine role: shortcutModel holds the main context, roamingNumberCache the invoker,
     * resolver the inventory, and pendingShortcuts the worker scope.
     */
    constructor(
        context: Context,
        workerCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        appFunctionInvoker: AggregateAppFunctionInvoker,
        appFunctionInventory: AggregateAppFunctionInventory
    ) {
        shortcutModel = mainCoroutineContext
        roamingNumberCache = appFunctionInvoker
        resolver = appFunctionInventory
        // A SupervisorJob keeps one failed child coroutine from cancelling its siblings. cancel()
        // stops the whole worker scope through it.
        val job = SupervisorJob()
        shortcutManager = job
        pendingShortcuts = CoroutineScope(workerCoroutineContext + job)
        // Only the application context is kept, so the caller's context is not retained.
        listener = context.applicationContext
        // The metadata map is built lazily, on the first getFunctionMetadata call.
        disableShortcutIds = lazy(IndexedLambda(27, this))
    }

    /**
     * Shortcut role: ShortcutManager is looked up lazily on first use, and the two lists form the
     * pending update batch.
     */
    constructor(mListener: OnCreateShortcutListener, shortcutModel: ShortcutModel, roamingNumberConverter: RoamingNumberConverter?) {
        listener = mListener
        this.shortcutModel = shortcutModel
        roamingNumberCache = roamingNumberConverter
        // The parts every shortcut built here shares (app.shortcut.ShortcutIntentBuilder reads
        // them): a the app context, b the hash-id source, d the disabled text, o_3 the lazy
        // "video call not available" text.
        resolver = androidx.lifecycle.b1_2().also {
            val context = DialerUtils.getContext()
            it.a = context
            it.b = shortcutModel
            it.d = context.getString(if (app.common.DeviceSpec.getInstance().isTablet) R.string.widget_disable_from_tablet else R.string.widget_disable_from_phone)
            it.o_3 = lazy(shortcut.LazyInitializer(it, 1))
        }
        shortcutManager = lazy {
            DialerUtils.getContext().getSystemService(ShortcutManager::class.java)
        }
        pendingShortcuts = ArrayList<ShortcutInfo>()
        disableShortcutIds = ArrayList<String>()
    }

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
            val iconBitmapDrawable = ContactPhotoUtils.getPhotoDrawable(iconByteArray, profile, customName)
            DialerUtils.debug(TAG, "createPhoneNumberEdgeShortcutIntent shortcutAction : $action")
            val options = ConvertOptions()
            options.reformatNumber = true
            val roamingNumber = (builder.roamingNumberCache as RoamingNumberConverter).convertToKorRoamingNumber(phoneNumber, options)
            // The converted number is used whether or not it changed; the comparison only controls
            // logging.
            if (roamingNumber != phoneNumber) {
                DialerUtils.info(TAG, "convertToRoamingNumber true")
            }
            var callIntent: Intent? = null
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
            // An unrecognised action still produces a shortcut, wrapping an empty Intent.
            if (callIntent == null) {
                callIntent = Intent()
            }
            // This assignment replaces any flags the intent already had.
            callIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            var bitmap = ShortcutIconUtils.generateBitmap(iconBitmapDrawable)
            val maxSize = 150f
            // The shortcut icon is shrunk to fit 150x150 while keeping its aspect ratio. For
            // example, 300x200 gives min(0.5, 0.75) = 0.5 and a 150x100 bitmap. Smaller bitmaps
            // give a scale of 1 or more and are never enlarged.
            val scale = Math.min(maxSize / bitmap.width, maxSize / bitmap.height)
            if (scale < 1.0f) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt(),
                    (bitmap.height * scale).toInt(),
                    true
                )
            }

            val context = DialerUtils.getContext()
            var applicationIcon: Drawable? = try {
                context.packageManager.getApplicationIcon("com.samsung.android.dialer")
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } catch (e: OutOfMemoryError) {
                DialerUtils.debug(
                    "ShortcutIconUtils",
                    "OutOfMemoryError caught @ getPackageManager().getApplicationIcon and throw $e"
                )
                throw e
            }
            if (applicationIcon == null) {
                applicationIcon = context.resources.getDrawable(2131755009, null)
            }
            val appDialerBitmap = ShortcutIconUtils.generateBitmap(applicationIcon!!)
            val shortcutIntent = Intent().apply {
                putExtra("com.samsung.android.execute.extra.INTENT", callIntent)
                putExtra("com.samsung.android.execute.extra.NAME", customName)
                putExtra("com.samsung.android.execute.extra.ICON", bitmap)
                // Only call shortcuts get the small dialer badge; mailto shortcuts are instead
                // bound to an explicit composer activity.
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
        fun getFunctionMetadata(builder: ShortcutIntentBuilder, request: p4.a_2): AppFunctionMetadata? {
            // Returns null when no function with the request's id is in the inventory map.
            val metadataMap = (builder.disableShortcutIds as Lazy<*>).value as Map<*, *>
            return metadataMap[request.n_3 as String] as AppFunctionMetadata?
        }

        @JvmStatic
        @Throws(K.f_2::class)
        fun buildParameters(
            builder: ShortcutIntentBuilder,
            request: p4.a_2,
            metadata: AppFunctionMetadata
        ): Map<String, Any?> {
            return buildMap {
                for (parameter in metadata.e as List<AppFunctionParameterMetadata>) {
                    val name = parameter.c
                    val document = request.o as U2.b_2
                    val dataType: AppFunctionDataTypeMetadata = parameter.e
                    val isList = dataType.d
                    val type = dataType.c
                    val path = parameter.a
                    val value: Any?
                    if (isList) {
                        value = x3.c_2.F(document, path, type, getDocumentClass(parameter))
                    } else {
                        val documentClass = getDocumentClass(parameter)
                        val list = x3.c_2.F(document, path, type, documentClass)
                        if (list == null) {
                            value = null
                        } else {
                            // A non-list parameter must resolve to exactly one element; an empty
                            // list also fails this check.
                            if (list.size != 1) {
                                throw IllegalArgumentException("Properties under [$path] contains more than one element")
                            }
                            value = list.single()
                        }
                    }
                    // A null value is accepted only when the parameter's type is declared
                    // nullable.
                    if (!dataType.e && value == null) {
                        throw IllegalArgumentException("Parameter [${parameter.c}] cannot be null")
                    }
                    put(name, value)
                }
            }
        }

        @JvmStatic
        @Throws(K.f_2::class)
        suspend fun executeFunction(
            builder: ShortcutIntentBuilder,
            request: p4.a_2,
            metadata: AppFunctionMetadata,
            parameters: Map<String, Any?>
        ): Any {
            // The function body runs on the main context given at construction, not on the worker
            // scope.
            val result = withContext(
                builder.shortcutModel as CoroutineContext,
                InvokeFunctionLambda(builder, request, parameters, null) as suspend CoroutineScope.() -> Any?
            )
            val returnType = metadata.f
            val isList = returnType.d
            val type = returnType.c
            val isNullable = returnType.e
            val functionId = metadata.a
            val document: U2.b_2
            // For list returns, null passes only when nullable; any non-List result is rejected
            // before conversion.
            if (isList) {
                if (result == null) {
                    if (!isNullable) {
                        throw IllegalArgumentException("[$functionId] is specified to return non-null List. But result is null")
                    }
                } else if (result !is List<*>) {
                    throw IllegalArgumentException(
                        "[$functionId] is specified to return a List. But [${result.javaClass}] is returned"
                    )
                }
                document = x3.c_2.E(type, result as List<*>?)
            } else {
                if (!isNullable && result == null) {
                    throw IllegalArgumentException("[$functionId] is specified to return non-null. But null is returned")
                }
                // A null single result uses the constant U2.b_2.c instead of being wrapped in a
                // one-element list.
                document = if (result == null) U2.b_2.c else x3.c_2.E(type, listOf(result))
            }
            return U2.e_2(document)
        }

        @JvmStatic
        fun getDocumentClass(metadata: AppFunctionParameterMetadata): Class<*>? {
            val dataType = metadata.e
            var documentClass: Class<*>? = null
            // Only document parameters (type 3) map to a java class
            if (dataType.c != 3) {
                return null
            }
            val documentType = dataType.f
                ?: throw IllegalStateException("Document parameter must have document type")
            try {
                documentClass = Class.forName(documentType)
            } catch (e: ClassNotFoundException) {
                Log.w("AppFunction", "Unable to resolve java class for [${dataType.f}]", e)
            }
            return documentClass
        }

        @JvmStatic
        fun isSupportedWidget(actionCode: Int): Boolean {
            // Any code other than 110, 120 or 125 is classified as "message", so unknown codes
            // depend on messaging support.
            val type = when (actionCode) {
                110 -> "contact"
                120 -> "call"
                125 -> "video_call"
                else -> "message"
            }
            val isVoiceCapable = (Tg.C_2.h() as VoiceCapability).isVoiceCapable()
            val hasTelephony = (Ki.k_2.x() as TelephonyState).hasTelephony()
            // Calls count as supported if either telephony or voice capability is present.
            val isCallSupported = hasTelephony || isVoiceCapable
            val isMessageSupported = FeatureConfig.isMessagingEnabled() &&
                ((com.bumptech.glide.c_2.m() as MessagingConfig).isSmsCapable() || isVoiceCapable)
            // The remaining type, "contact", is always supported regardless of telephony state.
            return when (type) {
                "message" -> isMessageSupported
                "call" -> isCallSupported
                "video_call" -> isCallSupported
                else -> true
            }
        }

        @JvmStatic
        fun insertWidgetActionLog(position: Int, type: String) {
            val eventId = when (type) {
                "message" -> "5153"
                "call" -> "8326"
                "video_call" -> "5159"
                else -> {
                    EventLogger.sendLog("501", "5165")
                    return
                }
            }
            // Only "call" reaches the detail branch; "message" and "video_call" are logged without
            // a position.
            if (eventId != "5153" && eventId != "5159") {
                // Positions 1 and 2 are swapped in the logged detail (1 -> "2", 2 -> "1"), and 3
                // to 8 map to themselves. Any other position, including 0 or a negative value, is
                // logged as "9".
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

    override fun H(classId: Vh.b_2, name: Vh.f_2?): l_2 {
        val list = ArrayList<Any?>()
        val source: N_2 = O.a
        val visitor = (listener as Rf.a_2).A(classId, source, list)
        return C5.a_2(visitor, this, name, list)
    }

    override fun J(name: Vh.f_2?, classLiteral: ai.f_2) {
        val value = r_2(ai.p_2(classLiteral))
        (shortcutModel as HashMap<Vh.f_2?, ai.g_2<*>>)[name] = value
    }

    override fun d() {
        val arguments = shortcutModel as HashMap<Vh.f_2?, ai.g_2<*>>
        val loader = roamingNumberCache as Rf.a_2
        val annotationClassId = shortcutManager as Vh.b_2
        var isRepeatableContainer = false
        // The "value" argument is inspected only for this one annotation class id; a match there
        // suppresses the annotation.
        if (annotationClassId == sh.a_2.b) {
            val value = arguments[Vh.f_2.e("value")]
            val classValue: ai.g_2<*>? = if (value is r_2) value else null
            if (classValue != null) {
                val normalClass = classValue.a_4 as? ai.p_2
                if (normalClass != null) {
                    isRepeatableContainer = loader.x(normalClass.a.a)
                }
            }
        }
        if (isRepeatableContainer) {
            return
        }
        if (loader.x(annotationClassId)) {
            return
        }
        // Annotations that pass neither check are built from the collected arguments and appended
        // to pendingShortcuts.
        val annotation = xh.c_2((resolver as wh.e_2).e(), arguments, disableShortcutIds as O)
        (pendingShortcuts as MutableList<Any?>).add(annotation)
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
        DialerUtils.info(TAG, "createByShortcutInfo - Uri : $uri ShortcutInfo : $shortcutInfo shortcutId : $shortcutId")
        // A null id skips both update paths, but pinning or result delivery below still runs.
        if (shortcutId != null) {
            // Immediate updates bypass the batch lists entirely.
            if (isUpdate) {
                val shortcuts = ArrayList<ShortcutInfo>().apply {
                    add(shortcutInfo)
                }
                DialerUtils.secureInfo(TAG, "updateShortcut extras : ${shortcutInfo.extras} shortcutInfo : $shortcutInfo")
                getShortcutManager().updateShortcuts(shortcuts)
            } else {
                // Both batch lists are guarded by this lock, so appending an entry and the
                // flush-and-clear step happen as one unit for concurrent callers.
                synchronized(this@ShortcutIntentBuilder) {
                    val updateList = pendingShortcuts as ArrayList<ShortcutInfo>
                    val disableList = disableShortcutIds as ArrayList<String>
                    updateList.add(shortcutInfo)
                    // Queued shortcuts must carry extras; a ShortcutInfo without them throws here
                    // after it has already been added to the update list.
                    val extras = shortcutInfo.extras!!
                    val shortcutAction = extras.getString("shortcutAction")
                    // getInt returns 0 when "actionCode" is absent, and isSupportedWidget treats 0
                    // like any unknown code, as "message".
                    val actionCode = extras.getInt("actionCode")
                    val id = shortcutInfo.id
                    if (!isSupportedWidget(actionCode)) {
                        DialerUtils.info(
                            TAG,
                            "isUnSupportedWidget shortcutId : $id actionCode : $actionCode shortcutAction : $shortcutAction"
                        )
                        // Unsupported shortcuts are still queued for update. Their ids are
                        // disabled only when the batch flushes.
                        disableList.add(shortcutInfo.id)
                    }
                    // The batch is flushed only when the number of queued updates equals the
                    // number of currently pinned shortcuts. The updates and the disables are then
                    // sent together and both lists are emptied. Until the counts match, entries
                    // just stay queued.
                    if (updateList.size == getShortcutManager().pinnedShortcuts.size) {
                        DialerUtils.info(TAG, "updateList is already size : ${updateList.size}")
                        DialerUtils.secureInfo(TAG, "updateShortcuts ${updateList.size} items")
                        getShortcutManager().updateShortcuts(updateList)
                        getShortcutManager().disableShortcuts(disableList)
                        updateList.clear()
                        disableList.clear()
                    }
                }
            }
        }
        if (requestPin) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every pin
            // request, and each request replaces the previous extras. FLAG_IMMUTABLE is required
            // for PendingIntents on Android 12 and later.
            val callWidgetIntent = getShortcutManager().createShortcutResultIntent(shortcutInfo)
            val callIntentSender = PendingIntent.getBroadcast(
                DialerUtils.getContext(),
                0,
                callWidgetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ).intentSender
            getShortcutManager().requestPinShortcut(shortcutInfo, callIntentSender)
        } else {
            // If the result intent cannot be created, the listener is not called at all.
            val callWidgetIntent = runCatching {
                getShortcutManager().createShortcutResultIntent(shortcutInfo)
            }.getOrNull()
            callWidgetIntent?.let {
                val intent = shortcutInfo.intent
                // Without a launch intent on the shortcut, the listener still receives the result
                // intent, but without icon, name or target extras.
                if (intent != null) {
                    val launcherApps = DialerUtils.getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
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
     * Valid only for the shortcut role; otherwise shortcutManager does not hold a Lazy and the
     * cast fails.
     */
    fun getShortcutManager(): ShortcutManager = (shortcutManager as Lazy<*>).value as ShortcutManager

    fun cancel() {
        (shortcutManager as Job).cancel(null)
    }

    override fun k(name: Vh.f_2?, enumClassId: Vh.b_2, enumEntryName: Vh.f_2) {
        val value = ai.i_2(enumClassId, enumEntryName)
        (shortcutModel as HashMap<Vh.f_2?, ai.g_2<*>>)[name] = value
    }

    /**
     * In this role the fields hold views. A null view throws UninitializedPropertyAccessException
     * instead of being skipped.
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
            // With accessibility enabled the label goes to the content description; otherwise it
            // becomes a tooltip.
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
                visibility = View.GONE
            }
        }
    }

    fun putArgument(name: Vh.f_2?, value: ai.g_2<*>) {
        // Null names are ignored here, while J, k and z store values under a null key.
        if (name != null) {
            (shortcutModel as HashMap<Vh.f_2?, ai.g_2<*>>)[name] = value
        }
    }

    override fun v(name: Vh.f_2?): m_2 {
        return Y1.i_2(listener as Rf.a_2, name, this)
    }

    override fun z(name: Vh.f_2?, value: Any?) {
        val constant = Rf.a_2.b(listener as Rf.a_2, name, value)
        (shortcutModel as HashMap<Vh.f_2?, ai.g_2<*>>)[name] = constant
    }
}
