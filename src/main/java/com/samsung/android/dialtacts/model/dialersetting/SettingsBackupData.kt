/*
 * Holds one snapshot of the dialer settings in the form Gson serializes; BackupSettingsTask builds
 * it and RestoreSettingsTask reads it back. The Int? and Boolean? fields read as null when their
 * keys are absent from the parsed JSON.
 */
package com.samsung.android.dialtacts.model.dialersetting

import com.google.gson.annotations.SerializedName
import com.samsung.android.dialtacts.model.data.RecentSearchData

// The JSON keys of the first six values are single letters.
internal class SettingsBackupData(@field:SerializedName("a") val openToKeypad: Boolean,
                                  @field:SerializedName("b") val showMessage: Boolean,
                                  @field:SerializedName("c") val hideBlockedCall: Boolean,
                                  @field:SerializedName("d") val koreaKeypadType: Int?,
                                  @field:SerializedName("e") val recentSearchEnabled: Boolean?,
                                  @field:SerializedName("f") val frequentlySearchEnabled: Boolean?,
                                  @field:SerializedName("recentSearchHistory") val recentSearchHistory: MutableList<RecentSearchData>?) {
    /**
     * Prints only the first four values; the search flags and history are left out of the log
     * text.
     */
    override fun toString(): String {
        return String.format("Setting: isOpenToKeypad(%s), isShowMessage(%s), isHideBlockedCall(%s), koreaKeypadType(%s)", this.openToKeypad, this.showMessage, this.hideBlockedCall, this.koreaKeypadType)
    }
}
