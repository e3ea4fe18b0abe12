package app.calldata

import android.content.Context
import android.content.Intent
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import app.call.util.CallIntentUtils
import java.util.regex.Pattern

class CallDataSourceImpl : CallDataSource {
    override fun handleVoicemail(context: Context, number: String?): Boolean =
        CallIntentUtils.launchVvm(context, number)

    override fun setPhoneAccount(intent: Intent, handle: PhoneAccountHandle?) {
        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle)
    }

    companion object {
        /**
         * A dial string split at its first wait (";" or "w") or pause ("," or "p") character:
         * group 1 = the number before it, the next-to-last group = the character, the last group =
         * the digits after it. The call model rewrites the character as ";" / ",".
         */
        @JvmField
        val waitPattern: Pattern = Pattern.compile("^(.*?)([;wW])(.*)$")

        @JvmField
        val pausePattern: Pattern = Pattern.compile("^(.*?)([,pP])(.*)$")
    }
}
