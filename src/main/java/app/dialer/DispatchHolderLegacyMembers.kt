package app.dialer

import android.content.Intent
import android.os.BaseBundle
import app.callmessage2.CallMessagePreference
import app.calllog.ui.CallMessageHolder
import callmessageui.PhraseAdapter
import app.Logger2 as DialerCore

// A member of DispatchHolder that nothing calls (the phrase-edit result of kind 1); the holder's
// phraseSource / phraseList exist under no name. It stands here, out of the build.
internal abstract class DispatchHolderLegacyMembers {
    abstract val tertiary: Any?

    /**
     * Only positions 0..9 with a non-null message are saved. The list is refreshed in every case,
     * even without extras.
     */
    fun onPhraseEdited(intent: Intent) {
        val extras: BaseBundle? = intent.extras
        val holder = this.tertiary as CallMessageHolder
        if (extras != null) {
            val position = extras.getInt("position")
            val message = extras.getString("message")
            val preference = (holder.phraseSource as DispatchHolder).secondary as CallMessagePreference
            DialerCore.logInfo("CallMessagePreference", "savePreferencePhrase")
            if (position < 10 && position >= 0 && message != null) {
                val editor = preference.context.getSharedPreferences("CallMessageData", 0).edit()
                editor.putString(CallMessagePreference.PHRASE_KEYS[position], message)
                editor.apply()
            } else {
                DialerCore.logInfo("CallMessagePreference", "savePreferencePhrase error")
            }
        }
        (holder.phraseList as PhraseAdapter).refresh()
    }
}
