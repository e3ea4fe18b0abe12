/*
 * Chooses the name to show for a call log row, and compares strings while ignoring certain Unicode
 * direction characters. getDisplayName tries aiAnswerCaller first, then getNameFromActionData,
 * then the CNAP and asserted names (North America only). getNameFromActionData uses isNotInList to
 * drop a display name that only repeats the number, photo uri or SIM slot.
 */
package action.helper

import app.action.ContactInfo
import app.action.ListActionData
import com.samsung.android.dialtacts.util.CscFeatureUtil

object ActionTextUtils {
    /**
     * The class matches U+200F, U+202A and U+202C. isNotInList removes them from its first
     * argument only, never from the entries it compares against.
     */
    val directionMarkPattern = "[\u200f\u202a\u202c]".toRegex()

    fun isNorthAmerica(): Boolean {
        // Returns true when op-call is enabled or the CSC code is exactly "CAN". Only
        // getDisplayName's fallback to the CNAP and asserted names depends on it.
        return if (CscFeatureUtil.isOpCallEnabled() || CscFeatureUtil.getCscCode() == "CAN") {
            true
        } else false;
    }

    fun getNameFromActionData(actionData: ContactInfo): String? {
        // The display name is returned as the name only for presentation values of 1 or below, and
        // only when it differs from the number, photo uri and SIM slot.
        if (actionData.getDisplayName() != null && actionData.getPresentation() <= 1) {
            var data = actionData.getDisplayName();
            if (data != null && isNotInList(data, actionData.getPhoneNumber(),
                            actionData.getPhotoUri(),
                            actionData.getSimSlot().toString())) {
                return data;
            }
        }
        return null;
    }

    fun getDisplayName(actionData: ListActionData): String? {
        val value = actionData.actionData;
        // takeIf turns both null and "" into null, so an empty aiAnswerCaller falls through to the
        // other sources.
        var matchData = value.aiAnswerCaller.takeIf { it?.isNotEmpty() ?: false }
        if (matchData != null) {
            return matchData;
        }
        var data = getNameFromActionData(value);

        if(data == null) {
            val cnapName = value.cnapName;
            val assertedDisplayName = value.assertedDisplayName;
            if (isNorthAmerica()) {
                // CNAP
                matchData = cnapName.takeIf { it?.isNotEmpty() ?: false }
                if (matchData != null) {
                    return matchData;
                }
                if (assertedDisplayName != null && assertedDisplayName.length > 0) {
                    return assertedDisplayName
                }
            }
            return null;
        }
        return data;
    }

    fun isNotInList(s: String, vararg s2: String?): Boolean {
        if (s.isNotEmpty()) {
            val replaceAll: String = s.replace(directionMarkPattern, "")
            for (str in s2) {
                if (replaceAll == str) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
