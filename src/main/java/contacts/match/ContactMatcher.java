/*
 * Decides whether two contact data rows, each held in ContentValues, are duplicates, with
 * isDuplicate as the entry point. It branches on the mimetype both rows share and compares that
 * kind's data columns: valuesMatch for optional text, phoneNumbersMatch for phone numbers, and
 * token counts built through TokenCounter for postal addresses. Every listed kind also checks
 * account ranking, through either the plain app-id order of isAccountOrderOk or
 * compareByAccountPriority, which breaks ties by type position in a DataKind. The account checks
 * and the postal check test the first row against the second in one direction only, so swapping
 * the arguments can change the result. matchesData is a narrower test of mimetype plus value that
 * uses the same phone comparison.
 */
package contacts.match;

import android.content.ContentValues;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.Logger2;
import app.common.PhoneNumberHelper;
import app.PackageIdRegistry;
import app.PhoneNumbers;
import app.columns.DataKind;
import app.columns.KeyedItem;
import app.dateutil.HangulRegions;
import app.parcel4.StringFormatter;

import app.regex.StringUtils;

public abstract class ContactMatcher {
    /**
     * Phone values are split on ';' into segments, which phoneNumbersMatch compares position by
     * position.
     */
    public static final String SEPARATOR = String.valueOf(';');

    /**
     * Returns the integer stored under the key. It returns the fallback i when the key is null or
     * absent, or when getAsInteger can't read the value as an Integer (for example a non-numeric
     * string). Callers pass -1 or -2 as the fallback so they can tell an absent type from a
     * present one.
     */
    public static int getIntOr(ContentValues contentValues, String str, int i) {
        if (str != null && contentValues.containsKey(str)) {
            Integer asInteger = contentValues.getAsInteger(str);
            if (asInteger != null) {
                return asInteger;
            }
        }
        return i;
    }

    /**
     * Returns null for an absent key, so the matchers see null for a missing column; valuesMatch
     * then treats that null as a match.
     */
    public static String getString(ContentValues contentValues, String str) {
        return !contentValues.containsKey(str) ? null : contentValues.getAsString(str);
    }

    /**
     * Searches dataKind.items in order for the item whose key equals the type value. A type that
     * isn't in the list gets Integer.MAX_VALUE, so it ranks after every listed type in
     * compareByAccountPriority.
     */
    public static int findItemIndex(int i, DataKind dataKind) {
        int size = dataKind.items.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (((KeyedItem) dataKind.items.get(i2)).key == i) {
                return i2;
            }
        }
        return Integer.MAX_VALUE;
    }

    public static boolean valuesMatch(String str, String str2, boolean z) {
        if (str != null && str2 != null) {
            return z ? str.equals(str2) : str.equalsIgnoreCase(str2);
        } else {
            return true;
        }
    }

    /**
     * Adds one to the token's count, starting new keys at 1. Empty strings and a lone space are
     * skipped; splitting "a  b" on single spaces yields such an empty token.
     */
    public static void countToken(HashMap hashMap, String str) {
        if (!(TextUtils.isEmpty(str) || " ".equals(str))) {
            hashMap.put(str, hashMap.containsKey(str) ? Integer.valueOf(((Integer) hashMap.get(str)).intValue() + 1) : Integer.valueOf(1));
        }
    }

    /**
     * Different mimetypes never match. With equal mimetypes, data values equal by TextUtils.equals
     * (so two nulls match) return true. For phone and video-call rows whose data values are
     * unequal but both non-null, the result comes from phoneNumbersMatch.
     */
    public static boolean matchesData(CharSequence charSequence, CharSequence charSequence2, String str, String str2) {
        if (TextUtils.equals(charSequence, str)) {
            if (TextUtils.equals(charSequence2, str2)) {
                return true;
            }
            if (!(charSequence2 == null || str2 == null)) {
                Object obj;
                // obj only flags the two mimetypes whose values are phone numbers.
                if (TextUtils.equals("vnd.android.cursor.item/phone_v2", charSequence) || TextUtils.equals("vnd.android.cursor.item/video-call", charSequence)) {
                    obj = 1;
                } else {
                    obj = null;
                }
                if (obj != null) {
                    return phoneNumbersMatch(charSequence2.toString(), str2.toString());
                }
            }
        }
        return false;
    }

    /**
     * Ranks the rows first by the app id that PackageIdRegistry returns for each account type: a
     * lower id on the first row gives true and a higher one gives false. On a tie it compares the
     * type values in each kind's secondary column by their position in the kind's item list. It
     * returns false only when the second row has a type and the first row's type sits later in the
     * list. Example: equal ids, first index 3 and second index 1 give false; a second row with no
     * type (-1) gives true.
     */
    public static boolean compareByAccountPriority(ContentValues contentValues, ContentValues contentValues2, DataKind dataKind, DataKind dataKind2) {
        String asString = contentValues.getAsString("account_type");
        String asString2 = contentValues2.getAsString("account_type");
        int appId = PackageIdRegistry.getAppId(asString);
        int appId2 = PackageIdRegistry.getAppId(asString2);
        if (appId != appId2) {
            return appId < appId2;
        } else {
            int intOr = getIntOr(contentValues, dataKind.secondaryColumn, -1);
            // appId is reused here for the second row's type value, not an app id.
            appId = getIntOr(contentValues2, dataKind2.secondaryColumn, -1);
            if (appId != -1 && findItemIndex(intOr, dataKind) > findItemIndex(appId, dataKind2)) {
                return false;
            }
            return true;
        }
    }

    /**
     * True when the first row's app id is not greater than the second's, so equal ids pass; type
     * values play no part here.
     */
    public static boolean isAccountOrderOk(ContentValues contentValues, ContentValues contentValues2) {
        return PackageIdRegistry.getAppId(contentValues.getAsString("account_type")) <= PackageIdRegistry.getAppId(contentValues2.getAsString("account_type"));
    }

    /**
     * Nulls never match and identical strings always do. Anything else is compared segment by
     * segment, and the first segment the checks below can't reconcile makes the result false.
     */
    public static boolean phoneNumbersMatch(String str, String str2) {
        if (str == null || str2 == null) {
            return false;
        }
        if (str.equals(str2)) {
            return true;
        }
        // Both numbers must split into the same number of ';' segments.
        String[] split = str.split(SEPARATOR);
        String[] split2 = str2.split(SEPARATOR);
        if (split.length != split2.length) {
            return false;
        }
        for (int i = 0; i < split.length; i++) {
            // Only the first segment has keypad letters turned into digits. For example,
            // "1-800-CALL" becomes "1-800-2255" and then equals "1-800-2255" directly.
            String convertKeypadLettersToDigits = PhoneNumberUtils.convertKeypadLettersToDigits(split[i]);
            String str3 = split2[i];
            if (!TextUtils.equals(convertKeypadLettersToDigits, str3)) {
                boolean z;
                String stripped;
                // z records whether either segment contains a hyphen. When one does and the
                // hyphen-free forms are equal, the segment matches without the library. Example:
                // "555-1234" against "5551234" both strip to "5551234" and pass.
                if (convertKeypadLettersToDigits.contains("-")) {
                    z = true;
                    stripped = convertKeypadLettersToDigits.replace("-", "");
                } else {
                    z = false;
                    stripped = convertKeypadLettersToDigits;
                }
                String stripped2;
                if (str3.contains("-")) {
                    z = true;
                    stripped2 = str3.replace("-", "");
                } else {
                    stripped2 = str3;
                }
                if (!(z && TextUtils.equals(stripped, stripped2))) {
                    // Segments still unreconciled go to PhoneNumberHelper.compareNumbers, which
                    // gets the letter-converted first segment and the second segment as given.
                    // After StringFormatter.classify, results 0 to 3 make the whole call false, 4
                    // accepts this segment, and any other value throws IllegalStateException.
                    int classify = StringFormatter.classify(PhoneNumberHelper.compareNumbers(convertKeypadLettersToDigits, str3));
                    if (!(classify == 0 || classify == 1 || classify == 2 || classify == 3)) {
                        if (classify == 4) {
                            continue;
                        } else {
                            throw new IllegalStateException("Unknown result value from phone number library");
                        }
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rows can be duplicates only when both have the same non-null mimetype and both kinds are
     * non-null. Otherwise, and for any mimetype without a case below, the result is false.
     */
    public static boolean isDuplicate(ContentValues contentValues, ContentValues contentValues2, DataKind dataKind, DataKind dataKind2) {
        String asString = contentValues.getAsString("mimetype");
        if (!TextUtils.equals(asString, contentValues2.getAsString("mimetype")) || dataKind == null || asString == null || dataKind2 == null) {
            return false;
        }
        switch (asString) {
            case "vnd.android.cursor.item/email_v2":
                // Email addresses must pass the account priority check and then match
                // case-insensitively; a missing address on either row counts as equal.
                if (!compareByAccountPriority(contentValues, contentValues2, dataKind, dataKind2) || !valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), false)) {
                    return false;
                }
                return true;
            case "vnd.android.cursor.item/contact_event": {
                // Events need an exactly equal data1 and a type in the kind's secondary column
                // that is present on both rows and equal; type 0 also needs equal data3 values.
                if (!valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), true)) {
                    return false;
                }
                int intOr = getIntOr(contentValues, dataKind.secondaryColumn, -1);
                int intOr2 = getIntOr(contentValues2, dataKind2.secondaryColumn, -1);
                if (intOr == -1 || intOr != intOr2) {
                    return false;
                }
                if (intOr == 0 && !valuesMatch(getString(contentValues, "data3"), getString(contentValues2, "data3"), true)) {
                    return false;
                }
                return isAccountOrderOk(contentValues, contentValues2);
            }
            case "vnd.android.cursor.item/note":
            case "vnd.android.cursor.item/nickname":
                // TextUtils.equals lets a null match only another null, unlike valuesMatch.
                if (!isAccountOrderOk(contentValues, contentValues2) || !TextUtils.equals(getString(contentValues, "data1"), getString(contentValues2, "data1"))) {
                    return false;
                }
                return true;
            case "vnd.android.cursor.item/postal-address_v2": {
                if (!compareByAccountPriority(contentValues, contentValues2, dataKind, dataKind2)) {
                    return false;
                }
                String string = getString(contentValues, "data1");
                String string2 = getString(contentValues2, "data1");
                // valuesMatch returns true when either address is null, so the normalization below
                // always sees two non-null strings.
                if (valuesMatch(string, string2, false)) {
                    return true;
                }
                // ", ", newlines, parentheses and no-break spaces all become plain spaces, so both
                // addresses split into word tokens on single spaces.
                String replaceAll = string.replace(", ", " ").replaceAll("[\n()\u00a0]", " ");
                String replaceAll2 = string2.replace(", ", " ").replaceAll("[\n()\u00a0]", " ");
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                // Each address becomes a map from lowercased token to its count; the 0 and 1
                // passed to the counters lead to the same handling.
                Arrays.stream(replaceAll.split(" ")).forEach(new TokenCounter(hashMap, 0));
                Arrays.stream(replaceAll2.split(" ")).forEach(new TokenCounter(hashMap2, 1));
                // containsAll over entry sets needs every token of the second address to appear in
                // the first with exactly the same count; the first may have extra tokens. Example:
                // first "12 Main St Springfield" and second "main st" pass, but second "st st"
                // fails because its count of 2 differs from 1.
                if (!hashMap.entrySet().containsAll(hashMap2.entrySet())) {
                    return false;
                }
                // Region order is checked only when hangulPattern finds a match in the first
                // address; otherwise token containment decides on its own.
                if (!HangulRegions.hangulPattern.containsMatchIn(replaceAll)) {
                    return true;
                }
                // Compare the positions of the first region name of each group in both addresses
                for (Set set : (List<Set>) HangulRegions.regionNames) {
                    Iterable iterable = (Iterable) set;
                    String found = null;
                    for (Object o : iterable) {
                        if (StringUtils.contains(replaceAll, (String) o, false)) {
                            found = (String) o;
                            break;
                        }
                    }
                    // For each group, the first name from the group found case-insensitively in an
                    // address gives that address's position through StringUtils.indexOf; null
                    // means no name from the group appears.
                    Integer region = found != null ? StringUtils.indexOf(replaceAll, found, 0, false, 6) : null;
                    String found2 = null;
                    for (Object o : iterable) {
                        if (StringUtils.contains(replaceAll2, (String) o, false)) {
                            found2 = (String) o;
                            break;
                        }
                    }
                    Integer region2 = found2 != null ? StringUtils.indexOf(replaceAll2, found2, 0, false, 6) : null;
                    // The first group that decides wins. A name present only in the second address
                    // gives false, and one present only in the first gives true. Different
                    // positions give true when the first address's name comes earlier. Groups
                    // absent from both addresses, or at equal positions, pass to the next group,
                    // and if no group decides the rows are duplicates.
                    if (region == null && region2 == null) {
                        continue;
                    }
                    if (region == null) {
                        return false;
                    }
                    if (region2 == null) {
                        return true;
                    }
                    if (!region.equals(region2)) {
                        if (region.intValue() < region2.intValue()) {
                            return true;
                        }
                        return false;
                    }
                }
                return true;
            }
            case "vnd.android.cursor.item/website":
                // Website values must pass the account order check and then match
                // case-insensitively; missing values count as equal.
                if (isAccountOrderOk(contentValues, contentValues2) && valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), false)) {
                    return true;
                }
                return false;
            case "vnd.android.cursor.item/phone_v2": {
                // Each row separately prefers formattedPhoneNumber and falls back to data1, so one
                // row's formatted form may be compared with the other row's raw data.
                String asString2 = contentValues.getAsString("account_type");
                String asString3 = contentValues2.getAsString("account_type");
                String number = contentValues.getAsString("formattedPhoneNumber");
                String number2 = contentValues2.getAsString("formattedPhoneNumber");
                if (number == null) {
                    number = contentValues.getAsString("data1");
                }
                if (number2 == null) {
                    number2 = contentValues2.getAsString("data1");
                }
                // If Logger2.isPhoneAccount is true for either row's account type, separators are
                // stripped from both numbers before the comparison.
                if (Logger2.isPhoneAccount(asString2) || Logger2.isPhoneAccount(asString3)) {
                    number = PhoneNumberUtils.stripSeparators(number);
                    number2 = PhoneNumberUtils.stripSeparators(number2);
                }
                if (!compareByAccountPriority(contentValues, contentValues2, dataKind, dataKind2) || !phoneNumbersMatch(number, number2)) {
                    return false;
                }
                return true;
            }
            case "vnd.android.cursor.item/organization":
                // Organization rows compare data1, data4 and data5 case-insensitively, with a null
                // counting as a match, and then check the account order.
                if (valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), false) && valuesMatch(getString(contentValues, "data4"), getString(contentValues2, "data4"), false) && valuesMatch(getString(contentValues, "data5"), getString(contentValues2, "data5"), false)) {
                    return isAccountOrderOk(contentValues, contentValues2);
                }
                return false;
            case "vnd.android.cursor.item/im": {
                if (!valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), true)) {
                    return false;
                }
                // -2 is the fallback for an absent data5, so both rows need a present and equal
                // data5; a value of -1 also needs an exactly equal data6.
                int intOr = getIntOr(contentValues, "data5", -2);
                int intOr2 = getIntOr(contentValues2, "data5", -2);
                if (intOr == -2 || intOr != intOr2) {
                    return false;
                }
                if (intOr == -1 && !valuesMatch(getString(contentValues, "data6"), getString(contentValues2, "data6"), true)) {
                    return false;
                }
                return isAccountOrderOk(contentValues, contentValues2);
            }
            case "vnd.android.cursor.item/relation": {
                if (!valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), true)) {
                    return false;
                }
                // Relations use the same rule as events: an exact data1, an equal type present on
                // both rows, data3 compared for type 0, then the account order.
                int intOr = getIntOr(contentValues, dataKind.secondaryColumn, -1);
                int intOr2 = getIntOr(contentValues2, dataKind2.secondaryColumn, -1);
                if (intOr == -1 || intOr != intOr2) {
                    return false;
                }
                if (intOr == 0 && !valuesMatch(getString(contentValues, "data3"), getString(contentValues2, "data3"), true)) {
                    return false;
                }
                return isAccountOrderOk(contentValues, contentValues2);
            }
            case "vnd.android.cursor.item/group_membership":
                // Group membership needs the account order and an exactly equal data1, where a
                // null on either side counts as equal.
                if (!isAccountOrderOk(contentValues, contentValues2)) {
                    return false;
                }
                if (valuesMatch(getString(contentValues, "data1"), getString(contentValues2, "data1"), true)) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
