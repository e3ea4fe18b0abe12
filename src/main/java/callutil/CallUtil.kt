package callutil

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import app.Logger2
import app.ims.ImsUiManager
import app.telephony.TelephonyModel

/**
 * Places the call history screen's calls: a voice call (id 0) or a video call (id 1) to the
 * number, on the SIM slot the VoLTE choice names (0 or 1; -1 leaves the choice to the system).
 */
object CallUtil {
    private const val TAG = "CallUtil"

    /** Starts the call; false when no call screen took the intent. */
    @JvmStatic
    fun makeCall(
        context: Context, number: String?, telephonyModel: TelephonyModel, imsUiManager: ImsUiManager,
        id: Int, volteCallAvailability: Int
    ): Boolean {
        if (number.isNullOrEmpty()) {
            Logger2.info(TAG, "makeCall: no number")
            return false
        }
        val scheme = if (number.contains("@")) PhoneAccount.SCHEME_SIP else PhoneAccount.SCHEME_TEL
        val intent = Intent(Intent.ACTION_CALL, Uri.fromParts(scheme, number, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (id == 1) {
            intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_BIDIRECTIONAL)
        }
        if (volteCallAvailability == 0 || volteCallAvailability == 1) {
            val handle = findAccountForSlot(context, telephonyModel, volteCallAvailability)
            if (handle != null) {
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle)
            }
        }
        Logger2.info(TAG, "makeCall id($id) slot($volteCallAvailability) video(${imsUiManager.isVtCallEnabled()})")
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger2.info(TAG, "makeCall: no activity, $e")
            false
        } catch (e: SecurityException) {
            Logger2.info(TAG, "makeCall: not permitted, $e")
            false
        }
    }

    /** The telephony account of the SIM in the slot: its id is the SIM's ICC id. */
    private fun findAccountForSlot(context: Context, telephonyModel: TelephonyModel, slot: Int): PhoneAccountHandle? {
        val iccId = telephonyModel.getIccId(slot)
        if (iccId.isEmpty()) return null
        val telecom = context.getSystemService(TelecomManager::class.java) ?: return null
        val accounts = try {
            telecom.callCapablePhoneAccounts
        } catch (e: SecurityException) {
            return null
        }
        return accounts.firstOrNull { it.id == iccId || it.id.startsWith(iccId) }
    }
}
