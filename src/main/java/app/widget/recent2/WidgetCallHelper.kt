/*
 * Places a call from a recents widget. placeCall reads the call details out of a Bundle and builds
 * a Callee from them. Video calls become a video or Duo intent, wrapped in a PendingIntent and
 * launched through the cover screen starter. Voice calls go straight to the shared call client,
 * using either the contact's preferred SIM slot or the last-used SIM. Every path uses
 * callClientLazy, which is created on first use and then reused.
 */
package app.widget.recent2

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import com.samsung.android.dialer.widget.recents.WidgetDuoCallStarterActivity
import app.factory3.CommonUtils
import app.support.SupportUtils
import app.sim2.SimModel
import app.phone.AppServices
import app.settings.SettingModel as SettingModelImpl
import app.Logger2
import app.PhoneNumbers
import cover.CoverScreenStarter

abstract class WidgetCallHelper {

    companion object {
        @JvmField
        // The app-wide call client (AppServices builds it once); app.calllog10.ProviderFactory kind 2 builds a
        // group-list callback, not a call client.
        val callClientLazy: Lazy<CallModelUiManager> = lazy { AppServices.shared.getCallModelUiManager() }

        private const val TAG: String = "PlaceCallHelperUtils"

        @JvmStatic
        fun placeCall(widgetId: Int, extras: Bundle) {
            Logger2.logInfo(TAG, "placeCall(), widgetId: $widgetId")
            val isVideoCall = extras.getBoolean("VIDEO_CALL", false)
            val isDuoCall = extras.getBoolean("DUO_CALL", false)
            val phoneNumber = extras.getString("EXTRA_RECENTS_WIDGET_SUB_TEXT") ?: ""
            val contactId = extras.getLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", -1L)
            val calleeName = extras.getString("calleeName")
            val photoUri = extras.getString("EXTRA_RECENTS_WIDGET_PHOTO_URI")
            val preferredSimWithContactId = extras.getInt("EXTRA_RECENTS_WIDGET_PREFERRED_SIM_WITH_CONTACT_ID", -1)
            val simCardId = extras.getInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", -1)
            val isCmcCallLog = extras.getBoolean("EXTRA_RECENTS_WIDGET_IS_CMC_CALL_LOG", false)
            // One Callee serves both the video and the voice paths.
            val callee = Callee(phoneNumber, contactId, calleeName, photoUri, false, null)

            Logger2.logInfo("PlaceCallHelperUtils", "isVideoCall: $isVideoCall, isDuoCall: $isDuoCall")

            if (isVideoCall) {
                // The Duo (Meet) model the widgets read Duo availability from (SupportUtils.createBsClient()).
                val hasDuoCallFeature = SupportUtils.createBsClient().isDuoEnabled()
                // The current country ISO, as the call log reads it (CountryCodeResolver.getCountryIso()).
                val currentIso = CommonUtils.createDecoratedFs().getCountryIso()
                // A group Duo intent is built only when the caller asked for Duo and the feature
                // is enabled. Otherwise a plain video intent for the callee is used, even when
                // DUO_CALL was set.
                val videoCallIntent = if (isDuoCall && hasDuoCallFeature) {
                    // The number extra may hold several comma-separated numbers. Each one is
                    // formatted to E.164 with the current country ISO, so "a,b" becomes a list of
                    // two formatted numbers.
                    val numbers = phoneNumber.split(",").map {
                        PhoneNumbers.formatNumberToE164(it, currentIso)
                    }
                    if (numbers.isNotEmpty()) {
                        callClientLazy.value.createDuoGroupCallIntent(ArrayList(numbers))
                    } else {
                        Logger2.logError("PlaceCallHelperUtils", "placeVideoCall group call no numbers")
                        null
                    }
                } else {
                    callClientLazy.value.createVideoCallIntent(callee)
                }

                Logger2.logInfo("PlaceCallHelperUtils", "placeVideoCall()")
                // Duo calls are started through a trampoline activity that carries the original intent.
                val callIntent = if (isDuoCall) {
                    // Which activity is targeted depends only on isDuoCall, not on whether the Duo
                    // feature was enabled. FLAG_ACTIVITY_NEW_TASK is needed because the intent is
                    // started from the application context rather than an activity.
                    Intent(Logger2.getAppContext(), WidgetDuoCallStarterActivity::class.java).apply {
                        action = "ACTION_PLACE_DUO_CALL"
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(Intent.EXTRA_INTENT, videoCallIntent)
                    }
                } else {
                    videoCallIntent
                }
                // widgetId is the request code, so each widget keeps its own PendingIntent.
                // FLAG_UPDATE_CURRENT replaces the extras of an earlier one for the same widget,
                // and FLAG_IMMUTABLE stops receivers from filling in its intent.
                val pendingIntent = PendingIntent.getActivity(
                    Logger2.getAppContext(),
                    widgetId,
                    callIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // This extras-only intent is handed to the cover launcher together with the
                // PendingIntent; it is not the call intent itself.
                Intent().apply {
                    putExtra("showCoverToast", true)
                    putExtra("ignoreKeyguardState", true)
                }.also {
                    CoverScreenStarter.getInstance().coverLauncher.startPendingIntent(pendingIntent!!, it)
                }
            } else {
                // The same test RecentsWidgetCallLogList makes at this step: more than one SIM active and the
                // radio on (read as airplane mode off).
                val hasPrivateMode = (AppServices.getSimModel() as SimModel).isMultiSimEnabled()
                val supportSub = !(AppServices.shared.getSettingModel() as SettingModelImpl).isAirplaneModeOn()
                // The preferred-SIM path is taken only when multi-SIM is on and airplane mode is
                // off. Then only slots 0 or 1 pass both the preferred slot and simCardId. Any
                // other value, including the default -1, falls back to the last-used SIM.
                if (hasPrivateMode && supportSub) {
                    if (preferredSimWithContactId == 0 || preferredSimWithContactId == 1) {
                        Logger2.logInfo("PlaceCallHelperUtils", "placeCallWithPreferredSimAndLastUsedSim(), preferredSimWithContactId: $preferredSimWithContactId, simCardId: $simCardId")
                        callClientLazy.value.placeCallWithSlotIdAndRecentlyUsedSimSlot(callee, preferredSimWithContactId, simCardId)
                    } else {
                        placeCallWithLastUsedSim(callee, simCardId, isCmcCallLog)
                    }
                } else {
                    placeCallWithLastUsedSim(callee, simCardId, isCmcCallLog)
                }
            }
        }

        @JvmStatic
        fun placeCallWithLastUsedSim(callee: Callee, simCard: Int, isCmcCallLog: Boolean) {
            Logger2.logInfo("PlaceCallHelperUtils", "placeCallWithLastUsedSim(), simCard: $simCard")
            callClientLazy.value.placeCallFromListAction(callee, simCard, isCmcCallLog)
        }
    }
}
