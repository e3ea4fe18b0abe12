/*
 * Validates and cleans a single message recipient against limits fixed at construction: minimum
 * and maximum length, whether aliases, e-mail, a plus sign or international numbers are accepted,
 * and a carrier code. normalizeRecipient is the entry point. It strips characters, applies the
 * length and international rules, then decides whether what is left is a dialable number, an alias
 * or an accepted e-mail address. It returns the cleaned text, or an empty string on rejection.
 * isAlias2 serves both the length-limit exemption and the final validity test, and relies on
 * PHONE_PATTERN so that phone-like strings never count as aliases.
 */
package app.contacts12;

import app.Logger2;
import app.text.DebugLog;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class MessageNumberUtils {
    /**
     * Matches an optional '+' country part, an optional bracketed area part, then a run of digits
     * and separators that must begin and end with a digit; isAlias2 calls matches(), so the whole
     * string has to fit.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]*[0-9])");
    public static final char[] SEPARATORS = {'-', '.', '(', ')', ' ', '/', '\\', '*', '#', '+'};
    /**
     * Used as a set: the digit scan in normalizeRecipient only asks whether a character has an
     * entry. Keys are the SEPARATORS characters boxed as Character, so lookups must also use
     * Character keys.
     */
    public static final HashMap SEPARATOR_MAP = new HashMap(SEPARATORS.length);
    public final boolean aliasEnabled;
    public final boolean allowAlias;
    public final boolean allowLongMms;
    public final String carrier;
    public final boolean international;
    /**
     * Upper bound on the space-stripped recipient length; any negative value switches the limit
     * off, because every check requires maxLength > -1.
     */
    public final int maxLength;
    /**
     * Lower bound compared with the recipient after ordinary and no-break spaces are removed;
     * shorter input yields an empty string.
     */
    public final int minLength;
    public final boolean plusSignAllowed;

    static {
        for (int i = 0; i < SEPARATORS.length; i++) {
            SEPARATOR_MAP.put(SEPARATORS[i], SEPARATORS[i]);
        }
    }

    public MessageNumberUtils(boolean plusSignAllowed, int maxLength, boolean aliasEnabled, String carrier, int minLength, boolean international, boolean allowAlias, boolean allowLongMms) {
        this.maxLength = maxLength;
        this.aliasEnabled = aliasEnabled;
        this.carrier = carrier;
        this.minLength = minLength;
        this.plusSignAllowed = plusSignAllowed;
        this.international = international;
        this.allowAlias = allowAlias;
        this.allowLongMms = allowLongMms;
    }

    /**
     * Callers must treat "" as a rejection. The returned text keeps inner ordinary spaces, while
     * every check below runs on a copy with them removed.
     */
    public final String normalizeRecipient(String recipient) {
        // A null recipient, or one holding several addresses separated by a comma or semicolon, is
        // rejected outright.
        if (recipient == null || recipient.contains(";") || recipient.contains(",")) {
            Logger2.logWarning("Contacts/MessageNumberUtils", "recipient contains , or ;");
        } else {
            // Maps non-ASCII decimal digits to ASCII so that the digit checks below recognise
            // them.
            String replaceUnicodeDigits = PhoneNumberUtils.replaceUnicodeDigits(recipient);
            prefixCheck:
            if (!this.aliasEnabled) {
                if (replaceUnicodeDigits != null) {
                    // Any character other than a digit, '*', '#' or '+' leaves the string
                    // unchanged, so an e-mail address reaches the validity checks as typed.
                    for (char c : replaceUnicodeDigits.toCharArray()) {
                        if ((c < '0' || c > '9') && c != '*' && c != '#' && c != '+') {
                            Logger2.logWarning("Contacts/MessageNumberUtils", "replaceInvalidPrefix : recipient is not AvailablePhoneNumber");
                            // Not a plain dial string: keep it as it is
                            break prefixCheck;
                        }
                    }
                    // Drops only the plus, e.g. "+0044123" becomes "0044123".
                    if (replaceUnicodeDigits.startsWith("+00")) {
                        Logger2.logWarning("Contacts/MessageNumberUtils", "replaceInvalidPrefix : recipient startsWith +00");
                        replaceUnicodeDigits = replaceUnicodeDigits.substring(1);
                    }
                    if (replaceUnicodeDigits.indexOf(64) >= 0) {
                        Logger2.logWarning("Contacts/MessageNumberUtils", "replaceInvalidPrefix : recipient contains @");
                    } else if (replaceUnicodeDigits.indexOf(40) >= 0 || replaceUnicodeDigits.indexOf(41) >= 0 || replaceUnicodeDigits.indexOf(32) >= 0 || replaceUnicodeDigits.indexOf(45) >= 0 || replaceUnicodeDigits.indexOf(46) >= 0 || replaceUnicodeDigits.indexOf(47) >= 0 || replaceUnicodeDigits.indexOf(92) >= 0) {
                        Logger2.logWarning("Contacts/MessageNumberUtils", "replaceInvalidPrefix : recipient contains separator");
                        StringBuilder stringBuilder = new StringBuilder(replaceUnicodeDigits.length());
                        char[] toCharArray = replaceUnicodeDigits.toCharArray();
                        int length = toCharArray.length;
                        for (int i = 0; i < length; i++) {
                            char c2 = toCharArray[i];
                            if (!(c2 == '(' || c2 == ')' || c2 == ' ' || c2 == '-' || c2 == '.' || c2 == '/' || c2 == '\\')) {
                                stringBuilder.append(c2);
                            }
                        }
                        replaceUnicodeDigits = stringBuilder.toString();
                    }
                } else {
                    Logger2.logWarning("Contacts/MessageNumberUtils", "replaceInvalidPrefix : recipient is null");
                    replaceUnicodeDigits = "";
                }
            }
            // trim() leaves no-break spaces in place, so they are removed separately; an empty
            // result falls through to the final empty return.
            replaceUnicodeDigits = replaceUnicodeDigits.trim();
            replaceUnicodeDigits = replaceUnicodeDigits.replace("\u00a0", "");
            if (!TextUtils.isEmpty(replaceUnicodeDigits)) {
                DebugLog.logValue("recipient = ", replaceUnicodeDigits, "Contacts/MessageNumberUtils");
                if (replaceUnicodeDigits == null) {
                    Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 0");
                } else {
                    String replace = replaceUnicodeDigits.replace(" ", "");
                    replace = replace.replace("\u00a0", "");
                    // Example: minLength 3 rejects "12" but accepts "1 2 3", because the spaces
                    // are gone before counting.
                    if (replace.length() < this.minLength) {
                        Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 1");
                    } else {
                        // Aliases, e-mail addresses and SIP addresses have no length limit
                        if (!isAlias2(replace) && !ClickListener.isEmailAddress(replace) && (TextUtils.isEmpty(replace) || !replace.toLowerCase(Locale.getDefault()).startsWith("sip:"))) {
                            // For these three carrier codes a leading '+' allows one extra
                            // character: with maxLength 11, "+821012345678" (13 characters)
                            // exceeds 12 and is rejected, while "01012345678" (11) passes.
                            if ("SKT".equals(this.carrier) || "KT".equals(this.carrier) || "KOR_OPEN".equals(this.carrier)) {
                                if (this.maxLength > -1) {
                                    if (replace.charAt(0) == '+') {
                                        if (replace.length() > this.maxLength + 1) {
                                            Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 2");
                                            return "";
                                        }
                                    } else if (replace.length() > this.maxLength) {
                                        Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 3");
                                        return "";
                                    }
                                }
                            } else if (this.maxLength > -1 && replace.length() > this.maxLength) {
                                Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 4");
                                return "";
                            }
                        }
                        // When international and plusSignAllowed are both set, a recipient
                        // containing '+' that does not start with "+82" skips validation and ends
                        // at the empty return below.
                        if (!this.international || !this.plusSignAllowed || replace.indexOf(43) < 0 || replace.startsWith("+82")) {
                            boolean isValidNumber;
                            // isValidNumber becomes true when the address reduces to digits or is
                            // an alias; empty text and e-mail addresses are never valid numbers
                            // here and depend on the e-mail rule that follows.
                            if (!TextUtils.isEmpty(replace) && !ClickListener.isEmailAddress(replace)) {
                                String address;
                                if (TextUtils.isEmpty(replace)) {
                                    address = replace;
                                } else {
                                    // address stays the whole string unless " <" occurs with no
                                    // '>' at or before it. In that case it becomes the text
                                    // between the first '<' and the first '>', or up to the end
                                    // when there is no '>'.
                                    int indexOf = replace.indexOf(" <");
                                    int indexOf2 = replace.indexOf(62);
                                    if (indexOf == -1 || (indexOf2 != -1 && indexOf2 <= indexOf)) {
                                        address = replace;
                                    } else if (replace.length() == 0) {
                                        address = "";
                                    } else {
                                        try {
                                            int indexOf3 = replace.indexOf(60);
                                            int indexOf4 = replace.indexOf(62);
                                            if (indexOf3 < 0) {
                                                indexOf3 = 0;
                                            } else {
                                                indexOf3++;
                                            }
                                            if (indexOf4 < 0) {
                                                indexOf4 = replace.length();
                                            }
                                            address = replace.substring(indexOf3, indexOf4);
                                        } catch (StringIndexOutOfBoundsException e) {
                                            Logger2.logError("Contacts/MessageNumberUtils", "Illegal name and number format!");
                                            address = "";
                                        }
                                    }
                                }
                                // Digits of the address, or null if it holds a character that is neither digit nor separator
                                String digits = null;
                                digitsCheck:
                                if (!TextUtils.isEmpty(address)) {
                                    StringBuilder stringBuilder2 = new StringBuilder();
                                    for (char c3 : address.toCharArray()) {
                                        // Three specific code points are skipped without ending
                                        // the scan. A '+' is kept only as the first character
                                        // collected, digits are kept, and SEPARATOR_MAP characters
                                        // are dropped. Any other character stops the scan with
                                        // digits left null. Example: "+1-555*2" gives "+15552",
                                        // while "12a" gives null.
                                        if (!(c3 == 8207 || c3 == 8234 || c3 == 8236)) {
                                            if (c3 == '+' && stringBuilder2.length() == 0) {
                                                stringBuilder2.append(c3);
                                            } else if (Character.isDigit(c3)) {
                                                stringBuilder2.append(c3);
                                            } else if (SEPARATOR_MAP.get(Character.valueOf(c3)) == null) {
                                                break digitsCheck;
                                            }
                                        }
                                    }
                                    digits = stringBuilder2.toString();
                                }
                                // An address made only of separators, such as "--", yields "" and
                                // is invalid; a null result survives only if the original text is
                                // an alias.
                                if (!"".equals(digits)) {
                                    if (digits != null) {
                                        address = digits;
                                    } else if (!isAlias2(address)) {
                                        address = null;
                                    }
                                } else {
                                    address = null;
                                }
                                isValidNumber = address != null;
                            } else {
                                isValidNumber = false;
                            }
                            // E-mail recipients are acceptable only when aliases or long MMS are
                            // allowed.
                            boolean isEmailAllowed = (this.allowAlias || this.allowLongMms) && ClickListener.isEmailAddress(replace);
                            if (!isValidNumber) {
                                if (isEmailAllowed) {
                                    // With long MMS allowed, an e-mail address over 120 characters
                                    // is rejected; with only aliases allowed, any length passes.
                                    if (this.allowLongMms && replace.length() > 120) {
                                        Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 6");
                                        return "";
                                    }
                                } else {
                                    Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 7");
                                    return "";
                                }
                            }
                            // Reached for valid numbers, aliases and accepted e-mail; it returns
                            // the trimmed string, not the digit-only form built above.
                            return replaceUnicodeDigits;
                        }
                        Logger2.logWarning("Contacts/MessageNumberUtils", "invalid recipient 5");
                    }
                }
            }
        }
        return "";
    }

    /**
     * True only when aliases are enabled and the string is 2 to 48 ASCII letters or digits that do
     * not match PHONE_PATTERN. Examples: "abc12" is an alias. "12345" is not, since it matches the
     * pattern. "a" is too short, and "ab-c" holds a non-alphanumeric character.
     */
    public final boolean isAlias2(String str) {
        boolean allAlphanumeric = true;
        if (!this.aliasEnabled || TextUtils.isEmpty(str)) {
            return false;
        }
        if (!(TextUtils.isEmpty(str) || !PHONE_PATTERN.matcher(str).matches())) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!((c >= 'a' && c <= 'z') || ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')))) {
                allAlphanumeric = false;
                break;
            }
        }
        if (!allAlphanumeric) {
            return false;
        }
        int length = str.length();
        if (length < 2 || length > 48) {
            return false;
        }
        Logger2.logWarning("Contacts/MessageNumberUtils", "isAlias() returning true.");
        return true;
    }
}
