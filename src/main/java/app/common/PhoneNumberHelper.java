/*
 * Wraps Android's PhoneNumberUtils and libphonenumber in static helpers that normalize, compare,
 * format and check dial strings, and that describe where a number is: its country name, its local
 * time for fixed lines and its geocoded place. Several lookups read string arrays from app
 * resources on first use and cache them in the public static fields below. remapAreaCode rewrites
 * the national number of the PhoneNumber it is given. getGeocodedLocation always calls it first,
 * and getCountryWithTime calls it for fixed lines with calling code 1, so callers find their
 * object changed after those calls.
 */
package app.common;

import app.Logger2;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.text.DebugLog;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToTimeZonesMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.google.i18n.phonenumbers.prefixmapper.PrefixFileReader;
import logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class PhoneNumberHelper {
    /**
     * Two: the length of the ", " separator that getGeocodedLocation skips to reach the last
     * segment of a description.
     */
    public static final int SEPARATOR_LENGTH = ", ".length();
    /**
     * Matches any ASCII letter except w and p, in either case, through a character-class
     * intersection. formatDialString returns a number unchanged when this finds a hit, because w
     * and p are the only letters it converts.
     */
    public static final Pattern alphaPattern = Pattern.compile("(?i)[a-z&&[^wp]]");
    /**
     * Entries correspond by index to areaCodes: the replacement for areaCodes.get(i) is
     * areaCodeReplacements[i]. Like the other caches here, it is null until its first use fills it
     * from resources, and is reused after that.
     */
    public static String[] areaCodeReplacements;
    public static ArrayList areaCodes;
    public static String[] cityNameReplacements;
    /**
     * Parallel by index to cityNameReplacements; only getGeocodedLocation reads it.
     */
    public static ArrayList cityNames;
    /**
     * Null until isSpecialNumber first loads it.
     */
    public static ArrayList specialNumbers;

    public static String stripSeparators(String number) {
        return PhoneNumberUtils.stripSeparators(number);
    }

    /** The number in E.164 form for the given country, or the number as given when it cannot be formatted. */
    public static String normalize(String number, String iso) {
        String e164 = android.telephony.PhoneNumberUtils.formatNumberToE164(number, iso);
        return e164 != null ? e164 : number;
    }

    public static String normalizeNumber(String number) {
        return PhoneNumberUtils.normalizeNumber(number);
    }

    /**
     * True only when both strings are non-empty and the network portion extracted from the SIM
     * number equals the first argument exactly; the first argument itself is neither extracted nor
     * normalized.
     */
    public static boolean matchesNetworkPortion(String putativeNetworkPortion, String simNumber) {
        if (TextUtils.isEmpty(putativeNetworkPortion) || TextUtils.isEmpty(simNumber)) {
            return false;
        }
        return PhoneNumberUtils.extractNetworkPortion(simNumber).equals(putativeNetworkPortion);
    }

    public static boolean isEmergencyNumber(int subId, String number) {
        return PhoneNumberUtils.isEmergencyNumber(subId, number);
    }

    /**
     * Exact string match against a resource list loaded on the first call, so spacing or a leading
     * + must match the stored entry character for character.
     */
    public static boolean isSpecialNumber(String number) {
        if (specialNumbers == null) {
            specialNumbers = new ArrayList(Arrays.asList(Logger2.getContext().getResources().getStringArray(2130903040)));
        }
        return specialNumbers.contains(number);
    }

    /**
     * Removes every '-', ' ', ')', '(' and '/' (char codes 45, 32, 41, 40 and 47), then trims any
     * other leading or trailing whitespace such as tabs; null gives "". Example: "(650) 555-1212"
     * becomes "6505551212".
     */
    public static String stripPunctuation(String s) {
        if (s == null) {
            return "";
        }
        String result = s;
        while (result.indexOf(45) != -1) {
            result = result.replace("-", "");
        }
        while (result.indexOf(32) != -1) {
            result = result.replace(" ", "");
        }
        while (result.indexOf(41) != -1) {
            result = result.replace(")", "");
        }
        while (result.indexOf(40) != -1) {
            result = result.replace("(", "");
        }
        while (result.indexOf(47) != -1) {
            result = result.replace("/", "");
        }
        return result.trim();
    }

    /**
     * Returns 1 to 5, the libphonenumber MatchType ordinal plus one: 1 for NOT_A_NUMBER or a parse
     * failure, 2 for NO_MATCH, 3 for SHORT_NSN_MATCH, 4 for NSN_MATCH and 5 for EXACT_MATCH.
     * Parsing with "ZZ" needs a leading + and calling code, so the first number is tried, then the
     * second, then both as raw strings.
     */
    public static int compareNumbers(String first, String second) {
        int match;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            PhoneNumber parsed = util.parse(first, "ZZ");
            match = util.isNumberMatch(parsed, second).ordinal() + 1;
        } catch (NumberParseException e) {
            // Only a missing or unknown calling code is retried with the arguments swapped; any
            // other parse error, such as a too-short or non-numeric input, gives 1.
            if (e.getErrorType() == NumberParseException.ErrorType.INVALID_COUNTRY_CODE) {
                try {
                    PhoneNumber secondParsed = util.parse(second, "ZZ");
                    match = util.isNumberMatch(secondParsed, first).ordinal() + 1;
                } catch (NumberParseException ex2) {
                    if (ex2.getErrorType() == NumberParseException.ErrorType.INVALID_COUNTRY_CODE) {
                        try {
                            // Last resort: the library parses both numbers with no region and
                            // compares them.
                            match = util.isNumberMatch(first, second).ordinal() + 1;
                        } catch (RuntimeException ex3) {
                            match = 1;
                        }
                    } else {
                        match = 1;
                    }
                }
            } else {
                match = 1;
            }
        }
        // Maps 1 through 4 unchanged and anything else to 5, which can only be EXACT_MATCH
        // (ordinal 4 plus one).
        switch (match) {
            default:
                return 5;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
    }

    /**
     * Keeps only digits, '+', '*' and '#', adding a space after each one unless it was the input's
     * last character; null gives "". Example: "1-2" gives "1 2". "12a" gives "1 2 ", because the
     * space after '2' is added before the dropped 'a' is reached.
     */
    public static String formatDigits(String xnum) {
        if (xnum == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int len = xnum.length();
        for (int n = 0; n < len; n++) {
            char num = xnum.charAt(n);
            if ((num >= '0' && num <= '9') || num == '+' || num == '*' || num == '#') {
                sb.append(num);
                if (n < len - 1) {
                    sb.append(' ');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Tries the region that the number's digits belong to. When that is null or empty, it falls
     * back to the first region libphonenumber lists for the calling code, and it stays empty when
     * the calling code has no regions.
     */
    public static String getRegionCode(PhoneNumber phoneNumber) {
        String targetIso = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber);
        if (TextUtils.isEmpty(targetIso)) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            int countryCode = phoneNumber.getCountryCode();
            List<String> regions = util.getRegionCodesForCountryCode(countryCode);
            if (!regions.isEmpty()) {
                targetIso = (String) regions.get(0);
            }
        }
        LogUtils.logValue("targetIso : ", targetIso, "PhoneNumberUtil");
        return targetIso;
    }

    /** A region libphonenumber has metadata for ("ZZ", the unknown region, is not one). */
    public static boolean isSupportedRegion(String regionCode) {
        return regionCode != null && PhoneNumberUtil.getInstance().getSupportedRegions().contains(regionCode);
    }

    /**
     * Uses BidiFormatter with the LTR heuristic so the text keeps left-to-right display when
     * embedded in right-to-left text.
     */
    public static String wrapLtr(String text) {
        return BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristics.LTR);
    }

    /**
     * Mobile numbers get just the display name of the iso region. Other numbers get the name plus
     * the current time in the number's zone, as "Name (time)", or the bare name when no single
     * zone is found. Returns null when DebugLog.log returns true for the name.
     */
    public static String getCountryWithTime(boolean phoneTypeMobile, PhoneNumber phoneNumber, String iso) {
        String countryCode = new Locale(Locale.getDefault().toLanguageTag(), iso).getDisplayCountry();
        if (DebugLog.log("countryName : ", countryCode, "PhoneNumberUtil", countryCode)) {
            return null;
        }
        if (phoneTypeMobile) {
            Logger2.debug("PhoneNumberUtil", "InternationalCall Mobile");
            return countryCode;
        } else {
            Logger2.debug("PhoneNumberUtil", "InternationalCall Fixed Line");
            // Remapping the area code changes the caller's PhoneNumber, and with it the zones
            // looked up below.
            if (phoneNumber.getCountryCode() == 1) {
                remapAreaCode(phoneNumber);
            }
            TimeZone targetTimeZone = null;
            // Turkey goes straight to one fixed zone instead of through the mapper.
            if ("TR".equals(iso)) {
                targetTimeZone = TimeZone.getTimeZone("Europe/Istanbul");
            } else {
                // By calling code, or for a geographical number by calling code followed by the
                // national number (44 and 2071234567 give 442071234567). An unknown type or an
                // empty lookup gives the unknown-zone list.
                List<String> timezones = PhoneNumberToTimeZonesMapper.getInstance().getTimeZonesForNumber(phoneNumber);
                Logger2.debug("PhoneNumberUtil", "timeZoneList : " + timezones);
                if (timezones != null) {
                    // Takes the first zone, then compares each later zone with it by current UTC
                    // offset. Example: two zones both at +01:00 now keep the first zone, while
                    // zones at -05:00 and -06:00 clear it.
                    int index = 0;
                    while (index < timezones.size()) {
                        if (index == 0) {
                            targetTimeZone = TimeZone.getTimeZone((String) timezones.get(0));
                        } else {
                            TimeZone timezone = TimeZone.getTimeZone((String) timezones.get(index));
                            if (timezone.getOffset(System.currentTimeMillis()) != targetTimeZone.getOffset(System.currentTimeMillis())) {
                                // Zones disagree, so no single target time is shown
                                targetTimeZone = null;
                                break;
                            }
                        }
                        index++;
                    }
                }
            }
            String targetTime = null;
            if (targetTimeZone != null) {
                // A new calendar in the target zone holds the current instant. formatDateRange
                // with equal start and end and flag 1 (FORMAT_SHOW_TIME) renders just that time,
                // in the zone named by its ID.
                long getTime = new GregorianCalendar(targetTimeZone).getTimeInMillis();
                Formatter p = new Formatter(new StringBuilder(50), Locale.getDefault());
                targetTime = DateUtils.formatDateRange(Logger2.getContext(), p, getTime, getTime,
                        1, targetTimeZone.getID()).toString();
                Logger2.debug("PhoneNumberUtil", targetTimeZone.getID() + " getTargetTime : " + targetTime);
            }
            if (targetTime == null) {
                targetTime = countryCode;
            } else {
                targetTime = countryCode + " (" + targetTime + ")";
            }
            return targetTime;
        }
    }

    /**
     * Looks up the leading area-code digits of the national significant number in areaCodes. On a
     * hit it replaces the whole national number with the matching replacement followed by
     * "2001111", changing phoneNumber in place; with no hit the number is left as it was.
     */
    public static void remapAreaCode(PhoneNumber phoneNumber) {
        String newAreaCode;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        // The geographical area code length: 0 without region info, for a region with no national
        // prefix, for mobile numbers of countries without mobile area codes, and for
        // non-geographical numbers.
        int segmentLen = util.getLengthOfGeographicalAreaCode(phoneNumber);
        String nationalNumber = util.getNationalSignificantNumber(phoneNumber);
        // Guards the substring below; when segmentLen is 0 the area code is the empty string.
        if (!TextUtils.isEmpty(nationalNumber) && nationalNumber.length() >= segmentLen) {
            String areaCode = nationalNumber.substring(0, segmentLen);
            if (areaCodes == null) {
                areaCodes = new ArrayList(Arrays.asList(Logger2.getContext().getResources().getStringArray(2130903071)));
            }
            if (areaCodeReplacements == null) {
                areaCodeReplacements = Logger2.getContext().getResources().getStringArray(2130903072);
            }
            if (areaCodes.contains(areaCode)) {
                // indexOf returns the first matching position, so a duplicated area code always
                // uses the replacement at its first occurrence.
                int index = areaCodes.indexOf(areaCode);
                newAreaCode = areaCodeReplacements[index];
                Logger2.debug("PhoneNumberUtil", "areaCode : " + areaCode + ", newAreaCode : " + newAreaCode);
                // Example: replacement "415" gives national number 4152001111.
                long newNationalNumber = Long.parseLong(newAreaCode + "2001111");
                phoneNumber.setNationalNumber(newNationalNumber);
            }
        }
    }

    /**
     * Calls remapAreaCode first, so both the caller's object and the lookups below use the
     * remapped number. A number of unknown type gives "". Geographical numbers are looked up in
     * the prefix data using the default locale's language and country, and all others go straight
     * to the offline geocoder.
     */
    public static String getGeocodedLocation(PhoneNumber phoneNumber) {
        remapAreaCode(phoneNumber);
        PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();
        Locale locale = Locale.getDefault();
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        PhoneNumberUtil.PhoneNumberType phoneNumberType = util.getNumberType(phoneNumber);
        String description = "";
        if (phoneNumberType != PhoneNumberUtil.PhoneNumberType.UNKNOWN) {
            if (util.isNumberGeographical(phoneNumberType, phoneNumber.getCountryCode())) {
                String language = locale.getLanguage();
                String region = locale.getCountry();
                int countryCallingCode = phoneNumber.getCountryCode();
                String prefix = PhoneNumberUtil.getCountryMobileToken(countryCallingCode);
                String nsn = util.getNationalSignificantNumber(phoneNumber);
                // Reads libphonenumber's geocoding prefix files from this classpath directory; the
                // "" passed below is the script argument.
                PrefixFileReader prefixReader = new PrefixFileReader("/com/google/i18n/phonenumbers/geocoding/data/");
                // When the calling code has a non-empty mobile token and the national number
                // starts with it, the prefix is stripped and the rest is re-parsed. A parse
                // failure falls back to the unstripped number.
                if (prefix.equals("") || !nsn.startsWith(prefix)) {
                    description = prefixReader.getDescriptionForNumber(phoneNumber, language, "", region);
                } else {
                    PhoneNumber numberNoPrefix;
                    nsn = nsn.substring(prefix.length());
                    // The number without the mobile token is re-parsed as a national number of the
                    // calling code's main region.
                    String regionCode = util.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
                    try {
                        numberNoPrefix = util.parse(nsn, regionCode);
                    } catch (NumberParseException ex) {
                        numberNoPrefix = phoneNumber;
                    }
                    description = prefixReader.getDescriptionForNumber(numberNoPrefix, language, "", region);
                }
                // An empty prefix result falls back to the country name.
                if (description.length() <= 0) {
                    description = geocoder.getDescriptionForNumber(phoneNumber, locale);
                }
            } else {
                description = geocoder.getDescriptionForNumber(phoneNumber, locale);
            }
        }
        Logger2.debug("PhoneNumberUtil", "offlineGeocoder : " + description);
        // Takes the text after the last ", " and, if cityNames contains it, replaces the whole
        // description with the entry at the same index in cityNameReplacements. Example: for "A,
        // B" the offset is 1 + 2 = 3 < 4, so "B" is looked up; a description ending in ", " has an
        // offset equal to its length and is kept.
        if (description.contains(", ")) {
            int descriptionLen = description.length();
            int newCityNameOffset = description.lastIndexOf(", ") + SEPARATOR_LENGTH;
            if (newCityNameOffset < descriptionLen) {
                String cityName = description.substring(newCityNameOffset);
                if (cityNames == null) {
                    cityNames = new ArrayList(Arrays.asList(Logger2.getContext().getResources().getStringArray(2130903070)));
                }
                if (cityNameReplacements == null) {
                    cityNameReplacements = Logger2.getContext().getResources().getStringArray(2130903069);
                }
                if (cityNames.contains(cityName)) {
                    description = cityNameReplacements[cityNames.indexOf(cityName)];
                }
            }
        }
        return description;
    }

    /**
     * Parses against the iso region and formats in national style; a parse failure prints the
     * stack trace and returns the input unchanged.
     */
    public static String formatNationalNumber(String number, String iso) {
        try {
            PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, iso);
            return PhoneNumberUtil.getInstance().format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            e.printStackTrace();
            return number;
        }
    }

    /**
     * Returns null or empty input as given, and input with any letter other than w or p unchanged.
     * Otherwise it removes dashes and formats the number with PhoneNumberFormattingTextWatcher for
     * iso. Pause (p) and wait (w) letters are held as ',' and ';' during formatting and restored
     * in upper case.
     */
    public static String formatDialString(String phoneNumber, String iso) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (alphaPattern.matcher(phoneNumber).find()) {
                return phoneNumber;
            }
            phoneNumber = phoneNumber.replace("-", "");
            boolean z = false;
            // ',' and ';' are Android's pause and wait characters. Every ',' is restored to 'P',
            // so a lowercase p comes back as 'P', and a comma already in the input becomes 'P'
            // whenever the input also held a p; the same holds for ';' and W.
            if (phoneNumber.contains("P") || phoneNumber.contains("p")) {
                phoneNumber = phoneNumber.replace('P', ',').replace('p', ',');
                z = true;
            }
            boolean z2 = false;
            if (phoneNumber.contains("W") || phoneNumber.contains("w")) {
                phoneNumber = phoneNumber.replace('W', ';').replace('w', ';');
                z2 = true;
            }
            PhoneNumberFormattingTextWatcher formatNumberTextWatcher = new PhoneNumberFormattingTextWatcher(iso);
            SpannableStringBuilder formatText = new SpannableStringBuilder(phoneNumber);
            // Calling afterTextChanged directly makes the watcher reformat the builder in place.
            formatNumberTextWatcher.afterTextChanged(formatText);
            phoneNumber = formatText.toString();
            if (z) {
                phoneNumber = phoneNumber.replace(',', 'P');
            }
            if (z2) {
                phoneNumber = phoneNumber.replace(';', 'W');
            }
        }
        return phoneNumber;
    }

    /**
     * Returns the localized country name for the number parsed against iso. Returns null for codes
     * starting with '*' or ending with '#', an empty iso, a true result from DebugLog.log, an
     * unresolved region, or any exception while parsing.
     */
    public static String getCountryForNumber(String phoneNumber, String iso) {
        if (!DebugLog.log("checkingNumber : ", phoneNumber, "PhoneNumberUtil", phoneNumber) && !phoneNumber.startsWith("*") && !phoneNumber.endsWith("#") && !TextUtils.isEmpty(iso)) {
            try {
                PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                PhoneNumber mutableNumber = new PhoneNumber();
                util.parseAndKeepRawInput(phoneNumber, iso, mutableNumber);
                String regionCode = PhoneNumberHelper.getRegionCode(mutableNumber);
                if (!TextUtils.isEmpty(regionCode)) {
                    return new Locale(Locale.getDefault().toLanguageTag(), regionCode).getDisplayCountry();
                }
            } catch (Exception ex) {
                Logger2.warn("PhoneNumberUtil", "Exception " + ex);
            }
        }
        return null;
    }

    /**
     * True only when the string is non-empty and each character is a digit or one of space, '#',
     * '(', ')', '*', '+', ',', '-', '.', '/', ';' or 'N'. Any other letter, including 'p' and 'w',
     * makes it false. Example: "+1 (650) 555-1212" passes and "650x" fails.
     */
    public static boolean isViablePhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        for (int i = 0; i < number.length(); i++) {
            switch (number.charAt(i)) {
                case ' ':
                case '#':
                case '(':
                case ')':
                case '*':
                case '+':
                case ',':
                case '-':
                case '.':
                case '/':
                case ';':
                case 'N':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
}
