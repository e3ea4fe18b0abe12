/*
 * Performs one of several one-shot actions, chosen by kind and carried out through a
 * CleanupAction. Kinds 4, 5 and 8 unregister a content observer or telephony callback that the
 * owner had registered. Kind 3 shows a start-up dialog when video calling is enabled, kind 6
 * deletes profile-card data unless the profile is to be kept, and kind 7 parses and delivers
 * message settings. Owner and target are cast only when the action runs, so mismatched types fail
 * with ClassCastException at that point.
 */
package app.listener2

import app.Logger2
import dialer.TelephonyDataSource
import app.text.DebugLog
import app.vvm.VvmDataSource as DefaultDialerSource
import app.telephony.CallStateCallback
import app.telephony.TelephonyModel
import app.functions.CleanupAction
import cmc.message.MessageRcsModel
import logging.LogUtils as ExceptionLogger
import data.restriction.RestrictionPolicyResolver
import app.profile6.ProfileModel
import app.profile3.ProfileDataSource
import app.ims.factory.RcsStartUpHelper
import app.session.SwitchLambda
import ims.videocall.AbstractVideoCallStyle
import videocall.ImsVideoCallStyle
import app.sim2.SimModel
import android.content.Intent
import android.database.ContentObserver
import androidx.fragment.app.FragmentManager
import com.samsung.android.dialtacts.model.component.receiver.mobileservice.MobileServiceReceiver
import com.samsung.android.dialtacts.model.component.receiver.rcsmessage.CmCMessageRcsSettingBroadcastReceiver

/**
 * The when runs during construction, so a kind outside 3 to 8 throws IllegalArgumentException
 * right away. Types are not checked until the action runs.
 */
class ListenerRemovalTask(
        private val owner: Any,
        private val kind: Int,
        private val target: Any
) : CleanupAction by when (kind) {
    3 -> CleanupAction {
        val videoCallStyle = owner as ImsVideoCallStyle
        val shadowed = target as FragmentManager

        Logger2.debug("RCS-ImsUiVideoCallAttStyle", "showInitialUsePopup postDelayed")
        if (videoCallStyle.isAnyVtCallEnabled()) {
            // This line only asserts that the handler is non-null; a null handler throws before
            // the dialog is shown.
            videoCallStyle.initialUsePopupHandler!!
            RcsStartUpHelper.showStartUpDialog(shadowed)
        }
    }
    4 -> CleanupAction {
        val mdmDataSource = owner as RestrictionPolicyResolver
        // The target must be the same observer instance that was registered on this resolver.
        mdmDataSource.resolver.unregisterContentObserver(target as ContentObserver)
        Logger2.info("MdmDataSource", "listenChange - end")
    }
    5 -> CleanupAction {
        val defaultDialerSource = owner as DefaultDialerSource
        defaultDialerSource.contentResolver.unregisterContentObserver(target as ContentObserver)
    }
    6 -> CleanupAction {
        val mobileServiceReceiver = owner as MobileServiceReceiver
        val intent = target as Intent
        // An explicit extra decides on its own, so the default true is never used. Without the
        // extra, the profile is kept only if profile cards already exist. For example, no extra
        // and no cards gives false, and the cards are deleted.
        val intent_is_keep_contact_profile = if (intent.hasExtra("is_keep_contact_profile")) {
            intent.getBooleanExtra("is_keep_contact_profile", true)
        } else {
            (((mobileServiceReceiver.profileModel as ProfileModel).cpDataSource.dataSource).profileCards).isNotEmpty()
        }
        DebugLog.logBoolean("isKeepContactProfile : ", "MobileServiceReceiver", intent_is_keep_contact_profile)

        if (!intent_is_keep_contact_profile) {
            val profileDataSource = ((mobileServiceReceiver.profileModel as ProfileModel).cpDataSource.dataSource)
            Logger2.debug("ProfileModel-CP-DataSource", "deleteProfileCard")
            try {
                // Removes every profile-card row from the profile data URI. A failure is logged
                // and the action simply ends.
                profileDataSource.resolver.delete(
                        ProfileDataSource.getProfileDataUri(), "mimetype = ?",
                        arrayOf("vnd.sec.cursor.item/profile_card"))
            } catch (e: Exception) {
                ExceptionLogger.logFailure(e, StringBuilder("deleteProfileCard failed : "), "ProfileModel-CP-DataSource")
            }
        }
    }
    7 -> CleanupAction {
        val cmCMessageRcsSettingBroadcastReceiver = owner as
                CmCMessageRcsSettingBroadcastReceiver
        val theIntent = target as Intent
        // Missing extras or a missing "message_settings" key throws here, outside the try below.
        val string = theIntent.extras!!.getString("message_settings")!!
        // The lazy value is read at once through .value. Only when it is true are the settings
        // parsed and sequence updated; otherwise just a warning is logged.
        if (lazy(SwitchLambda(19, string)).value as Boolean) {
            DebugLog.logInt(string.length, "onHandleIntent() get features size ", "CmCMessageRcsSettingBroadcastReceiver")
            try {
                val currentTimeMillis = System.currentTimeMillis()
                val settings = CmCMessageRcsSettingBroadcastReceiver.parseSettings(string)
                Logger2.info("CmCMessageRcsSettingBroadcastReceiver", "parse message setting successfully")
                (cmCMessageRcsSettingBroadcastReceiver.lazySettings.value as MessageRcsModel).setMessageSetting(settings)
                // The elapsed time covers both parsing and handing the settings to the model.
                Logger2.info("CmCMessageRcsSettingBroadcastReceiver", "${(System.currentTimeMillis() - currentTimeMillis)} ms elapsed to deliver message settings")
            } catch (e: Exception) {
                Logger2.error("CmCMessageRcsSettingBroadcastReceiver", "Unable to parse message setting for CMC message " + e.message)
                e.printStackTrace()
            }
            // This runs after the try, so sequence records this payload's hash even when parsing
            // failed.
            CmCMessageRcsSettingBroadcastReceiver.sequence = string.hashCode()
        } else {
            Logger2.warn("CmCMessageRcsSettingBroadcastReceiver", "update ignored hash code is same to previous one")
        }
    }
    8 -> CleanupAction {
        val telephonyModel = owner as TelephonyModel
        val shadowed = target as CallStateCallback

        Logger2.debug("TelephonyModel", "listenerCallStateChanged is unregistering")
        (telephonyModel.dataSource as TelephonyDataSource).telephonyManager
                .unregisterTelephonyCallback(shadowed)
    }
    else -> throw IllegalArgumentException("no cleanup of kind $kind")
} {
}

/**
 * Kind 3's owner is the video call style that posts it (videocall.ImsVideoCallStyle, 1 s after its
 * initial-use popup check). Any VT call counts as enabled as ImsVideoCallCommon.isAnyVtCallEnabled
 * reads it: with always-ask on a multi-SIM phone either slot, otherwise the default slot.
 */
private fun ImsVideoCallStyle.isAnyVtCallEnabled(): Boolean {
    val simModel = imsManagerDependency.simModel as SimModel
    // Both slots are checked only when the phone is multi-SIM and always-ask is set. For example,
    // a multi-SIM phone with a fixed preferred SIM checks only the default slot.
    return if (simModel.isMultiSimModel && simModel.isPreferredSimAlwaysAsk) {
        isVtCallEnabled2(0) || isVtCallEnabled2(1)
    } else {
        isVtCallEnabledForDefault()
    }
}
