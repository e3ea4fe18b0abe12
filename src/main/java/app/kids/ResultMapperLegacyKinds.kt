/*
 * Maps one value to a result chosen by selector. Most selectors log the value, a throwable, map or
 * flag, under a fixed tag and return Unit. The others convert it: a class descriptor to a codec, a
 * cursor row to a pair of longs, a birthday event to its contact id, a string to its hash text, or
 * a map entry to a slot description. Each branch casts value to the type its selector expects, so
 * a value of another type throws ClassCastException.
 */
package app.kids

import android.content.Intent
import android.database.Cursor
import android.graphics.Rect
import android.graphics.RectF
import app.Logger2
import codec.FallbackCodec
import com.google.protobuf.b2_2
import com.samsung.android.dialer.widget.work.ZalteLorUpdateJobService
import com.samsung.android.dialtacts.model.data.BirthdayEvent
import provider.uris.ServiceCategory
import kotlin.Unit
import logging.LogHelper
import app.rallator.PreferenceData
import app.zaltelor.ZalteLorUpdateRequest
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import app.blur2.FloatingSlotTransitions
import toggle.ToggleState
import typecheck.TypeChecks
import logging.LogUtils
import wrapping.CodecWrapper
import java.util.Optional


// Selectors of ResultMapper that nothing in the start's reach constructs; moved unchanged.
internal class ResultMapperLegacyKinds(
    private val selector: Int,
) {
    /**
     * Returns Unit for every logging selector and for any selector without a branch. Only
     * selectors 2, 3, 8, 21, 26 and 28 return anything else.
     */
    fun invoke(value: Any?): Any? {
        val unit = Unit
        when (selector) {
            0 -> {
                // The cast accepts null, so a null map is logged as "map:null".
                val restrictionsHashes = value as Map<*, *>?
                Logger2.debug(
                    "ParentalControlDataSource", "areAllowedToCommunicate" +
                            " successfully! map:$restrictionsHashes"
                )
                return unit
            }

            1 -> {
                // A non-null cast, so a null value throws NullPointerException here instead of
                // being logged.
                val error = value as Throwable
                LogHelper.logWarning("getSwipeActionData : ", error.message, "ProfileModel")
                return unit
            }

            2 -> {
                val descriptor = value as ClassDescriptor
                // b2_2.O is tried first. The fallback is checked only when it gives null, and a
                // descriptor that TypeChecks rejects gives null.
                return b2_2.O(descriptor)
                    ?: if (TypeChecks.supportsFallback(descriptor)) FallbackCodec(descriptor) else null
            }

            3 -> {
                val descriptor = value as ClassDescriptor
                // This is the same lookup as selector 2, but a codec that is found goes through
                // CodecWrapper. A null result stays null without wrapping.
                val codec = b2_2.O(descriptor)
                    ?: if (TypeChecks.supportsFallback(descriptor)) FallbackCodec(descriptor) else null
                return if (codec != null) CodecWrapper.wrap(codec) else null
            }

            5 -> {
                val throwable = value as Throwable?
                Logger2.info("CallLogViewItemHelper", "getExistingCallRecordingFilePath error $throwable")
                return unit
            }

            6 -> {
                val error = value as Throwable
                LogHelper.logError("onError: ", error.message, "CallLogViewItemHelper")
                return unit
            }

            7 -> {
                // The cast only checks the type and the flag is never read: a non-Boolean or null
                // value throws, and a Boolean returns Unit.
                value as Boolean
                return unit
            }

            8 -> {
                // Reads columns 0 and 1 of the cursor's current row, so the cursor must already be
                // on a row. For example, a row (5, 9) gives Pair(5, 9).
                val cursor = value as Cursor
                return Pair(
                    cursor.getLong(0),
                    cursor.getLong(1)
                )
            }

            9 -> {
                val thr = value as Throwable
                LogHelper.logError("getReadUriPermissions error : ", thr.message, "FenmeVanInfoViewController")
                return unit
            }

            10 -> {
                val thr = value as Throwable
                LogUtils.logError(
                    "exception occurred while update, thr: ",
                    thr.message,
                    "RecentCallsWidgetSettingsActivity"
                )
                return unit
            }

            // Selector 11 is constructed again (SwitchingCallback kind 22): back in ResultMapper.

            12 -> {
                val thr = value as Throwable
                LogHelper.logError("thr : ", thr.message, "DialPadBottomToggleDsds")
                return unit
            }

            14 -> {
                val th = value as Throwable
                LogHelper.logError("thr : ", th.message, "DialPadBottomToggleHelper")
                return unit
            }

            19 -> {
                // Void has no instances, so only null passes this cast.
                value as Void?
                Logger2.debug("GoogleDeviceContactsSyncDataSource", "started Device Contacts Sync Activity")
                return unit
            }

            20 -> {
                val throwable = value as Throwable?
                Logger2.error("GoogleDeviceContactsSyncDataSource", "Error in listenSyncSettingsChanges : $throwable")
                return unit
            }

            21 -> {
                val event = value as BirthdayEvent
                return event.contactId
            }

            26 -> {
                val str = value as String
                // Returns the decimal text of String.hashCode. For example, "a" has hash 97 and
                // gives "97"; negative hashes keep their minus sign.
                return str.hashCode().toString()
            }

            27 -> {
                value as Rect
                return unit
            }

            28 -> {
                // Destructuring the entry gives its key and value. For example, key "bar" with an
                // attached slot at alpha 1.0 gives "bar(everRevealed=true alpha=1.0)".
                val (key, state) = value as MutableMap.MutableEntry<String, FloatingSlotTransitions>
                val s = "(everRevealed=${state.isSlotAttached} alpha=${state.projectionLayout.alpha})"
                return "$key$s"
            }

        }
        // Reached by selectors that have no branch above, such as 4, 11 or 13.
        return unit
    }
}
