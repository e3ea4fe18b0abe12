/*
 * Looks up caller details for one phone number in the WhoWho content provider and wraps them in a
 * RallaTorData. getRallaTorData checks the global WhoWho flag on every call and, only when it is
 * set, hands the number to queryCallerInfo. That method reads just the first matching row and
 * builds a Gson JsonObject with a spam reputation level, a display name and the fixed provider
 * name "whowho". The companion holds the provider URI that other code uses for the agreement call,
 * plus two mutable static flags.
 */
package app.braravio

import android.content.ContentResolver
import android.net.Uri
import app.Logger2
import app.common.CompositeCallback
import com.samsung.android.dialtacts.model.data.RallaTorData
import callerinfo.RallaTorContract
import com.google.gson.JsonObject

/**
 * Every query goes through the resolver passed in by the caller; this class never closes or
 * replaces it.
 */
internal class WhoWhoRallaTorSource(val resolver: ContentResolver) :
    RallaTorSource {

    /**
     * When WhoWho is disabled this returns an empty RallaTorData, not null. The same empty object
     * comes back when no row matches.
     */
    fun getRallaTorData(normalizedNumber: String) : RallaTorData? {
        // The flag is read fresh on each lookup and is not cached, so a change takes effect on the
        // next call.
        if (CompositeCallback.isWhoWhoEnabled()) {
            return queryCallerInfo(normalizedNumber)
        }

        Logger2.info("RallaTorWhoWhoDataSource", "getRallaTorData disabled")
        return RallaTorData()
    }

    private fun queryCallerInfo(numberInE164: String?) : RallaTorData? {
        // The result starts empty and is replaced only at the end of a branch, so any failure
        // before that returns this empty object; none of the paths shown return null.
        var rallaTorInfo = RallaTorData()

        try {
            // The number is bound as the single argument of an exact-match selection, and use
            // closes the cursor even when the return happens inside the block.
            resolver.query(RallaTorContract.SCH_LINE_URI, RallaTorContract.SPAM_TABLES, "O_SCH_PH=?", arrayOf(numberInE164), null).use { cursor ->
                if (cursor == null || cursor!!.getCount() <= 0) {
                    Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData empty")
                } else {
                    // Only the first row is read, and any other rows for the same number are
                    // ignored.
                    cursor!!.moveToFirst()
                    val infoColumn: Int = cursor.getColumnIndex("O_NB_INFO")
                    val stateColumn: Int = cursor.getColumnIndex("O_NB_STATE")
                    // getColumnIndex gives -1 for a missing column; the other branch reads columns
                    // with getColumnIndexOrThrow, which throws when one is absent, and the catch
                    // below then returns empty data.
                    if (infoColumn <= 0 || stateColumn <= 0) {
                        val spam: String? = cursor.getString(cursor.getColumnIndexOrThrow("O_SCH_SPAM"))
                        val safePhone: String? = cursor.getString(cursor.getColumnIndexOrThrow("O_SAFE_PH"))
                        val name: String? = cursor.getString(cursor.getColumnIndexOrThrow("O_PUB_NM"))
                        Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData spam ph nm: $spam, $safePhone, $name")
                        val callInfo: JsonObject = JsonObject()
                        // In this branch the level is always 0; spam and safePhone are only
                        // logged.
                        callInfo.putInt(0, "SpamReputationLevel")
                        callInfo.putString("CallerDisplayName", name)
                        callInfo.putString("ContentProviderName", "whowho")
                        Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData callInfo: $callInfo")
                        rallaTorInfo = RallaTorData(callInfo)
                    } else {
                        // The level stays 0 unless the state is exactly "1", "2" or "3": "1" gives
                        // 2, "2" gives 1 and "3" gives 4, while null, "0" or " 1" all give 0.
                        var level = 0
                        val info: String? = cursor.getString(infoColumn)
                        val state: String? = cursor.getString(stateColumn)
                        Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData info state: $info, $state")
                        // Maps the WhoWho number state to a spam reputation level
                        if (state != null) {
                            if (state.equals("1")) {
                                level = 2
                            } else if (state.equals("2")) {
                                level = 1
                            } else if (state.equals("3")) {
                                level = 4
                            }
                        }
                        val callerInfo: JsonObject = JsonObject()
                        callerInfo.putInt(level, "SpamReputationLevel")
                        callerInfo.putString("CallerDisplayName", info)
                        callerInfo.putString("ContentProviderName", "whowho")
                        Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData callInfo: $callerInfo")
                        rallaTorInfo = RallaTorData(callerInfo.toString())
                    }
                }
                return rallaTorInfo
            }
        } catch (ex: Exception) {
            // This catches any exception, such as a missing column or a provider failure, and
            // returns the result built so far.
            ex.printStackTrace()
            return rallaTorInfo
        }
    }

    companion object {
        private val WHOWHO_SETTINGS_URI: Uri = Uri.parse("content://com.whox2.whowho.whowho.db/TBL_OEM_LINKAGE_SETTINGS")
        /**
         * These static flags are mutable and are not read in this class.
         */
        @JvmField var sRallaTorEnabled = false
        @JvmField var sRallaTorChecked = false

        /** The WhoWho provider; RallaTorModel calls "WHOWHO_GET_AGREE" on it (the linkage-settings table holds the agreement). */
        @JvmField val CONTENT_URI: Uri = WHOWHO_SETTINGS_URI
    }

}

// Gson's JsonObject spelled as the caller-info builder: putInt takes the value first, putString the key first.
private fun JsonObject.putInt(value: Int, key: String) = addProperty(key, value)

/**
 * Gson stores a null value as JSON null, so a missing name still leaves the key in the object.
 */
private fun JsonObject.putString(key: String, value: String?) = addProperty(key, value)

