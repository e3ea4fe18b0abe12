/*
 * Looks up caller reputation for a normalized number in a content provider. The first matching row
 * becomes a RallaTorData built from a JSON object with reputation level, display name and provider
 * name "whowho". getRallaTorData is the gated entry point that skips the query when WhoWho is off,
 * while queryRallaTorData queries directly. A null cursor, no rows, or any exception all give an
 * empty RallaTorData.
 */
package app.rallator

import android.content.ContentResolver
import android.database.Cursor
import app.Logger2
import app.common.CompositeCallback
import com.google.gson.JsonObject
import com.samsung.android.dialtacts.model.data.RallaTorData
import rallator.uri.RallaTorUris

class RallaTorDataSource2(val resolver: ContentResolver) {

    /**
     * When WhoWho is disabled, no query runs and an empty RallaTorData comes back.
     */
    fun getRallaTorData(normalizedNumber: String): RallaTorData {
        if (!CompositeCallback.isWhoWhoEnabled()) {
            Logger2.debug("RallaTorWhoWhoDataSource", "getRallaTorData disabled")
            return RallaTorData()
        }
        return queryRallaTorData(normalizedNumber)
    }

    fun queryRallaTorData(s: String): RallaTorData {
        val rallaTorData = RallaTorData()
        var query: Cursor? = null
        return try {
            // Matches rows whose O_SCH_PH equals the number; use closes the cursor on every exit,
            // including the early returns inside.
            resolver.query(RallaTorUris.whoWhoLineUri, RallaTorUris.spamColumns, "O_SCH_PH=?", arrayOf(s), null).use { cursor ->
                query = cursor
                // Only the first row is read, even when several match.
                if (cursor != null && cursor!!.getCount() > 0) {
                    query!!.moveToFirst()
                    val columnIndex = query!!.getColumnIndex("O_NB_INFO")
                    val columnIndex2 = query!!.getColumnIndex("O_NB_STATE")
                    // An index of 0 counts as missing here, the same as -1. In that case the spam
                    // columns are read instead, with level 0 and the public name. If those columns
                    // are absent, getColumnIndexOrThrow throws and the catch below returns the
                    // empty result.
                    if (columnIndex <= 0 || columnIndex2 <= 0) {
                        var columnIndexOrThrow = query!!.getColumnIndexOrThrow("O_SCH_SPAM")
                        val string = query!!.getString(columnIndexOrThrow)
                        columnIndexOrThrow = query!!.getColumnIndexOrThrow("O_SAFE_PH")
                        val string2 = query!!.getString(columnIndexOrThrow)
                        val string3 = query!!.getString(query!!.getColumnIndexOrThrow("O_PUB_NM"))
                        Logger2.secureDebug(
                            "RallaTorWhoWhoDataSource",
                            "getRallaTorData spam ph nm: " + string + ", " + string2 + ", " + string3
                        )
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("SpamReputationLevel", Integer.valueOf(0))
                        jsonObject.addProperty("CallerDisplayName", string3)
                        jsonObject.addProperty("ContentProviderName", "whowho")
                        Logger2.secureDebug("RallaTorWhoWhoDataSource", "getRallaTorData callInfo: $jsonObject")
                        // This branch passes the JsonObject itself, while the info/state branch
                        // below passes its string form.
                        return RallaTorData(jsonObject)
                    }
                    val string4 = query!!.getString(columnIndex)
                    val string5 = query!!.getString(columnIndex2)
                    Logger2.secureDebug(
                        "RallaTorWhoWhoDataSource",
                        "getRallaTorData info state: $string4, $string5"
                    )
                    // The hash switch is only a string match: "1" maps to level 2, "2" to 1, and
                    // "3" to 4. Null or any other state maps to 0; for example "3" has hash 51,
                    // equals "3", and gives 4.
                    val i = if (string5 != null) {
                        when (string5.hashCode()) {
                            49 -> {
                                if (string5.equals("1")) {
                                    2
                                } else {
                                    0
                                }
                            }
                            50 -> {
                                if (string5.equals("2")) {
                                    1
                                } else {
                                    0
                                }
                            }
                            51 -> {
                                if (string5.equals("3")) {
                                    4
                                } else {
                                    0
                                }
                            }
                            else -> {
                                0
                            }
                        }
                    } else {
                        0
                    }
                    val jsonObject16 = JsonObject()
                    jsonObject16.addProperty("SpamReputationLevel", Integer.valueOf(i))
                    jsonObject16.addProperty("CallerDisplayName", string4)
                    jsonObject16.addProperty("ContentProviderName", "whowho")
                    Logger2.secureDebug("RallaTorWhoWhoDataSource", "getRallaTorData callInfo: $jsonObject16")
                    return RallaTorData(jsonObject16.toString())
                }
                // Reached for a null cursor or zero rows.
                Logger2.secureDebug("RallaTorWhoWhoDataSource", "getRallaTorData empty")
                rallaTorData
            }
        } catch (ignored: Exception) {
            // Any failure during query or reading is printed and turns into the empty result
            // instead of propagating.
            ignored.printStackTrace()
            rallaTorData
        }

    }

    companion object {
        @JvmField
        var isInitialized = false

        @JvmField
        var isAvailable = false
    }
}
