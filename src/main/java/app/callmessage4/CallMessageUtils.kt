/*
 * Static helpers for starting a call message from the dialer: reflection lookups that turn lookup
 * failures into null, a mapping from a single-bit flag to its index, and the call-message launch
 * flow. handleCallMessage is the entry point. It checks roaming, battery mode and the CSC feature
 * tag, then asks isVolteAvailable about VoLTE. Next it builds an Intent, and putPhoneAccountHandle
 * adds the SIM's phone account before startActivitySafely launches it. Toast and launch failures
 * are caught and only logged, so callers see just the Boolean result.
 */
package app.callmessage4

import contacts.source.PhoneAccountModel
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.telecom.PhoneAccountHandle
import android.util.Log
import android.widget.Toast
import com.samsung.android.dialer.R
import app.text.DebugLog
import app.ims.ImsUiManager
import app.ims.ImsUiManager as ImsUiManagerImpl
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import logging.LogFormatter
import app.sim2.SimModel
import telephony.SimSlotPredicate
import telecom.TelecomDataSource
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import app.regex.StringUtils as StringConcat
import app.BatteryUtil
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2

public abstract class CallMessageUtils {
    companion object {
        @JvmStatic
        fun findDeclaredField(s: String, c: Class<*>): Field? {
            var field2: Field? = null
            try {
                // getDeclaredField sees only fields declared on c itself, not inherited ones.
                // setAccessible lets getFieldValue read private fields later.
                field2 = c.getDeclaredField(s)
                field2?.setAccessible(true)
                return field2
            } catch (unused: NoSuchFieldException) {
                // field2 is still null here, so a missing field yields null.
                return field2
            }
        }

        @JvmStatic
        fun findDeclaredMethod(c: Class<*>?, s: String, vararg clsArr: Class<*>): Method? {
            var method: Method? = null
            if (c != null) {
                try {
                    // Only methods declared on c are found, and clsArr must match the parameter
                    // types exactly. A missing method leaves method null.
                    method = c.getDeclaredMethod(s, *clsArr)
                    if (method != null) {
                        method.setAccessible(true)
                    }
                } catch (unused: NoSuchMethodException) {
                }
            } else {
                // A null class is logged with the method name, and null is returned.
                Log.d("SeslBaseReflector", "classT = " + c + ", methodName = " + s)
            }
            return method
        }

        @JvmStatic
        fun getFieldValue(obj: Any?, field: Field): Any? {
            // obj may be null for a static field. An access or receiver mismatch also returns
            // null, which callers cannot tell apart from a field that holds null.
            try {
                return field.get(obj)
            } catch (unused: IllegalAccessException) {
                return null
            } catch (unused2: IllegalArgumentException) {
                return null
            }
        }

        @JvmStatic
        fun invokeMethod(obj: Any?, method: Method, vararg objArr: Any?): Any? {
            try {
                // An exception thrown by the target method arrives wrapped in
                // InvocationTargetException and also ends as null. A null result therefore does
                // not show whether the call failed or the method returned null.
                return method.invoke(obj, *objArr)
            } catch (unused: IllegalAccessException) {
                return null
            } catch (unused2: IllegalArgumentException) {
                return null
            } catch (unused3: InvocationTargetException) {
                return null
            }
        }

        @JvmStatic
        fun getPublicMethodByClassName(
            str: String,
            str2: String,
            vararg clsArr: Class<*>?,
        ): Method? {
            var method: Method? = null
            try {
                val cls: Class<*>? = Class.forName(str)
                if (cls != null) {
                    try {
                        // getMethod finds public methods, including inherited ones, and does not
                        // call setAccessible, unlike findMethodByClassName.
                        return cls.getMethod(str2, *clsArr)
                    } catch (unused: NoSuchMethodException) {
                        return method
                    }
                } else {
                    return method
                }
            } catch (e: ClassNotFoundException) {
                return method
            }
        }

        @JvmStatic
        fun findMethodByClassName(
            str: String,
            str2: String,
            vararg clsArr: Class<*>?,
        ): Method? {
            var method: Method? = null
            var cls: Class<*>? = null
            try {
                // A missing class leaves cls null, so the method lookup is skipped and null is
                // returned.
                cls = Class.forName(str)
            } catch (unused: ClassNotFoundException) {
            }
            if (cls != null) {
                try {
                    // The lookup covers declared methods only, including private ones, and the
                    // result is made accessible before it is returned.
                    method = cls.getDeclaredMethod(str2, *clsArr)
                    if (method != null) {
                        method.setAccessible(true)
                    }
                } catch (unused2: NoSuchMethodException) {
                }
            }
            return method
        }

        @JvmStatic
        fun findConstructor(str: String, vararg clsArr: Class<*>?): Constructor<*>? {
            return try {
                // The constructor is not made accessible, so a caller needing a non-public
                // constructor must call setAccessible itself.
                Class.forName(str).getDeclaredConstructor(*clsArr)
            } catch (unused: ClassNotFoundException) {
                null
            } catch (unused2: NoSuchMethodException) {
                null
            }
        }

        @JvmStatic
        fun getAudioField(s: String): Field? {
            return try {
                // getField finds only public fields of AudioManager, including inherited ones. An
                // absent name yields null.
                return AudioManager::class.java.getField(s)
            } catch (unused: NoSuchFieldException) {
                null
            }
        }

        /**
         * Maps a single-bit type flag to its bit position, from 1→0 up to 512→9; for example, 16
         * returns 4. Any other value, such as 0, the combined flag 3, or 1024, throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun getIndexOfType(i: Int): Int {
            if (i == 1) {
                return 0
            }
            if (i == 2) {
                return 1
            }
            if (i == 4) {
                return 2
            }
            if (i == 8) {
                return 3
            }
            if (i == 16) {
                return 4
            }
            if (i == 32) {
                return 5
            }
            if (i == 64) {
                return 6
            }
            if (i == 128) {
                return 7
            }
            if (i == 256) {
                return 8
            }
            if (i == 512) {
                return 9
            }
            throw IllegalArgumentException(
                StringConcat.appendInt(i, "type needs to be >= FIRST and <= LAST, type=")
            )
        }

        /**
         * Picks a PhoneAccountHandle for SIM index i and stores it in the intent. On either early
         * return the intent carries no account extra.
         */
        @JvmStatic
        fun putPhoneAccountHandle(intent: Intent, i: Int, imsUiManager: ImsUiManager) {
            val imsUiManagerImpl = imsUiManager
            // With several SIMs and i == -1 no account is chosen, matching the "Sim Always ask"
            // log. With a single SIM, -1 falls through to the slot-0 path.
            if ((imsUiManagerImpl.imsManagerDependency.simModel as SimModel).isMultiSimInserted() && i == -1) {
                Logger2.info("CallMessageExecutor", "Sim Always ask");
                return
            }
            val imsManagerDependency = imsUiManagerImpl.imsManagerDependency
            val telephonyModel = imsManagerDependency.telephonyModel
            val telecomDataSource =
                (imsManagerDependency.phoneAccountModel as PhoneAccountModel).dataSource as TelecomDataSource
            val arrayList = telecomDataSource.getFilteredPhoneAccounts()
            // An empty filtered list adds no extra, and the caller still launches the intent.
            if (arrayList.isEmpty()) {
                Logger2.info("CallMessageExecutor", "no active PhoneAccountHandle")
                return
            }
            val listSize = arrayList.size
            var phoneAccountHandle: PhoneAccountHandle
            // Slot 1 is targeted only when i == 1 and at least two accounts exist. For example, i
            // = 1 with 2 accounts uses SimSlotPredicate(1, …); if no account matches, the first
            // account in the list is used.
            if (listSize > 1 && i == 1) {
                phoneAccountHandle =
                    arrayList.stream()
                        .filter(SimSlotPredicate(1, telephonyModel))
                        .findFirst()
                        .orElse(arrayList.get(0))
            } else {
                // i == 1 with a single account is logged and then handled like slot 0. Every other
                // i also lands here.
                if (i == 1) {
                    DebugLog.logInt(
                        "PhoneAccountHandle not enough to place call with sim slot 2. phone account size: ",
                        listSize,
                        "CallMessageExecutor"
                    )
                }
                phoneAccountHandle =
                    arrayList.stream()
                        .filter(SimSlotPredicate(0, telephonyModel))
                        .findFirst()
                        .orElse(arrayList.get(0))
            }
            LogFormatter.logIntMessage(
                i,
                "phoneAccountHandle for SIM",
                " is set",
                "CallMessageExecutor"
            )
            // The key is the platform's TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE value, which the
            // telecom stack reads when placing the call.
            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandle)
        }

        /**
         * i is the call type sent as call_type, and i2 is the SIM index used for both the VoLTE
         * check and account selection. The method returns false when it stops before the VoLTE
         * check: roaming (which still shows a toast), minimal battery mode, an unknown feature
         * tag, or a null number under instant lettering. Once the VoLTE check is reached it
         * returns true, whether a toast, a launch or nothing follows.
         */
        @JvmStatic
        fun handleCallMessage(
            context: Context,
            s: String?,
            telephonyDataSource: TelephonyListener,
            imsUiManager: ImsUiManager,
            i: Int,
            i2: Int,
        ): Boolean {
            val featureTag = CscFeatureUtil.getContactVolteCallIncludeMessage()
            // telephonyDataSource must be a TelephonyModel, or the cast throws. The roaming check
            // runs first, so its toast takes priority over the battery-mode exit.
            if ((telephonyDataSource as TelephonyModel).isKoreanRoaming()) {
                showToast(
                    context,
                    R.string.callmessage_not_available_while_roaming
                )
                return false
            } else if (BatteryUtil.isMinimalBatteryUseMode()) {
                Logger2.info(
                    "CallMessageExecutor",
                    "No instant lettering due to minimal battery use mode"
                )
                return false
            } else if (featureTag != "instant_letterring") {
                if (featureTag != "show_me") {
                    Logger2.error("CallMessageExecutor", "unknown feature : $featureTag")
                    return false
                } else if (!isVolteAvailable(imsUiManager, i2)) {
                    showToast(
                        context,
                        R.string.show_me_only_use_volte
                    )
                    return true
                } else if (i == 1) {
                    val intent = Intent()
                    intent.setClassName(
                        "com.samsung.android.dialer",
                        "com.samsung.android.dialer.callmessage.view.CallMessageActivity"
                    )
                    intent.putExtra(
                        "dest_number",
                        s
                    )
                    intent.putExtra(
                        "call_type",
                        i
                    )
                    putPhoneAccountHandle(
                        intent,
                        i2,
                        imsUiManager
                    )
                    // A missing activity is only logged, so true is returned even if nothing
                    // started.
                    startActivitySafely(context, intent)
                    return true
                } else {
                    val intent2 = Intent()
                    intent2.setAction("com.samsung.android.incallui.action.OPEN_PHOTORING_SETTING")
                    intent2.setPackage("com.samsung.android.incallui")
                    intent2.putExtra(
                        "dest_number",
                        s
                    )
                    putPhoneAccountHandle(
                        intent2,
                        i2,
                        imsUiManager
                    )
                    startActivitySafely(context, intent2)
                    return true
                }
            } else if (s == null) {
                Logger2.info(
                    "CallMessageExecutor",
                    "instant lettering. digit length is under 6"
                )
                return false
            } else if (!isVolteAvailable(imsUiManager, i2)) {
                showToast(context, R.string.lettering_only_use_volte)
                return true
            } else if (i == 0) {
                val intent3 = Intent()
                intent3.setClassName(
                    "com.samsung.android.dialer",
                    "com.samsung.android.dialer.callmessage.view.CallMessageActivity"
                )
                intent3.putExtra(
                    "dest_number",
                    s
                )
                intent3.putExtra(
                    "call_type",
                    i
                )
                putPhoneAccountHandle(
                    intent3,
                    i2,
                    imsUiManager
                )
                startActivitySafely(context, intent3)
                return true
            } else {
                return true
            }
        }

        @JvmStatic
        fun showToast(context: Context, i: Int) {
            try {
                // Any Throwable, such as a missing string resource, is caught and its message
                // logged instead of crashing the caller.
                Toast.makeText(context, context.getString(i), Toast.LENGTH_SHORT).show()
            } catch (th: Throwable) {
                Logger2.error("CallMessageExecutor", th.message)
            }
        }

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent) {
            try {
                // Only ActivityNotFoundException is caught; other exceptions from startActivity
                // propagate.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.warn("CallMessageExecutor", "startActivity : $e")
            }
        }

        /**
         * The per-SIM check is used only with several SIMs and a non-negative index. i == 1 asks
         * slot 1, and any other non-negative i asks slot 0. With i = -1 or a single SIM, the
         * no-argument isVoLteAvailable() decides.
         */
        @JvmStatic
        fun isVolteAvailable(imsUiManager: ImsUiManager, i: Int): Boolean {
            val imsUiManagerImpl = imsUiManager
            if ((imsUiManagerImpl.imsManagerDependency.simModel as SimModel).isMultiSimInserted() && i > -1) {
                return if (i == 1) {
                    val isVolteAvailable2 = imsUiManagerImpl.imsManagerDependency.imsModel.isVoLteAvailable(1)
                    DebugLog.logBoolean(
                        "isVoLTEAvailable sim2 : ",
                        "CallMessageExecutor",
                        isVolteAvailable2
                    )
                    isVolteAvailable2
                } else {
                    val isVolteAvailable3 = imsUiManagerImpl.imsManagerDependency.imsModel.isVoLteAvailable(0)
                    DebugLog.logBoolean(
                        "isVoLTEAvailable sim1 : ",
                        "CallMessageExecutor",
                        isVolteAvailable3
                    )
                    isVolteAvailable3
                }
            }
            return imsUiManagerImpl.imsManagerDependency.imsModel.isVoLteAvailable()
        }
    }
}
