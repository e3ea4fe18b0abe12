/*
 * Stores up to five texts and up to ten phrases in the private "CallMessageData" shared
 * preferences. Each list is kept as a count entry plus one string per numbered key from the
 * companion key arrays. saveTexts writes "count" and the text keys, which getTexts reads back.
 * savePhrases writes "phrase_count" and the phrase keys. Every write goes through apply, so it is
 * committed asynchronously.
 */
package app.callmessage2

import android.content.Context
import app.Logger2
import kotlin.math.min

class CallMessagePreference(val context: Context) {

    /**
     * Returns null when no count is stored or the count is zero. Otherwise it returns an array
     * sized by the stored count, with a null slot wherever a key is absent.
     */
    fun getTexts(): Array<String?>? {
        val sharedPreferences = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE)
        val count = sharedPreferences.getInt("count", 0)

        return if (count == 0) {
            null
        } else {
            val saveData = arrayOfNulls<String>(count)
            for (i in 0 until count) {
                saveData[i] = sharedPreferences.getString(TEXT_KEYS[i], null)
            }
            saveData
        }
    }

    fun savePhrases(phraseTexts: Array<String?>?) {
        val TAG = "CallMessagePreference"
        Logger2.log(TAG, "savePreferencePhrase")

        val saveData = phraseTexts ?: run {
            Logger2.log(TAG, "saveData is null")
            return
        }

        val MAX_PHRASE_COUNT = 10
        // Capped at the ten PHRASE_KEYS entries; for example, 12 input phrases store only the
        // first 10 and set phrase_count to 10.
        val numberOfPhrases = min(saveData.size, MAX_PHRASE_COUNT)

        val editor = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE).edit().apply {
            putInt("phrase_count", numberOfPhrases)
            for (i in 0 until numberOfPhrases) {
                putString(PHRASE_KEYS[i], saveData[i])
            }
        }
        editor.apply()
    }

    fun saveTexts(texts: Array<String?>) {
        val TAG = "CallMessagePreference"
        Logger2.log(TAG, "savePreference")

        val MAX_COUNT = 5
        // Capped at five to match TEXT_KEYS. Keys beyond the new count are not removed, so older
        // strings stay stored, but getTexts only reads up to count.
        val count = if (texts.size > MAX_COUNT) MAX_COUNT else texts.size

        val editor = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE).edit().apply {
            putInt("count", count)
            for (i in 0 until count) {
                putString(TEXT_KEYS[i], texts[i])
            }
        }
        editor.apply()
    }

    companion object {
        @JvmStatic
        val TEXT_KEYS = arrayOf("text1", "text2", "text3", "text4", "text5")
        @JvmStatic
        val PHRASE_KEYS = arrayOf("phrase1", "phrase2", "phrase3", "phrase4", "phrase5", "phrase6", "phrase7", "phrase8", "phrase9", "phrase10")
    }
}
