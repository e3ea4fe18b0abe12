/*
 * Decides whether two contact data rows, given as ContentValues with their DataKind descriptions,
 * describe the same item. isSameData dispatches on the shared mimetype and pairs an account check
 * with a value comparison for that type. The account check is either isSameAccountType or the
 * stricter isSameAccountOrder, which also ranks the secondary type by its position in the kind's
 * keyedItems. Phone values go through isPhoneNumberMatch, which compares ';'-separated parts one
 * by one and defers to PhoneNumberHelper when the plain and dash-free texts differ. String
 * comparisons built on equalsOptional treat a null side as a wildcard, and no state is kept
 * between calls.
 */
package app.contacts.prefs

import android.content.ContentValues
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.Logger2
import app.common.PhoneNumberHelper
import app.common.SimTypeMap
import app.columns.DataKind
import app.columns.KeyedItem
import java.util.HashMap
import java.util.regex.Pattern

object ContactValuesMatcher {

    /**
     * Compiled as a regex in isPhoneNumberMatch to split multi-part numbers; ';' has no special
     * regex meaning, so it splits on the literal character.
     */
    @JvmField
    val SEPARATOR = ';'.toString()

    @JvmStatic
    fun getIntOrDefault(values: ContentValues, column: String?, defaultValue: Int): Int {
        val ret: Int
        if (column != null && values.containsKey(column)) {
            ret = values.getAsInteger(column) ?: return defaultValue
        } else {
            ret = defaultValue
        }
        return ret
    }

    @JvmStatic
    fun getStringOrNull(values: ContentValues, column: String?): String? {
        // An absent key gives null; a present key returns whatever getAsString gives, which may
        // itself be null.
        return if (!values.containsKey(column)) null else values.getAsString(column)
    }

    @JvmStatic
    fun indexOfAccount(id: Int, kind: DataKind): Int {
        val count = kind.keyedItems.size
        for (i in 0 until count) {
            if (kind.keyedItems[i].key == id) {
                return i
            }
        }
        return Integer.MAX_VALUE
    }

    @JvmStatic
    fun equalsOptional(s1: String?, s2: String?, caseSensitive: Boolean): Boolean {
        // A null on either side counts as equal, so equalsOptional(null, "x", true) is true; only
        // two non-null strings can differ.
        return if (s1 != null && s2 != null) {
            if (caseSensitive) {
                s1 == s2
            } else {
                s1!!.equals(s2!!, ignoreCase = true)
            }
        } else true
    }

    @JvmStatic
    fun countValue(value: String?, map: MutableMap<String, Int>) {
        // Tallies words for the address comparison, skipping null, empty parts left by doubled
        // spaces, and a lone space. For example, the words of "A A B" give A=2, B=1.
        if (!TextUtils.isEmpty(value) && " " != value) {
            map[value!!] = if (map.containsKey(value)) 1 + map[value]!! else 1
        }
    }

    @JvmStatic
    fun isPhoneMatch(mimeType1: String?, data1: String?, mimeType2: String?, data2: String?): Boolean {
        // The mimetypes must agree first. After that, identical data (both null included) matches
        // outright, only phone and video-call rows get the looser number comparison, and a single
        // null side fails.
        if (!TextUtils.equals(mimeType1, mimeType2)) {
            return false
        } else if (TextUtils.equals(data1, data2)) {
            return true
        } else {
            return if (data1 != null && data2 != null) {
                if (!TextUtils.equals("vnd.android.cursor.item/phone_v2", mimeType1) && !TextUtils.equals("vnd.android.cursor.item/video-call", mimeType1)) {
                    false
                } else {
                    isPhoneNumberMatch(data1.toString(), data2.toString())
                }
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun isSameAccountOrder(values1: ContentValues, values2: ContentValues, kind1: DataKind?, kind2: DataKind?): Boolean {
        // Ranks both accounts with SimTypeMap.getSimType. With different ranks the result is true
        // only if the first rank is strictly lower, so swapping the arguments can change the
        // answer.
        val accountType1 = values1.getAsString("account_type")
        val accountType2 = values2.getAsString("account_type")
        val accountTypeOrder1 = SimTypeMap.getSimType(accountType1)
        val accountTypeOrder2 = SimTypeMap.getSimType(accountType2)
        if (accountTypeOrder1 == accountTypeOrder2) {
            // Equal ranks fall through to the secondary type, where kind1 and kind2 must be
            // non-null or !! throws; isSameData checks them before calling.
            val type1 = getIntOrDefault(values1, kind1!!.secondaryColumn, -1)
            val type2 = getIntOrDefault(values2, kind2!!.secondaryColumn, -1)
            // A second row with no type always passes; otherwise the first type must sit at or
            // before the second in keyedItems. For example, indices 2 and 0 give 2 <= 0, which is
            // false, and an unlisted first type (MAX_VALUE) fails against any listed second type.
            return if (type2 == -1) {
                true
            } else {
                indexOfAccount(type1, kind1) <= indexOfAccount(type2, kind2)
            }
        } else {
            return accountTypeOrder1 < accountTypeOrder2
        }
    }

    @JvmStatic
    fun isSameAccountType(values1: ContentValues, values2: ContentValues): Boolean {
        // Looser than isSameAccountOrder because it ignores the secondary type. It passes when the
        // first rank is lower or equal, so it is not symmetric either.
        val accountType1 = values1.getAsString("account_type")
        val accountType2 = values2.getAsString("account_type")
        val accountTypeOrder1 = SimTypeMap.getSimType(accountType1)
        val accountTypeOrder2 = SimTypeMap.getSimType(accountType2)
        return accountTypeOrder1 <= accountTypeOrder2
    }

    @JvmStatic
    fun isPhoneNumberMatch(number1: String?, number2: String?): Boolean {
        // Either number null fails, and an exact match passes before any splitting.
        if (number1 != null && number2 != null) {
            if (equalsOptional(number1, number2, true)) {
                return true
            } else {
                // Both numbers must split into the same number of parts. Pattern.split drops
                // trailing empty parts, so "123;" and "123" both give one part.
                val tokens1 = Pattern.compile(SEPARATOR).split(number1)
                val tokens2 = Pattern.compile(SEPARATOR).split(number2)
                if (tokens1.size != tokens2.size) {
                    return false
                } else {
                    for (i in tokens1.indices) {
                        var phoneNumber1 = tokens1[i]
                        // Keypad letters are converted only in the first number's part; the second
                        // part is compared as given.
                        phoneNumber1 = PhoneNumberUtils.convertKeypadLettersToDigits(phoneNumber1)
                        val phoneNumber2 = tokens2[i]
                        if (!TextUtils.equals(phoneNumber1, phoneNumber2)) {
                            var hasDash = false
                            var newNumber1 = phoneNumber1
                            var newNumber2 = phoneNumber2
                            // Dashes are stripped from each side that has any. If either side had
                            // a dash and the stripped forms agree, the part matches without
                            // calling the library, e.g. "555-1234" against "5551234".
                            if (phoneNumber1.contains("-")) {
                                newNumber1 = phoneNumber1.replace("-".toRegex(), "")
                                hasDash = true
                            }
                            if (phoneNumber2.contains("-")) {
                                newNumber2 = phoneNumber2.replace("-".toRegex(), "")
                                hasDash = true
                            }
                            if (!hasDash || !TextUtils.equals(newNumber1, newNumber2)) {
                                // Only result 4 of the phone number library counts as a match
                                // compareNumbers gives the MatchType ordinal plus one; result is the ordinal itself.
                                val result = PhoneNumberHelper.compareNumbers(phoneNumber1, phoneNumber2) - 1
                                // Results 0 to 3 reject the whole number at once and 4 moves on to
                                // the next part. Any other value throws IllegalStateException
                                // instead of counting as a match or a miss.
                                if (result == 0 || result == 1 || result == 2 || result == 3) {
                                    return false
                                }
                                if (result != 4) {
                                    throw IllegalStateException("Unknown result value from phone number library")
                                }
                            }
                        }
                    }
                    // Reached only when every part matched by plain text, by dash-stripped text,
                    // or by result 4.
                    return true
                }
            }
        } else {
            return false
        }
    }

    @JvmStatic
    fun isSameData(values1: ContentValues, values2: ContentValues, kind1: DataKind?, kind2: DataKind?): Boolean {
        // Different mimetypes never match. A null mimetype or a null kind on either side also
        // returns false, which lets the branches below use kind1 and kind2 directly.
        val mimeType = values1.getAsString("mimetype")
        if (!TextUtils.equals(mimeType, values2.getAsString("mimetype"))) {
            return false
        } else if (kind1 != null && mimeType != null && kind2 != null) {
            var type1: Int
            var matches: Boolean
            when (mimeType) {
                "vnd.android.cursor.item/website" -> {
                    // Websites need a passing account rank and data1 equal ignoring case, with a
                    // null side accepted.
                    matches = isSameAccountType(values1, values2)
                    if (matches) {
                        val data2 = getStringOrNull(values2, "data1")
                        val data1 = getStringOrNull(values1, "data1")
                        if (equalsOptional(data1, data2, false)) {
                            return true
                        }
                    }
                    return false
                }
                "vnd.android.cursor.item/email_v2" -> {
                    // Email uses the stricter isSameAccountOrder, which also weighs the secondary
                    // type, and compares data1 ignoring case.
                    matches = isSameAccountOrder(values1, values2, kind1, kind2)
                    if (matches) {
                        val data2 = getStringOrNull(values2, "data1")
                        val data1 = getStringOrNull(values1, "data1")
                        if (equalsOptional(data1, data2, false)) {
                            return true
                        }
                    }
                    return false
                }
                "vnd.android.cursor.item/nickname", "vnd.android.cursor.item/note", "vnd.android.cursor.item/group_membership" -> {
                    // Nickname, note and group membership compare data1 with case kept.
                    matches = isSameAccountType(values1, values2)
                    if (matches) {
                        val data2 = getStringOrNull(values2, "data1")
                        val data1 = getStringOrNull(values1, "data1")
                        if (equalsOptional(data1, data2, true)) {
                            return true
                        }
                    }
                    return false
                }
                "vnd.android.cursor.item/postal-address_v2" -> {
                    // Addresses need the account order check, then pass either on a
                    // case-insensitive match of data1 or on the word comparison below.
                    matches = isSameAccountOrder(values1, values2, kind1, kind2)
                    if (!matches) {
                        return false
                    } else {
                        val data2 = getStringOrNull(values2, "data1")
                        val data1 = getStringOrNull(values1, "data1")

                        if (equalsOptional(data1, data2, false)) {
                            return true
                        }
                        // Both addresses are set here; compare their words regardless of order and punctuation
                        val address1 = data1!!.replace(", ", " ").replace(Regex("[\n()\u00a0]"), " ")
                        val address2 = data2!!.replace(", ", " ").replace(Regex("[\n()\u00a0]"), " ")
                        // words1 must contain every word-count entry of words2, so each word of
                        // the second address must occur in the first exactly as often; extra words
                        // in the first are allowed, and case matters. For example, "12 Main St,
                        // Springfield" and "Springfield 12 Main St" both give 12, Main, St and
                        // Springfield once each and pass, while "A A B" against "A B" fails
                        // because A=2 differs from A=1.
                        val words1 = HashMap<String, Int>()
                        val words2 = HashMap<String, Int>()
                        address1.split(" ").forEach { countValue(it, words1) }
                        address2.split(" ").forEach { countValue(it, words2) }
                        if (words1.entries.containsAll(words2.entries)) {
                            // If the second pattern of AddressMatchRules.patternPair finds nothing
                            // in the first address, the word match alone is enough.
                            if (!AddressMatchRules.patternPair.second.matcher(address1).find()) {
                                return true
                            }
                            // Compare where the first keyword of each group appears in both addresses
                            val keywordSets = AddressMatchRules.keywordSets
                            // For each keyword group, the first keyword found in an address by
                            // substring gives an index. The group passes when address1 has it and
                            // address2 lacks it or has it later; equal indices, including both
                            // missing, pass only for the last group. For example, indices 5 and 8
                            // pass, but 8 and 5 do not.
                            if (keywordSets.any { keywords ->
                                    val keyword1 = keywords.firstOrNull { address1.contains(it) }
                                    val index1 = if (keyword1 != null) address1.indexOf(keyword1) else null
                                    val keyword2 = keywords.firstOrNull { address2.contains(it) }
                                    val index2 = if (keyword2 != null) address2.indexOf(keyword2) else null
                                    if (index1 == index2) {
                                        keywordSets.last() == keywords
                                    } else {
                                        index1 != null && (index2 == null || index1 < index2)
                                    }
                                }) {
                                return true
                            }
                        }
                    }
                    return false
                }
                "vnd.android.cursor.item/phone_v2" -> {
                    // Each row prefers its formatted number and falls back to data1, so the two
                    // sides may be compared in different forms.
                    val accountType1 = values1.getAsString("account_type")
                    val accountType2 = values2.getAsString("account_type")
                    var data11 = values1.getAsString("formattedPhoneNumber")
                    var data22 = values2.getAsString("formattedPhoneNumber")
                    if (data11 == null) {
                        data11 = values1.getAsString("data1")
                    }
                    if (data22 == null) {
                        data22 = values2.getAsString("data1")
                    }
                    // If either row belongs to a SIM account, separators are stripped from both
                    // numbers before comparing.
                    if (Logger2.isSimAccountType(accountType1) || Logger2.isSimAccountType(accountType2)) {
                        data11 = PhoneNumberUtils.stripSeparators(data11)
                        data22 = PhoneNumberUtils.stripSeparators(data22)
                    }
                    // Both the account order and the number must agree.
                    val isOrderMatch = isSameAccountOrder(values1, values2, kind1, kind2)
                    return isOrderMatch && isPhoneNumberMatch(data11, data22)
                }
                "vnd.android.cursor.item/im" -> {
                    // IM rows need equal data1 and the same data5, which ContactsContract uses for
                    // the IM protocol. A missing data5 (-2) never matches, and -1, the custom
                    // protocol, also requires equal data6; the account rank check comes last.
                    matches = equalsOptional(getStringOrNull(values1, "data1"), getStringOrNull(values2, "data1"), true)
                    if (matches) {
                        type1 = getIntOrDefault(values1, "data5", -2)
                        val type2 = getIntOrDefault(values2, "data5", -2)
                        if (type1 != -2 && type1 == type2 && (type1 != -1 || equalsOptional(getStringOrNull(values1, "data6"), getStringOrNull(values2, "data6"), true))) {
                            matches = isSameAccountType(values1, values2)
                        } else {
                            matches = false
                        }

                        if (matches) {
                            return true
                        }
                    }
                    return false
                }
                "vnd.android.cursor.item/contact_event" -> {
                    // Events need equal data1 and a secondary type that is present and the same on
                    // both rows. Type 0 also requires equal data3, and the account rank check
                    // comes last.
                    matches = equalsOptional(getStringOrNull(values1, "data1"), getStringOrNull(values2, "data1"), true)
                    if (matches) {
                        type1 = getIntOrDefault(values1, kind1.secondaryColumn, -1)
                        val type2 = getIntOrDefault(values2, kind2.secondaryColumn, -1)
                        if (type1 != -1 && type1 == type2 && (type1 != 0 || equalsOptional(getStringOrNull(values1, "data3"), getStringOrNull(values2, "data3"), true))) {
                            matches = isSameAccountType(values1, values2)
                        } else {
                            matches = false
                        }

                        if (matches) {
                            return true
                        }
                    }
                    return false
                }
                "vnd.android.cursor.item/relation" -> {
                    // Same rules as contact_event.
                    matches = equalsOptional(getStringOrNull(values1, "data1"), getStringOrNull(values2, "data1"), true)
                    if (matches) {
                        type1 = getIntOrDefault(values1, kind1.secondaryColumn, -1)
                        val type2 = getIntOrDefault(values2, kind2.secondaryColumn, -1)
                        if (type1 != -1 && type1 == type2 && (type1 != 0 || equalsOptional(getStringOrNull(values1, "data3"), getStringOrNull(values2, "data3"), true))) {
                            matches = isSameAccountType(values1, values2)
                        } else {
                            matches = false
                        }

                        if (matches) {
                            return true
                        }
                    }
                    return false
                }
                else -> return false
            }
        } else {
            return false
        }
    }
}
