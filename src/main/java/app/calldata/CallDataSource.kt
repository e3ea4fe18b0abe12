package app.calldata

import android.content.Context
import android.content.Intent
import android.telecom.PhoneAccountHandle

/** What the call model hands to the platform when it places a call. */
interface CallDataSource {
    /** Opens the visual voicemail app for number; false when it can't be opened. */
    fun handleVoicemail(context: Context, number: String?): Boolean

    /** Makes the call intent go out through handle. */
    fun setPhoneAccount(intent: Intent, handle: PhoneAccountHandle?)
}
