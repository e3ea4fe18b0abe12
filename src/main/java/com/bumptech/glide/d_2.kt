/*
 * Collects unrelated static helpers in the companion of an abstract class whose subclasses supply
 * two view callbacks and may override an error logger. The call-log helpers work together: D reads
 * the call-log database version once and caches it in the shared field a, v builds a BaseCallLog
 * from a cursor row and calls K for the verification status, and U and s turn rows into JSON
 * records and back. Many helpers find platform View or Resources methods by reflection through
 * CallMessageUtils and fall back to false, 1.0f, null or doing nothing when the method is absent.
 * The rest are independent: array splicing, packing two floats into a long, SQLite column lookup
 * (F calls q, which calls r), protobuf extension access, Kotlin ClassId builders, and factories
 * for expand buttons, go-to-top controllers and decorated data sources. The field a is the only
 * mutable state, and only D reads or writes it.
 */
package com.bumptech.glide

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.PointerIcon
import android.view.View

import androidx.core.widget.SeslGoToTopConfig
import androidx.core.widget.SeslGoToTopController
import androidx.core.widget.SeslNestedScrollGoToTopController

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.PlaceCallHolder
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.scs.ai.sdkcommon.feature.FeatureConfig

import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.UserManagerHelper
import app.calllog4.SecRecords
import app.calllog4.BaseCallLog
import app.calllog4.ItemList
import app.calllog4.StirShakenStatus
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import contactlist.presenter.ExpandViewHelper
import app.device.CscFeatures
import app.contactdata.ContactListDataSource
import decorator.Decorator
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import ui.expand.ExpandItemView
import java.util.function.Supplier
import app.settings.HandlerFactory
import androidx.work.Logger
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import com.samsung.android.dialtacts.model.data.ContactItem
import kotlin.reflect.jvm.internal.impl.name.StandardClassIds
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction
import logging.LogBuilder as LogOutlines
import app.ui2.ContactPhotoUtils
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.ExtendableMessage
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.GeneratedExtension
import provider.uris.CallLogUris
import io.reactivex.rxjava3.core.Completable
import app.callmessage4.CallMessageUtils
import app.data.CallLogRepository
import app.dispatch.Schedulers
import app.phone.AppServices
import app.work.WorkDatabasePaths
import androidx.sqlite.SQLiteStatement
import app.contacts3.ComponentSupplier
import app.calllog.DispatchTask
import app.telecom.account.PhoneAccountWrapper
import app.ui2.DisplayUtils
import app.parcel4.StringFormatter

import java.io.File
import java.lang.reflect.Method
import java.util.Arrays
import java.util.regex.Pattern
import kotlin.reflect.KClass

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses implement n and p, which both receive a view that may be null. They may also replace
 * R, the default load-error hook.
 */
abstract class d_2 {

    constructor()

    constructor(variant: Int)

    /**
     * Logs only the stack frames, joined by Arrays.toString into one bracketed, comma-separated
     * line. The throwable's message and cause are not logged.
     */
    open fun R(thr: Throwable) {
        val s = Arrays.toString(thr.stackTrace)
        Logger2.error(TAG, "onLoadError : $s")
    }

    /**
     * Implementations must handle a null view.
     */
    abstract fun n(view: View?): Boolean

    /**
     * Implementations must handle a null view.
     */
    abstract fun p(view: View?)

    companion object {
        // Used only by R. The other helpers log under their own tags.
        private const val TAG = "DialpadImplCommon"

        // Holds the cached call-log database version, or -1 before a successful read. D fetches
        // again while the value is negative and reuses it once it is zero or more.
        @JvmField
        var a: Int = -1

        // Returns the Hilt entry point of type cls from componentHolder. The result is untyped, so
        // callers must cast it to cls themselves.
        @JvmStatic
        fun A(cls: Class<*>, componentHolder: Any): Any? =
            dagger.hilt.EntryPoints.get(componentHolder, cls)

        @JvmStatic
        fun B(context: Context): Application =
            // Unwraps ContextWrappers until the Application; throws if there is none.
            dagger.hilt.android.internal.Contexts.getApplication(context)

        // Maps a button name to an ExpandItemView built with a fixed integer code. For example,
        // "CALL_BUTTON" gets 0 and "SIM2_CALL_BUTTON" gets 10. The match is exact and
        // case-sensitive, so "call_button" throws IllegalArgumentException.
        @JvmStatic
        fun C(
            str: String, listLayout: View, expandViewHelper: ExpandViewHelper
        ): ExpandItemView {
            when (str) {
                "DETAIL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 2
                )
                "VIDEO_CALL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 11
                )
                "VOICE_MAIL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 12
                )
                "CALL_PLUS_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 1
                )
                "CALL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 0
                )
                "GAME_CHAT_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 5
                )
                "SIM2_CALL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 10
                )
                "RTT_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 8
                )
                "EMAIL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 3
                )
                "SIM1_CALL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 9
                )
                "MESSAGE_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 7
                )
                "GAME_WHISPER_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 6
                )
                "GAME_DETAIL_BUTTON" -> return ExpandItemView(
                    listLayout, expandViewHelper, 4
                )
                else -> throw IllegalArgumentException("Wrong button type")
            }
        }

        // Returns the call-log database version, asking the provider only when no version is
        // cached, and logs the value on every call, including cached hits.
        @JvmStatic
        fun D(): Int {
            // A failed read leaves -1, so the next call queries the provider again. A successful
            // version is kept for the rest of the process.
            if (a < 0) {
                // Before the user is unlocked, the shadow call-log URI is queried instead of the
                // regular one.
                val uri: Uri = if (UserManagerHelper.isUserUnlocked()) {
                    CallLogUris.allCallLogsUri
                } else {
                    CallLogUris.callLogShadowUri
                }
                // Calls the provider's "getVersion" method with no argument or extras. A null
                // bundle, or any RuntimeException the call throws, gives -1.
                a = try {
                    val bundle = Logger2.getAppContext().contentResolver
                        .call(uri, "getVersion", null as String?, null)
                    if (bundle != null) {
                        // Bundle.getInt returns 0 when "dbVersion" is missing. That 0 is not
                        // negative, so it is cached as a real version.
                        val i = bundle.getInt("dbVersion")
                        Logger2.debug("CallLogUtil", "dbVersion " + i)
                        i
                    } else {
                        -1
                    }
                } catch (e: RuntimeException) {
                    Logger2.error("CallLogUtil", "getDbVersion fail " + e.message)
                    -1
                }
            }
            LogOutlines.appendAndLog(StringBuilder("getCallLogDBVersion: "), a, "CallLogUtil")
            return a
        }

        // Turns a drawable into a ColorStateList. A ColorDrawable gives a single-color list of its
        // color, a ColorStateListDrawable gives its own list, and null or any other drawable type
        // gives null.
        @JvmStatic
        fun E(drawable: Drawable?): ColorStateList? {
            return when (drawable) {
                null -> {
                    null
                }
                is ColorDrawable -> {
                    ColorStateList.valueOf(drawable.color)
                }
                is ColorStateListDrawable -> {
                    drawable.colorStateList
                }
                else -> {
                    null
                }
            }
        }

        // Resolves a column index through q, which tries the plain name and then the
        // backtick-quoted name. On a miss it throws and lists every column, for example "Column
        // 'id' does not exist. Available columns: [_id, name]".
        @JvmStatic
        fun F(stmt: SQLiteStatement, name: String): Int {
            val indexOfColumn = stmt.q(name)
            return if (indexOfColumn >= 0) {
                indexOfColumn
            } else {
                throw IllegalArgumentException(
                    "Column '$name' does not exist. Available columns: [" +
                    (0 until stmt.getColumnCount()).map {
                        stmt.getColumnName(it)
                    }.joinToString() + ']'
                )
            }
        }

        // Returns null when the extension is not set, instead of the default value that
        // getExtension would give for an unset singular extension.
        @JvmStatic
        fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.G(
            extension: GeneratedExtension<M, T>
        ): T? {
            return if (hasExtension(extension)) getExtension(
                extension
            ) else null
        }

        @JvmStatic
        fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.H(
            extension: GeneratedExtension<M, List<T>>,
            index: Int
        ): T? {
            // Non-repeated extensions are rejected (getExtensionCount throws "getRepeatedField()
            // can only be called on repeated fields.") before the index is considered. A missing
            // list counts as size 0, so an unset extension or an index at or past the end returns
            // null instead of throwing. A negative index passes this test and reaches the list
            // access.
            return if (index < getExtensionCount(extension)) getExtension(extension, index) else null
        }

        // Builds a FeatureConfig from JSON text. Malformed top-level text throws JSONException. A
        // missing "app_version" becomes "", and a missing "features" object, or one of another
        // type, becomes an empty map.
        @JvmStatic
        @Throws(JSONException::class)
        fun I(rawConfig: String): FeatureConfig {
            val jSONObject = JSONObject(rawConfig)
            val jSONObjectOptString: String = jSONObject.optString("app_version", "")
            val jSONObjectOptJSONObject: JSONObject? = jSONObject.optJSONObject("features")
            val hashMap: HashMap<String, Int> = HashMap()
            if (jSONObjectOptJSONObject != null) {
                val keys = jSONObjectOptJSONObject.keys()
                while (keys.hasNext()) {
                    val next = keys.next()
                    // optInt with default 0 turns non-numeric values into 0, parses numeric
                    // strings and truncates doubles. For example, {"a":1,"b":"x","c":"3","d":2.7}
                    // gives a=1, b=0, c=3, d=2.
                    hashMap[next] = jSONObjectOptJSONObject.optInt(next, 0)
                }
            }
            return FeatureConfig(jSONObjectOptString, hashMap)
        }

        // Reads the application scale from the Resources compatibility info through reflection,
        // and returns 1.0f whenever any step fails.
        @JvmStatic
        fun J(resources: Resources?): Float {
            // getMethod only finds public methods. If the lookup fails, the method is null and the
            // code goes straight to the 1.0f fallback.
            val method = try {
                Resources::class.java.getMethod("getCompatibilityInfo")
            } catch (unused: NoSuchMethodException) {
                null
            }
            val compatibilityInfo = if (method != null) {
                CallMessageUtils.invokeMethod(resources, method)
            } else {
                null
            }
            // The class name must match exactly, so an object of a subclass is treated like a
            // missing value.
            val realCompat = if (compatibilityInfo
                ?.javaClass
                ?.name == "android.content.res.CompatibilityInfo"
            ) compatibilityInfo else null
            if (realCompat != null) {
                val compatibilityInfoClass = try {
                    Class.forName("android.content.res.CompatibilityInfo")
                } catch (unused2: ClassNotFoundException) {
                    null
                }
                // When the class lookup returns null, the safe call skips getField and leaves the
                // field null.
                val field = try {
                    compatibilityInfoClass?.getField("applicationScale")
                } catch (unused3: NoSuchFieldException) {
                    null
                }
                if (field != null) {
                    val value = CallMessageUtils.getFieldValue(realCompat, field)
                    if (value is Float) {
                        return value
                    }
                }
            }
            // Any missing piece, an unexpected receiver class or a value that is not a Float falls
            // back to a scale of 1.0f.
            return 1.0f
        }

        // Maps the sec_stir_shaken text to a status. Null or "" gives NOT_VERIFIED, "1" gives
        // PASSED, "2" gives FAILED, and any other text, such as "0" or " 1", gives NOT_VERIFIED.
        @JvmStatic
        fun K(stirShakenString: String?): StirShakenStatus {
            return when {
                TextUtils.isEmpty(stirShakenString) -> {
                    StirShakenStatus.NOT_VERIFIED
                }
                "1".equals(stirShakenString!!, true) -> {
                    Logger2.debug(
                        "CallLogUtil", "sec_stir_shaken passed"
                    )
                    StirShakenStatus.PASSED
                }
                "2".equals(stirShakenString, true) -> {
                    Logger2.debug(
                        "CallLogUtil", "sec_stir_shaken failed"
                    )
                    StirShakenStatus.FAILED
                }
                else -> {
                    StirShakenStatus.NOT_VERIFIED
                }
            }
        }

        // Takes the 5-bit group that starts at bit bitLength, so the result is always between 0
        // and 31. For example, index 108 with bitLength 5 gives 108 shr 5 = 3, and 3 and 31 = 3.
        @JvmStatic
        fun L(index: Int, bitLength: Int): Int {
            return (index shr bitLength) and 31
        }

        // True when neither of the two packed floats has an all-ones exponent.
        @JvmStatic
        fun M(bits: Long): Boolean {
            // After masking, each 32-bit half keeps only its float's exponent bits. XOR with the
            // same mask leaves a half at zero exactly when its exponent was all ones.
            val exponents = (bits and 0x7f8000007f800000L) xor 0x7f8000007f800000L
            // Detects a zero half by subtracting 1 from each half at once (4294967297 is 2^32 +
            // 1). This sets a half's top bit only when that half was zero, because masked halves
            // never have their top bit set. For example, b(1f, 2f) passes, while
            // b(Float.POSITIVE_INFINITY, 0f) sets the high half's top bit and fails.
            return (exponents.inv() and (exponents - 4294967297L) and -0x7fffffff80000000L) == 0L
        }

        // Asks the view for its high-contrast-text setting through a public method found by
        // reflection. If the method is missing or the call result is not a Boolean, the answer is
        // false.
        @JvmStatic
        fun N(view: View?): Boolean {
            val method = try {
                View::class.java.getMethod("semIsHighContrastTextEnabled")
            } catch (unused: NoSuchMethodException) {
                null
            }
            if (method != null) {
                val value = CallMessageUtils.invokeMethod(view, method)
                if (value is Boolean) {
                    return value
                }
            }
            return false
        }

        // Compares both packed floats, ignoring their sign bits, with the reserved unspecified value.
        @JvmStatic
        fun O(bits: Long): Boolean {
            return (bits and 0x7fffffff7fffffffL) == 9205357640488583168L
        }

        // Finds a declared View method that takes a Rect and passes rect to it unchanged, null
        // included. A missing method or a non-Boolean result gives false.
        @JvmStatic
        fun P(rect: Rect?, view: View?): Boolean {
            val methodB = CallMessageUtils.findDeclaredMethod(
                View::class.java, "isVisibleToUser", Rect::class.java
            )
            if (methodB != null) {
                val value = CallMessageUtils.invokeMethod(view, methodB, rect)
                if (value is Boolean) {
                    return value
                }
            }
            return false
        }

        // Moves the WorkManager database and its suffixed sidecar files from the default database
        // directory into the no-backup directory, keeping each file name.
        @JvmStatic
        fun Q(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            // Nothing moves unless the main database file is still in its old place. Leftover
            // sidecar files on their own are ignored.
            if (databasePath.exists()) {
                Logger.get().debug(
                    WorkDatabasePaths.TAG, "Migrating WorkDatabase to the no-backup directory"
                )
                val databasePath2 = context.getDatabasePath("androidx.work.workdb")
                val noBackupFilesDir = context.noBackupFilesDir
                val file = File(noBackupFilesDir, "androidx.work.workdb")
                val list = WorkDatabasePaths.SUFFIXES
                val linkedHashMap = LinkedHashMap<File, File>()
                // For each suffix s, the old file is the old database path plus s and the new file
                // is the no-backup path plus s.
                for (str in list) {
                    val sb = StringBuilder()
                    sb.append(databasePath2.path)
                    sb.append(str)
                    val file2 = File(sb.toString())
                    val str2 = file.path + str
                    linkedHashMap[file2] = File(str2)
                }
                val kVar = Pair(databasePath2, file)
                // LinkedHashMap keeps insertion order, and the main database pair is added after
                // the suffix pairs. The sidecars are therefore renamed before the main file. With
                // no suffixes, only the main pair is moved.
                val map = if (linkedHashMap.isEmpty()) {
                    mapOf(kVar)
                } else {
                    val linkedHashMap2 = LinkedHashMap(linkedHashMap)
                    linkedHashMap2[databasePath2] = file
                    linkedHashMap2
                }
                for (entry in map.entries) {
                    val key = entry.key
                    val value = entry.value
                    // Source files that do not exist are skipped. An existing target only triggers
                    // a warning before the rename is tried.
                    if (key.exists()) {
                        if (value.exists()) {
                            Logger.get().warning(
                                WorkDatabasePaths.TAG, "Over-writing contents of $value"
                            )
                        }
                        // A failed renameTo is only logged. The method neither throws nor stops,
                        // so the remaining entries are still attempted.
                        val sb2 = if (key.renameTo(value)) {
                            "Migrated $key" + "to $value"
                        } else {
                            "Renaming $key to $value failed"
                        }
                        Logger.get().debug(WorkDatabasePaths.TAG, sb2)
                    }
                }
            }
        }

        // Sets every slot in [fromIndex, toIndex) to null. Nothing changes when fromIndex >=
        // toIndex. An index outside the array throws ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun Y(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        // Calls a declared View method with true as its one Boolean argument and returns whatever
        // that call returns. It returns null when the method is not found.
        @JvmStatic
        fun Z(target: View?): Any? {
            val methodB = CallMessageUtils.findDeclaredMethod(
                View::class.java,
                "hidden_semGetHoverPopup",
                java.lang.Boolean.TYPE
            )
            if (methodB != null) {
                return CallMessageUtils.invokeMethod(
                    target,
                    methodB,
                    true
                )
            }
            return null
        }

        // Writes a presence flag before the value: 1 followed by the parcelable's own data, or
        // just 0 for null. The reader must read this int first to know whether a value follows.
        @JvmStatic
        fun a(
            dest: Parcel, value: Parcelable?, flags: Int
        ) {
            if (value != null) {
                dest.writeInt(1)
                value.writeToParcel(dest, flags)
            } else {
                dest.writeInt(0)
            }
        }

        // Calls a declared View setter by reflection and passes info unchanged.
        @JvmStatic
        fun a0(view: View?, info: Any?) {
            try {
                // The setter's parameter type is itself loaded by name. If that class is missing,
                // the method lookup is skipped through the catch below.
                val semBlurInfoClass = Class.forName("android.view.SemBlurInfo")
                val method = CallMessageUtils.findDeclaredMethod(
                    View::class.java,
                    "hidden_semSetBlurInfo",
                    semBlurInfoClass
                )

                if (method != null) {
                    CallMessageUtils.invokeMethod(view, method, info)
                }
            } catch (e: ClassNotFoundException) {
                // The class is not available on this device,
                // We can safely ignore this error.
            }
        }

        // Packs the raw bits of two floats into one long, the first in the high half.
        @JvmStatic
        fun b(val1: Float, val2: Float): Long {
            // The mask 4294967295 (0xFFFFFFFF) stops the low float's sign extension from
            // overwriting the high half. For example, without it -2f (raw 0xC0000000) would widen
            // to 0xFFFFFFFFC0000000 and erase val1's bits.
            return (val1.toRawBits().toLong() shl 32) or (val2.toRawBits().toLong() and 4294967295L)
        }

        // Sets the hover popup type through a declared View method found by reflection. The call
        // is silently skipped when the method is absent.
        @JvmStatic
        fun b0(view: View?, type: Int) {
            val methodB = CallMessageUtils.findDeclaredMethod(
                View::class.java, "hidden_semSetHoverPopupType", Integer.TYPE
            )
            if (methodB != null) {
                CallMessageUtils.invokeMethod(view, methodB, type)
            }
        }

        // Passes type and pointerIcon, unchanged, to a declared View method found by reflection.
        // The call is skipped when the method is absent.
        @JvmStatic
        fun c0(view: View?, type: Int, pointerIcon: PointerIcon?) {
            val methodB = CallMessageUtils.findDeclaredMethod(
                View::class.java,
                "hidden_semSetPointerIcon",
                Integer.TYPE,
                PointerIcon::class.java
            )
            if (methodB != null) {
                CallMessageUtils.invokeMethod(
                    view, methodB, type, pointerIcon
                )
            }
        }

        // Names a class directly inside the base Kotlin package. For example, d("Int") gives the
        // ClassId of Int in that package.
        @JvmStatic
        fun d(shortName: String): ClassId {
            return ClassId(
                StandardClassIds.INSTANCE.getBASE_KOTLIN_PACKAGE(),
                Name.identifier(shortName)
            )
        }

        // Passes flag to a declared View method that takes a primitive boolean. The call is
        // skipped when the method is absent.
        @JvmStatic
        fun d0(view: View?, flag: Boolean?) {
            val methodB = CallMessageUtils.findDeclaredMethod(
                View::class.java,
                "semEnableExpandedCanvasBlur",
                java.lang.Boolean.TYPE
            )
            if (methodB != null) {
                CallMessageUtils.invokeMethod(view, methodB, flag)
            }
        }

        // Passes the velocity to View.setFrameContentVelocity when reflection finds it, and does
        // nothing otherwise.
        @JvmStatic
        fun e0(view: View?, velocity: Float) {
            val methodB = CallMessageUtils.findDeclaredMethod(
                View::class.java, "setFrameContentVelocity", java.lang.Float.TYPE
            )
            if (methodB != null) {
                CallMessageUtils.invokeMethod(view, methodB, velocity)
            }
        }

        // Returns a new array, two slots longer, with element0 and element1 inserted at index. For
        // example, [a, b, c] with index 1 gives [a, e0, e1, b, c]. The index must be between 0 and
        // arr.size.
        @JvmStatic
        fun f(
            arr: Array<Any?>,
            index: Int,
            element0: Any?,
            element1: Any?
        ): Array<Any?> {
            val arrayTArrayOfNulls = arrayOfNulls<Any>(arr.size + 2)
            // Copies the elements before index to the same positions.
            arr.copyInto(arrayTArrayOfNulls, endIndex = index)
            // Copies the tail, starting at index, two positions to the right, which leaves index
            // and index + 1 free.
            arr.copyInto(arrayTArrayOfNulls, index + 2, index, arr.size)
            arrayTArrayOfNulls[index] = element0
            arrayTArrayOfNulls[index + 1] = element1
            return arrayTArrayOfNulls
        }

        // Splits item at its first ',' or ';'. The lookahead keeps the delimiter at the start of
        // the second part. For example, "12,34;5" gives ("12", ",34;5"), text with no delimiter
        // gives (item, ""), and null gives ("", "").
        @JvmStatic
        fun f0(item: String?): Pair<String, String> {
            val parts: Array<String> = if (item != null) {
                // The limit of 2 stops the split after the first delimiter, so later delimiters
                // stay inside the second part.
                Pattern.compile("(?=[,;])").split(item, 2)
            } else {
                arrayOf()
            }
            return Pair(
                (if (0 < parts.size) parts[0] else ""),
                if (1 < parts.size) parts[1] else ""
            )
        }

        @JvmStatic
        fun g(map: LinkedHashMap<*, *>) {
            val entries = map.entries
            val linkedHashMap = LinkedHashMap<Any?, Any?>()
            for (entry in entries) {
                linkedHashMap[entry.value] = entry.key
            }
        }

        // Runs the reflective block and logs errorMessage under "ReflectionGuard" when the block
        // returns false. A missing class, method or field is logged with its kind and turned into
        // false. Other exceptions reach the caller.
        @JvmStatic
        fun g0(
            errorMessage: String, block: () -> Boolean
        ): Boolean {
            return try {
                val result = block()
                if (!result) Log.e("ReflectionGuard", errorMessage)
                result
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: " + errorMessage)
                false
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: " + errorMessage)
                false
            } catch (e: NoSuchFieldException) {
                Log.e("ReflectionGuard", "NoSuchField: " + errorMessage)
                false
            }
        }

        // Builds the ClassId of a primitive array type by adding Array's short name to the
        // primitive's name, in Array's package. For example, the name Int gives IntArray.
        @JvmStatic
        fun h(primitiveName: Name): ClassId {
            val arrayId = StandardClassIds.INSTANCE.getArray()
            return ClassId(
                arrayId.packageFqName, Name.identifier(
                    primitiveName.asString() + arrayId.shortClassName.asString()
                )
            )
        }

        // Returns a new array, two slots shorter, without the elements at removeIndex and
        // removeIndex + 1. For example, [a, b, c, d] with removeIndex 1 gives [a, d]. removeIndex
        // + 2 must not exceed arr.size.
        @JvmStatic
        fun j(removeIndex: Int, arr: Array<Any?>): Array<Any?> {
            val arrayTArrayOfNulls = arrayOfNulls<Any>(arr.size - 2)
            arr.copyInto(arrayTArrayOfNulls, endIndex = removeIndex)
            // Shifts the tail after the removed pair two positions to the left.
            arr.copyInto(arrayTArrayOfNulls, removeIndex, removeIndex + 2, arr.size)
            return arrayTArrayOfNulls
        }

        // Returns a new array, one slot shorter, without the element at removeIndex. For example,
        // [a, b, c] with removeIndex 0 gives [b, c].
        @JvmStatic
        fun k(removeIndex: Int, arr: Array<Any?>): Array<Any?> {
            val arrayTArrayOfNulls = arrayOfNulls<Any>(arr.size - 1)
            arr.copyInto(arrayTArrayOfNulls, endIndex = removeIndex)
            arr.copyInto(arrayTArrayOfNulls, removeIndex, removeIndex + 1, arr.size)
            return arrayTArrayOfNulls
        }

        // Formats length elements starting at offset as "[x, y]". An element that is the
        // collection itself is written as "(this Collection)", so a collection that contains
        // itself does not recurse forever.
        @JvmStatic
        fun l(
            arr: Array<Any?>,
            offset: Int,
            length: Int,
            collection: List<*>?
        ): String {
            // This is only a first capacity guess of about three characters per element. The
            // builder still grows for longer text.
            val sb = StringBuilder(
                length * 3 + 2
            )
            sb.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    sb.append(", ")
                }
                val obj: Any? = arr[offset + i]
                // The check uses reference identity (===). A different collection with equal
                // contents is still printed through its own toString.
                if (obj === collection) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(obj)
                }
            }
            sb.append("]")
            return sb.toString()
        }

        // Builds the unsigned counterpart of a signed type in the base Kotlin package by adding a
        // "U" prefix. For example, Int gives UInt.
        @JvmStatic
        fun m(signedClassId: ClassId): ClassId {
            return ClassId(
                StandardClassIds.INSTANCE.getBASE_KOTLIN_PACKAGE(),
                Name.identifier("U" + signedClassId.shortClassName.asString())
            )
        }

        // Throws IllegalArgumentException for a negative index, for example "count cannot be
        // negative but was: -1". A null message shows up as "null" in the text.
        @JvmStatic
        fun o(index: Int, message: String?) {
            require(index >= 0) { message + " cannot be negative but was: " + index }
        }

        // Tries the exact column name first and then the backtick-quoted name. For example, a
        // statement that reports its column as "`order`" still matches "order".
        @JvmStatic
        fun SQLiteStatement.q(name: String): Int {
            val indexOfColumn = r(name)
            if (indexOfColumn >= 0) {
                return indexOfColumn
            }
            val indexOfColumn2 = r("`$name`")
            return if (indexOfColumn2 >= 0) {
                indexOfColumn2
            } else {
                -1
            }
        }

        // Scans the columns in order and returns the first exact, case-sensitive name match, so
        // the first of two duplicate names wins. It returns -1 when no column matches.
        @JvmStatic
        fun SQLiteStatement.r(name: String): Int {
            for (i in 0 until getColumnCount()) {
                if (name == getColumnName(i)) {
                    return i
                }
            }
            return -1
        }

        /**
         * One backup record: the cursor row's [projection] columns as a JSON object. Text stays text,
         * whole numbers are longs, real numbers doubles, blobs Base64; a null column or one the
         * cursor lacks is left out.
         */
        @JvmStatic
        fun U(cursor: Cursor, projection: Array<String>): org.json.JSONObject {
            val json = org.json.JSONObject()
            for (column in projection) {
                val index = cursor.getColumnIndex(column)
                if (index < 0) {
                    continue
                }
                when (cursor.getType(index)) {
                    Cursor.FIELD_TYPE_INTEGER -> json.put(column, cursor.getLong(index))
                    Cursor.FIELD_TYPE_FLOAT -> json.put(column, cursor.getDouble(index))
                    Cursor.FIELD_TYPE_STRING -> json.put(column, cursor.getString(index))
                    Cursor.FIELD_TYPE_BLOB -> json.put(column, android.util.Base64.encodeToString(cursor.getBlob(index), android.util.Base64.NO_WRAP))
                    else -> Unit
                }
            }
            return json
        }

        /**
         * The restore side of [U]: the values of [columns] found in the JSON text [jsonText], typed as
         * they were stored (numbers as longs or doubles, booleans, everything else as text). Columns
         * the record lacks or holds as null are left out.
         */
        @JvmStatic
        fun s(jsonText: String, columns: Collection<String>): android.content.ContentValues {
            val json = org.json.JSONObject(jsonText)
            val values = android.content.ContentValues()
            for (column in columns) {
                if (!json.has(column) || json.isNull(column)) {
                    continue
                }
                // Small JSON numbers parse as Int and large ones as Long, so Ints are widened to
                // keep a column's type the same. For example, 5 and 5000000000 are both stored as
                // Long. Nested objects and arrays are stored as their JSON text.
                when (val value = json.get(column)) {
                    is Int -> values.put(column, value.toLong())
                    is Long -> values.put(column, value)
                    is Double -> values.put(column, value)
                    is Float -> values.put(column, value.toDouble())
                    is Boolean -> values.put(column, value)
                    else -> values.put(column, value.toString())
                }
            }
            return values
        }

        // Builds the icon for a phone account. It either returns the account's own icon unchanged
        // or makes a round version and lays a stroke overlay over it.
        @JvmStatic
        fun s(
            context: Context, account: PhoneAccountWrapper, return_3rd_app_icon: Boolean
        ): Drawable {
            val isDefaultVideoApp = context.getString(
                R.string.video_call_with_default_phone_app
            ) == account.label
            val isTachyon = "com.google.android.apps.tachyon" == account.packageName
            var keepOriginal = false
            // The loaded icon is kept unchanged only when the caller does not want the third-party
            // style and the account either has a fixed package name or its label equals the
            // default-video-app string.
            val keepLoadedIcon = !return_3rd_app_icon && (isTachyon || isDefaultVideoApp)
            val icon = account.icon
            var drawable: Drawable
            if (icon != null) {
                // loadDrawable returning null would throw here because of the !!.
                drawable = icon.loadDrawable(context)!!
                keepOriginal = keepLoadedIcon
            } else {
                // The fallback resource icon is never kept unchanged, because keepOriginal stays
                // false on this branch.
                drawable = Icon
                    .createWithResource(context, R.drawable.contacts_bg)
                    .loadDrawable(context)!!
            }
            // With the flag set, the bitmap is drawn circular by RoundedBitmapDrawable. Otherwise
            // it is cropped to a circle bitmap by ContactPhotoUtils.
            if (!keepOriginal) {
                val bitmapA = ContactPhotoUtils.toBitmap(drawable)
                if (return_3rd_app_icon) {
                    val roundedBitmapDrawableCreateFromBitmap =
                        RoundedBitmapDrawableFactory.create(context.resources, bitmapA)
                    roundedBitmapDrawableCreateFromBitmap.isCircular = true
                    drawable = roundedBitmapDrawableCreateFromBitmap
                } else {
                    drawable = BitmapDrawable(
                        context.resources,
                        ContactPhotoUtils.toCircleBitmap(bitmapA, -1, 0)
                    )
                }
            }
            // Only an unchanged icon skips the overlay. Every rounded icon gets a stroke layer on
            // top.
            if (keepOriginal) {
                return drawable
            }
            // The flag picks which stroke drawable is layered over the rounded icon.
            if (return_3rd_app_icon) {
                val icon3rdParty =
                    context.getDrawable(R.drawable.contacts_expand_3rd_party_icon_stroke)
                return LayerDrawable(arrayOf<Drawable?>(drawable, icon3rdParty))
            }
            val icon3rdParty =
                context.getDrawable(R.drawable.contacts_details_3rd_party_icon_stroke)
            return LayerDrawable(arrayOf<Drawable?>(drawable, icon3rdParty))
        }

        // Creates a CallLogRepository for the app context through Decorator. The cast assumes
        // Decorator returns an object of that type and would throw ClassCastException otherwise.
        @JvmStatic
        fun t(): CallLogRepository {
            return Decorator.decorate(Supplier { CallLogRepository(Logger2.getAppContext()) }) as CallLogRepository
        }

        // Creates a ContactListDataSource through Decorator from a ComponentSupplier built with a
        // new handler, the shared services and 2. The result is cast the same way as in t.
        @JvmStatic
        fun u(): ContactListDataSource {
            val serviceProvider = AppServices.shared
            val handler = HandlerFactory.createHandler()
            return Decorator.decorate(
                ComponentSupplier(handler, serviceProvider, 2)
            ) as ContactListDataSource
        }

        // Copies one call-log cursor row into a new BaseCallLog. Columns read with
        // getColumnIndexOrThrow alone are required and throw IllegalArgumentException when absent.
        // Columns checked with getColumnIndex first are optional and leave the default when
        // absent.
        @JvmStatic
        fun v(cursor: Cursor): BaseCallLog {
            val baseCallLog = BaseCallLog()
            baseCallLog.callLogId = cursor.getLong(
                cursor.getColumnIndexOrThrow("_id")
            )
            baseCallLog.callType = cursor.getInt(
                cursor.getColumnIndexOrThrow("type")
            )
            baseCallLog.number = cursor.getString(
                cursor.getColumnIndexOrThrow("number")
            )
            baseCallLog.postDialDigits = cursor.getString(
                cursor.getColumnIndexOrThrow("post_dial_digits")
            )
            // Post-dial digits are appended to the dialed number. For example, "100" and ";2" give
            // "100;2".
            if (!TextUtils.isEmpty(baseCallLog.postDialDigits)) {
                baseCallLog.number = baseCallLog.number + baseCallLog.postDialDigits
            }
            baseCallLog.date = cursor.getLong(
                cursor.getColumnIndexOrThrow("date")
            )
            baseCallLog.duration = cursor.getLong(
                cursor.getColumnIndexOrThrow("duration")
            )
            // This mapping never reads a SIM id from the row, so every record gets -1.
            baseCallLog.simCardId = -1
            // Only the stored value 1 counts as read. Any other value, 0 included, means unread.
            baseCallLog.isRead =
                cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1
            baseCallLog.cachedName = cursor.getString(
                cursor.getColumnIndexOrThrow("name")
            )
            baseCallLog.cachedNumberType = cursor.getInt(
                cursor.getColumnIndexOrThrow("numbertype")
            )
            baseCallLog.cachedNumberLabel = cursor.getString(
                cursor.getColumnIndexOrThrow("numberlabel")
            )
            baseCallLog.countryIso = cursor.getString(
                cursor.getColumnIndexOrThrow("countryiso")
            )
            baseCallLog.voicemailUri = cursor.getString(
                cursor.getColumnIndexOrThrow("voicemail_uri")
            )
            baseCallLog.geoCodedLocation = cursor.getString(
                cursor.getColumnIndexOrThrow("geocoded_location")
            )
            val string = cursor.getString(
                cursor.getColumnIndexOrThrow("lookup_uri")
            )
            // An empty lookup_uri leaves cachedLookupUri at its default instead of parsing "".
            if (!TextUtils.isEmpty(string)) {
                baseCallLog.cachedLookupUri = Uri.parse(string)
            }
            baseCallLog.cachedMatchedNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("matched_number")
            )
            baseCallLog.cachedNormalizedNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("normalized_number")
            )
            baseCallLog.cachedFormattedNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("formatted_number")
            )
            baseCallLog.cachedPhotoId = cursor.getLong(
                cursor.getColumnIndexOrThrow("photo_id")
            )
            baseCallLog.messageId = cursor.getInt(
                cursor.getColumnIndexOrThrow("messageid")
            )
            val string2 = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_msg_id")
            )
            if (!TextUtils.isEmpty(string2)) {
                baseCallLog.secMsgId = string2
            }
            baseCallLog.logType = cursor.getInt(
                cursor.getColumnIndexOrThrow("logtype")
            )
            baseCallLog.e164Number = cursor.getString(
                cursor.getColumnIndexOrThrow("e164_number")
            )
            baseCallLog.cachedPhotoUri = cursor.getString(
                cursor.getColumnIndexOrThrow("photo_uri")
            )
            baseCallLog.contactId = cursor.getLong(
                cursor.getColumnIndexOrThrow("contactid")
            )
            baseCallLog.cachedCityId = cursor.getString(
                cursor.getColumnIndexOrThrow("cityid")
            )
            baseCallLog.firstName = cursor.getString(
                cursor.getColumnIndexOrThrow("fname")
            )
            baseCallLog.lastName = cursor.getString(
                cursor.getColumnIndexOrThrow("lname")
            )
            baseCallLog.businessName = cursor.getString(
                cursor.getColumnIndexOrThrow("bname")
            )
            baseCallLog.numberPresentation = cursor.getInt(
                cursor.getColumnIndexOrThrow("presentation")
            )
            baseCallLog.cnapName = cursor.getString(
                cursor.getColumnIndexOrThrow("cnap_name")
            )
            baseCallLog.callSubject = cursor.getString(
                cursor.getColumnIndexOrThrow("subject")
            )
            baseCallLog.assertedDisplayName = cursor.getString(
                cursor.getColumnIndexOrThrow("asserted_display_name")
            )
            // An empty CNAP name is filled only when the CNAP-log feature is on.
            // preferred_display_name is used unless it is empty or the presentation is 2, in which
            // case the call subject is used.
            if (TextUtils.isEmpty(baseCallLog.cnapName) &&
                (CscFeatureUtil.getDataSource() as CscFeatures).cnapLogEnabled
            ) {
                val string3 = cursor.getString(
                    cursor.getColumnIndexOrThrow("preferred_display_name")
                )
                baseCallLog.cnapName =
                    if (TextUtils.isEmpty(string3) || baseCallLog.numberPresentation == 2) {
                        baseCallLog.callSubject
                    } else {
                        string3
                    }
            }
            baseCallLog.cdnipNumber = cursor.getString(
                cursor.getColumnIndexOrThrow("cdnip_number")
            )
            baseCallLog.serviceType = cursor.getInt(
                cursor.getColumnIndexOrThrow("service_type")
            )
            baseCallLog.secCustom1 = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_custom1")
            )
            baseCallLog.secCustom2 = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_custom2")
            )
            baseCallLog.photoRingUri = cursor.getString(
                cursor.getColumnIndexOrThrow("photoring_uri")
            )
            baseCallLog.galsaLio = cursor.getInt(
                cursor.getColumnIndexOrThrow("spam_report")
            )
            // parseRecords returns a pair. Only the first part is kept, with every record marked
            // deleted removed.
            baseCallLog.secRecord = ItemList(
                SecRecords.parseRecords(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("sec_record")
                    )
                ).first.filter { !it.isDeleted }
            )
            baseCallLog.fenmeVan = cursor.getString(
                cursor.getColumnIndexOrThrow("fenmevan")
            )
            baseCallLog.priority = cursor.getInt(
                cursor.getColumnIndexOrThrow("priority")
            )
            baseCallLog.composerPhotoUri = cursor.getString(
                cursor.getColumnIndexOrThrow("composer_photo_uri")
            )
            baseCallLog.secRtt = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_rtt")
            )
            baseCallLog.tag = cursor.getString(
                cursor.getColumnIndexOrThrow("sec_memo")
            )
            baseCallLog.messageSubject = cursor.getString(
                cursor.getColumnIndexOrThrow("m_subject")
            )
            baseCallLog.messageContent = cursor.getString(
                cursor.getColumnIndexOrThrow("m_content")
            )
            // From here on, each column is read only if the cursor has it, so older providers
            // without these columns still map cleanly.
            if (cursor.getColumnIndex("sec_ringing_time") != -1) {
                baseCallLog.ringingTime = cursor.getInt(
                    cursor.getColumnIndexOrThrow("sec_ringing_time")
                )
            }
            if (cursor.getColumnIndex("sec_cmc_device") != -1) {
                baseCallLog.secCMCDevice = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_cmc_device")
                )
            }
            if (cursor.getColumnIndex("sec_places_info") != -1) {
                baseCallLog.placeCallData = PlaceCallHolder(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("sec_places_info")
                    )
                )
            }
            if (cursor.getColumnIndex("sec_stir_shaken") != -1) {
                // K turns the raw text into PASSED, FAILED or NOT_VERIFIED.
                baseCallLog.stirShakenStatus = K(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("sec_stir_shaken")
                    )
                )
            }
            if (cursor.getColumnIndex("sec_rallator") != -1) {
                baseCallLog.rallaTorData = RallaTorData(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("sec_rallator")
                    )
                )
            }
            if (cursor.getColumnIndex("sec_phishing") != -1) {
                baseCallLog.phishingData = RallaTorData(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("sec_phishing")
                    )
                )
            }
            // This must follow both the sec_rallator and sec_phishing reads. When it applies,
            // both fields refer to the same object afterwards. The "onDevice" match ignores case.
            if (TextUtils.isEmpty(baseCallLog.phishingData.getProviderName())
                &&
                "onDevice".equals(
                    baseCallLog.rallaTorData.getProviderName(),
                    true
                )
            ) {
                baseCallLog.phishingData = baseCallLog.rallaTorData
            }
            baseCallLog.features = cursor.getInt(
                cursor.getColumnIndexOrThrow("features")
            )
            // Only the exact feature values 1, 2 and 4 map to a log type. Combined values such as
            // 3 give 0 and leave logType untouched.
            val logType = when (baseCallLog.features) {
                1 -> 500
                2 -> 1400
                4 -> 150
                else -> 0
            }
            val currentLogType = baseCallLog.logType
            // The mapped type replaces the stored one unless the stored type is 1800 or 1850. For
            // example, features 2 with logType 100 becomes 1400, but logType 1800 stays.
            if (currentLogType != 1800 && currentLogType != 1850
                &&
                logType != 0 && currentLogType != logType
            ) {
                baseCallLog.logType = logType
            }
            baseCallLog.phoneAccountComponentName = cursor.getString(
                cursor.getColumnIndexOrThrow("subscription_component_name")
            )
            baseCallLog.phoneAccountId = cursor.getString(
                cursor.getColumnIndexOrThrow("subscription_id")
            )
            if (cursor.getColumnIndex("data1") != -1) {
                baseCallLog.data1 = cursor.getString(
                    cursor.getColumnIndexOrThrow("data1")
                )
            }
            if (cursor.getColumnIndex("data2") != -1) {
                // The data2 column is stored as groupCallId.
                baseCallLog.groupCallId = cursor.getString(
                    cursor.getColumnIndexOrThrow("data2")
                )
            }
            if (cursor.getColumnIndex("data3") != -1) {
                baseCallLog.data3 = cursor.getString(
                    cursor.getColumnIndexOrThrow("data3")
                )
            }
            if (cursor.getColumnIndex("data4") != -1) {
                baseCallLog.data4 = cursor.getString(
                    cursor.getColumnIndexOrThrow("data4")
                )
            }
            if (cursor.getColumnIndex("sec_3rd_end_call") != -1) {
                baseCallLog.sec3rdEndCall = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_3rd_end_call")
                )
            }
            if (cursor.getColumnIndex("call_screening_app_name") != -1) {
                baseCallLog.callScreeningAppName = cursor.getString(
                    cursor.getColumnIndexOrThrow("call_screening_app_name")
                )
            }
            if (cursor.getColumnIndex("block_reason") != -1) {
                baseCallLog.blockReason = cursor.getInt(
                    cursor.getColumnIndexOrThrow("block_reason")
                )
            }
            if (cursor.getColumnIndex("uuid") != -1) {
                baseCallLog.uuid = cursor.getString(
                    cursor.getColumnIndexOrThrow("uuid")
                )
            }
            if (cursor.getColumnIndex("sec_screen_call") != -1) {
                baseCallLog.screenCall = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_screen_call")
                )
            }
            if (cursor.getColumnIndex("sec_note_id") != -1) {
                baseCallLog.secNoteId = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_note_id")
                )
            }
            if (cursor.getColumnIndex("sec_call_forwarding") != -1) {
                baseCallLog.secCallForwarding = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_call_forwarding")
                )
            }
            if (cursor.getColumnIndex("sec_icc_id") != -1) {
                baseCallLog.secIccId = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_icc_id")
                )
            }
            if (cursor.getColumnIndex("phone_account_address") != -1) {
                baseCallLog.phoneAccountAddress = cursor.getString(
                    cursor.getColumnIndexOrThrow("phone_account_address")
                )
            }
            if (cursor.getColumnIndex("sec_quantum_encryption") != -1) {
                baseCallLog.secQuantumEncryption = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_quantum_encryption")
                )
            }
            if (cursor.getColumnIndex("sec_call_summary_title") != -1) {
                baseCallLog.callSummaryTitle = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_call_summary_title")
                )
            }
            if (cursor.getColumnIndex("sec_ai_answer_caller") != -1) {
                baseCallLog.aiAnswerCaller = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_ai_answer_caller")
                )
            }
            if (cursor.getColumnIndex("sec_ai_answer_summary") != -1) {
                baseCallLog.aiAnswerSummary = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_ai_answer_summary")
                )
            }
            if (cursor.getColumnIndex("sec_call_brief") != -1) {
                baseCallLog.secCallBrief = cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_call_brief")
                )
            }
            if (cursor.getColumnIndex("sec_fakecall") != -1) {
                // Only the exact, case-sensitive text "fakecall" marks a fake call. Null or any
                // other value gives false.
                baseCallLog.isFakeCall = "fakecall" == cursor.getString(
                    cursor.getColumnIndexOrThrow("sec_fakecall")
                )
            }
            // reject_flag (1: rejected by the call-blocking app) is read by the call-history task's filters.
            if (cursor.getColumnIndex("reject_flag") != -1) {
                baseCallLog.rejectFlag = cursor.getInt(cursor.getColumnIndexOrThrow("reject_flag"))
            }
            return baseCallLog
        }

        // Builds a go-to-top controller for the controller type that StringFormatter.toOrdinal
        // gives for type. Any failure, including a missing host or config, is logged under tag and
        // turned into null.
        @JvmStatic
        fun w(
            type: Int,
            config: SeslGoToTopConfig?,
            host: View?,
            tag: String?
        ): SeslGoToTopController? {
            try {
                // Ordinal 0 gives a plain SeslGoToTopController and 1 gives the nested-scroll
                // variant. Other ordinals only log and return null.
                return StringFormatter.toOrdinal(
                    type
                ).let { controllerType ->
                    when (controllerType) {
                        0 -> {
                            // These exceptions do not leave the method. The surrounding catch logs
                            // them and returns null.
                            if (host == null) throw IllegalStateException("host required")
                            if (config == null) throw IllegalStateException("config required")
                            SeslGoToTopController(
                                host, config
                            )
                        }
                        1 -> {
                            if (host == null) throw IllegalStateException("host required")
                            if (config == null) throw IllegalStateException("config required")
                            SeslNestedScrollGoToTopController(host, config)
                                .apply {
                                    D = false
                                    e = host
                                }
                        }
                        else -> {
                            // The logged name comes from the raw type, not the ordinal: 1 prints
                            // RECYCLERVIEW, 2 prints NESTEDSCROLLVIEW and every other value prints
                            // "null".
                            Log.e(
                                tag,
                                "Unknown controller type: " + (if (type != 1) if (type != 2) "null" else "NESTEDSCROLLVIEW" else "RECYCLERVIEW")
                            )
                            null
                        }
                    }
                }
            } catch (e: Throwable) {
                Log.e(tag, "Failed to initialize GoToTopController", e)
                return null
            }
        }

        // Starts a DispatchTask with code 8 on the IO scheduler. The task receives the resolver
        // and columnInfo, with the app's own stack frames appended. Nothing waits for the result.
        @JvmStatic
        fun x(
            contentResolver: ContentResolver?, columnInfo: String?
        ) {
            // Keeps only the main thread's frames whose text contains the app's package prefix.
            // Other frames are dropped to keep the text short.
            val stackTraceProc = Logger2.getAppContext().mainLooper.thread.stackTrace
            val sbTagInfo = StringBuilder()
            for (el in stackTraceProc) {
                if (el.toString().contains("com.samsung.android.dial")) {
                    sbTagInfo.append("$el ")
                }
            }
            sbTagInfo.append(Thread.currentThread().name)
            // Then adds the calling thread's matching frames after its name, so both stacks appear
            // in one string.
            for (el in Thread.currentThread().stackTrace) {
                if (el.toString().contains("com.samsung.android.dial")) {
                    sbTagInfo.append("$el ")
                }
            }

            // A null columnInfo becomes "null" in this text.
            val task = DispatchTask(8, contentResolver, columnInfo + " st " + sbTagInfo.toString())
            val completable: Completable = Completable.fromAction(task)
            // The work runs asynchronously on the IO scheduler. The call returns at once and gives
            // no completion signal.
            completable
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        // Requires an exact return type, not a subtype. A method declared to return a subclass of
        // clazz does not match.
        @JvmStatic
        fun y(method: Method, clazz: Class<*>): Boolean =
            method.returnType == clazz

        // Compares against the Java class of clazz. For example, Int::class maps to primitive int,
        // so a method that returns Integer does not match.
        @JvmStatic
        fun z(method: Method, clazz: KClass<*>): Boolean =
            y(method, clazz.java)
    }
}
