/*
 * Static helpers around phone numbers that wrap the platform PhoneNumberUtils and the
 * libphonenumber library for parsing, formatting, normalising and type lookup, and add the
 * dialer's own text cleanup. Several methods load string arrays from app resources through
 * Logger2's context on first use and cache them in static fields. getGeocodedLocation runs
 * applySpecialAreaCodeCorrection on the PhoneNumber it gets before any lookup, and
 * describeCountryAndTime does so for country code 1 numbers. Either way the caller's object is
 * changed in place. The wrappers that catch a failure log it and return the input, null or a fixed
 * value instead of throwing.
 */
package app;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToTimeZonesMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.google.i18n.phonenumbers.prefixmapper.PrefixFileReader;
import com.samsung.android.dialer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class PhoneNumbers {
    /**
     * Null until isAllowedCountry first needs it, then kept for the life of the process.
     */
    public static ArrayList allowedCountries = null;
    /**
     * formatNumberWithPauses uses it to leave input containing such letters unformatted; w and p
     * are cut out of the class.
     */
    public static final Pattern LETTER_PATTERN = Pattern.compile("(?i)[a-z&&[^wp]]");

    /** A string that reads as a phone number (the platform's pattern). */
    public static final Pattern NUMBER_PATTERN = android.util.Patterns.PHONE;
    /**
     * shortStateNames and longStateNames are parallel: the index of an abbreviation in the first
     * picks its full name in the second. Both load lazily in getGeocodedLocation.
     */
    public static ArrayList shortStateNames = null;
    public static String[] longStateNames = null;
    /**
     * specialAreaCodes and specialAreaCodeCorrections are parallel by index in the same way and
     * load lazily on the first correction.
     */
    public static ArrayList specialAreaCodes = null;
    public static String[] specialAreaCodeCorrections = null;
    // length of the ", " separator in front of a state abbreviation
    public static final int separatorLength;
    // where the geocoder jar keeps its prefix description files
    private static final String GEOCODING_DATA_DIRECTORY = "/com/google/i18n/phonenumbers/geocoding/data/";

    static {
        separatorLength = 2;
    }

    public static boolean isAllowedCountry(String countryIso) {
        if (PhoneNumbers.allowedCountries == null) {
            PhoneNumbers.allowedCountries = new ArrayList(Arrays.asList(Logger2.getContext().getResources().getStringArray(R.array.allow_list_country)));
        }
        // Matching is exact and case-sensitive, since List.contains uses String.equals.
        return PhoneNumbers.allowedCountries.contains(countryIso);
    }

    /**
     * Reads the leading area-code digits of the national significant number. When they are on the
     * special list, it replaces the whole national number in place, so later geocoder and
     * time-zone lookups see the corrected area code.
     */
    public static void applySpecialAreaCodeCorrection(PhoneNumber phoneNumber) {
        try {
            int lengthOfAreaCode = PhoneNumberUtil.getInstance().getLengthOfGeographicalAreaCode(phoneNumber);
            String nationalSignificantNumber = PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber);
            // The length check keeps the substring in bounds.
            if (!TextUtils.isEmpty(nationalSignificantNumber) && nationalSignificantNumber.length() >= lengthOfAreaCode) {
                String substring = nationalSignificantNumber.substring(0, lengthOfAreaCode);
                if (PhoneNumbers.specialAreaCodes == null) {
                    PhoneNumbers.specialAreaCodes = new ArrayList(Arrays.asList(Logger2.getContext().getResources().getStringArray(R.array.usa_special_area_code_number)));
                }
                if (PhoneNumbers.specialAreaCodeCorrections == null) {
                    PhoneNumbers.specialAreaCodeCorrections = Logger2.getContext().getResources().getStringArray(R.array.usa_special_area_code_number_correction);
                }
                if (PhoneNumbers.specialAreaCodes.contains(substring)) {
                    // The correction array must keep the code list's order and length. Each entry
                    // must be digits only: Long.parseLong throws otherwise, and the catch below
                    // takes only a lookup failure. Because the number is set after the parse, a failed parse
                    // leaves the number unchanged.
                    String number = PhoneNumbers.specialAreaCodeCorrections[PhoneNumbers.specialAreaCodes.indexOf(substring)];
                    Logger2.debug("PhoneNumberUtil", "areaCode : " + substring + ", newAreaCode : " + number);
                    // stand-in number inside the corrected area code
                    long parseLong = Long.parseLong(number + "2001111");
                    phoneNumber.setNationalNumber(parseLong);
                }
            }
        } catch (IllegalStateException e) {
            Logger2.error("PhoneNumberUtil", e.toString());
        }
    }

    public static boolean isSameNumber(String number1, String number2) {
        return PhoneNumberUtils.compareStrictly(number1, number2, true);
    }

    /**
     * Any exception from the platform formatter returns the number as given.
     */
    public static String formatNumber2(String number, String defaultCountryIso) {
        try {
            return PhoneNumberUtils.formatNumber(number, defaultCountryIso);
        } catch (Exception e) {
            Logger2.error("PhoneNumberUtil", "Failed to formatNumber(2) : " + e);
            return number;
        }
    }

    public static String formatNumberWithCountry(String number, String numberE164, String defaultCountryIso) {
        try {
            // numberE164 is handed to the platform formatter along with the raw number; any
            // exception returns the raw number.
            return PhoneNumberUtils.formatNumber(number, numberE164, defaultCountryIso);
        } catch (Exception e) {
            Logger2.error("PhoneNumberUtil", "Failed to formatNumber(3) : " + e);
            return number;
        }
    }

    /**
     * Starts from the raw input, so a caught failure returns it unchanged.
     */
    public static String formatNumberToE164(String phoneNumber, String defaultCountryIso) {
        String newNumber = phoneNumber;
        try {
            // Only IllegalStateException is caught; the platform call returns null for a number it
            // cannot format, and that null is returned as it is.
            newNumber = PhoneNumberUtils.formatNumberToE164(phoneNumber, defaultCountryIso);
        } catch (IllegalStateException e) {
            Logger2.error("PhoneNumberUtil", e.getMessage());
        }
        return newNumber;
    }

    public static String formatNationalNumber(String number, String countryIso) {
        try {
            // Parses against countryIso and prints the national format; a parse failure prints a
            // stack trace and returns the input.
            return PhoneNumberUtil.getInstance().format(PhoneNumberUtil.getInstance().parse(number, countryIso), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException | IllegalStateException e) {
            e.printStackTrace();
            return number;
        }
    }

    public static String formatNumberWithFormatter(String number, String countryIso) {
        try {
            // A catch-all around formatNumberWithPauses, so any runtime failure from the text
            // watcher returns the input.
            return formatNumberWithPauses(number, countryIso);
        } catch (Exception e) {
            Logger2.error("PhoneNumberUtil", "Failed to formatNumberWithNumberFormatter : " + e);
            return number;
        }
    }

    public static String formatNumberWithPauses(String number, String countryIso) {
        // Empty input, or input with a letter other than w or p, is returned unformatted.
        if (!TextUtils.isEmpty(number) && !LETTER_PATTERN.matcher(number).find()) {
            boolean hasPause = false;
            // Dashes are dropped, and P/p and W/w become ',' and ';' for the watcher, then come
            // back as upper-case P and W. For example, 555p1 is formatted as 555,1. Any ',' or ';'
            // already in the input also comes back as P or W when a pause or wait letter was
            // present.
            String stripped = number.replace("-", "");
            // Starts true and is cleared in the else below when no wait letter is found.
            boolean hasWait = true;
            if (stripped.contains("P") || stripped.contains("p")) {
                stripped = stripped.replace('P', ',').replace('p', ',');
                hasPause = true;
            }
            if (stripped.contains("W") || stripped.contains("w")) {
                stripped = stripped.replace('W', ';').replace('w', ';');
            } else {
                hasWait = false;
            }
            PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher(countryIso);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stripped);
            // The watcher rewrites the builder in place, and the next line reads the result.
            phoneNumberFormattingTextWatcher.afterTextChanged(spannableStringBuilder);
            String formatted = spannableStringBuilder.toString();
            if (hasPause) {
                formatted = formatted.replace(',', 'P');
            }
            return hasWait ? formatted.replace(';', 'W') : formatted;
        }
        return number;
    }

    public static String getCountryNameForNumber(String number, String iso) {
        Logger2.debug("PhoneNumberUtil", "checkingNumber : " + number);
        // Null for an empty number, one starting with '*' or ending with '#', an empty iso, or any
        // failure.
        if (TextUtils.isEmpty(number) || number.startsWith("*") || number.endsWith("#")) {
            return null;
        }
        String countryName = null;
        if (TextUtils.isEmpty(iso)) {
            return null;
        }
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            PhoneNumber input = new PhoneNumber();
            phoneNumberUtil.parseAndKeepRawInput(number, iso, input);
            // The region found for the parsed number picks the country, not iso itself;
            // getDisplayCountry() with no argument names it in the default display locale.
            String geoCodeIso = getRegionCode(input);
            if (!TextUtils.isEmpty(geoCodeIso)) {
                countryName = new Locale(Locale.getDefault().toLanguageTag(), geoCodeIso).getDisplayCountry();
            }
        } catch (Exception e) {
            Logger2.warn("PhoneNumberUtil", "Exception " + e);
        }
        return countryName;
    }

    public static String describeCountryAndTime(boolean isMobile, PhoneNumber phoneNumber, String countryIso) {
        // An empty countryIso gives an empty display name and so null below.
        String countryName = new Locale(Locale.getDefault().toLanguageTag(), countryIso).getDisplayCountry();
        Logger2.debug("PhoneNumberUtil", "countryName : " + countryName);
        if (TextUtils.isEmpty(countryName)) {
            return null;
        }
        // Mobile numbers get only the country name; fixed lines may get the current local time
        // appended, as "name (time)".
        if (isMobile) {
            Logger2.debug("PhoneNumberUtil", "InternationalCall Mobile");
            return countryName;
        }
        Logger2.debug("PhoneNumberUtil", "InternationalCall Fixed Line");
        if (phoneNumber.getCountryCode() == 1) {
            applySpecialAreaCodeCorrection(phoneNumber);
        }
        TimeZone timeZone;
        // Turkey's zone is set directly, without the mapper lookup.
        if ("TR".equals(countryIso)) {
            timeZone = TimeZone.getTimeZone("Europe/Istanbul");
        } else {
            // The mapper looks the number up by country code, or, for a geographical number, by
            // country code followed by the national significant number (44 and 2071234567 give
            // 442071234567). An unknown type or an empty lookup gives the unknown-zone list.
            List timeZoneList = PhoneNumberToTimeZonesMapper.getInstance().getTimeZonesForNumber(phoneNumber);

            Logger2.debug("PhoneNumberUtil", "timeZoneList : " + timeZoneList);
            timeZone = null;
            // A list holding the unknown-zone marker gives no time. Otherwise the first zone is
            // kept only if every other listed zone has the same offset at this moment; zones at
            // +1h and +2h give none. Zones that differ only at another time of year still pass.
            if (timeZoneList != null && !timeZoneList.contains(PhoneNumberToTimeZonesMapper.getUnknownTimeZone())) {
                for (int i = 0; i < timeZoneList.size(); i++) {
                    if (i == 0) {
                        timeZone = TimeZone.getTimeZone((String) timeZoneList.get(0));
                    } else {
                        TimeZone timeZone2 = TimeZone.getTimeZone((String) timeZoneList.get(i));
                        long now = System.currentTimeMillis();
                        long time1 = timeZone2.getOffset(now);
                        long time2 = timeZone.getOffset(now);
                        if (time1 != time2) {
                            // the zones disagree, so no local time is shown
                            timeZone = null;
                            break;
                        }
                    }
                }
            }
        }

        // get target time
        String targetTime = null;
        if (timeZone != null) {
            // The calendar built in that zone holds the current instant, and formatDateRange with
            // FORMAT_SHOW_TIME and the zone's ID prints just the time of day there.
            long time = new GregorianCalendar(timeZone).getTimeInMillis();
            StringBuilder dateSb = new StringBuilder(50);
            targetTime = DateUtils.formatDateRange(Logger2.getContext(), new Formatter(dateSb,
                    Locale.getDefault()), time, time, DateUtils.FORMAT_SHOW_TIME, timeZone.getID()).toString();
            Logger2.debug("PhoneNumberUtil", timeZone.getID() + " getTargetTime : " + targetTime);
        }

        if (targetTime != null) {
            return countryName + " (" + targetTime + ")";
        }
        return countryName;
    }

    public static String getGeocodedLocation(PhoneNumber phoneNumber) {
        // Changes the caller's PhoneNumber before any lookup.
        applySpecialAreaCodeCorrection(phoneNumber);

        PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();
        Locale defaultLocale = Locale.getDefault();
        String location = "";

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumberUtil.PhoneNumberType numberType = phoneUtil.getNumberType(phoneNumber);
        // An UNKNOWN number type leaves the location as "", and a non-geographical number takes
        // the geocoder's description in the default locale.
        if (numberType != PhoneNumberUtil.PhoneNumberType.UNKNOWN) {
            if (!phoneUtil.isNumberGeographical(numberType, phoneNumber.getCountryCode())) {
                location = geocoder.getDescriptionForNumber(phoneNumber, defaultLocale);
            } else {
                // Reads the geocoder's prefix files directly with the default locale's language
                // and country and an empty script, so the lookup can run on an altered number.
                PrefixFileReader prefixFileReader = new PrefixFileReader(GEOCODING_DATA_DIRECTORY);
                String language = defaultLocale.getLanguage();
                String country = defaultLocale.getCountry();
                int countryCode = phoneNumber.getCountryCode();
                // Country codes without a mobile token skip the strip-and-retry path.
                String mobileToken = PhoneNumberUtil.getCountryMobileToken(countryCode);
                String nationalSignificantNumber = phoneUtil.getNationalSignificantNumber(phoneNumber);
                if (!mobileToken.equals("") && nationalSignificantNumber.startsWith(mobileToken)) {
                    // look the number up again without its mobile token
                    String numberWithoutToken = nationalSignificantNumber.substring(mobileToken.length());
                    String regionCode = phoneUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
                    PhoneNumber numberToLookUp;
                    try {
                        numberToLookUp = phoneUtil.parse(numberWithoutToken, regionCode);
                    } catch (NumberParseException e) {
                        numberToLookUp = phoneNumber;
                    }
                    location = prefixFileReader.getDescriptionForNumber(numberToLookUp, language, "", country);
                } else {
                    location = prefixFileReader.getDescriptionForNumber(phoneNumber, language, "", country);
                }
                // An empty prefix-file result falls back to the country name in the default locale.
                if (location.length() <= 0) {
                    location = geocoder.getDescriptionForNumber(phoneNumber, defaultLocale);
                }
            }
        }
        Logger2.debug("PhoneNumberUtil", "offlineGeocoder : " + location);

        // corrects USA state name
        if (location.contains(", ")) {
            int lastIndex = location.lastIndexOf(", ") + separatorLength;
            int length = location.length();
            // A trailing ", " leaves nothing to check, so the location is kept.
            if (lastIndex < length) {
                String subStr = location.substring(lastIndex);
                if (PhoneNumbers.shortStateNames == null) {
                    PhoneNumbers.shortStateNames = new ArrayList(Arrays.asList(Logger2.getContext().getResources().getStringArray(R.array.usa_short_state_name)));
                }
                if (PhoneNumbers.longStateNames == null) {
                    PhoneNumbers.longStateNames = Logger2.getContext().getResources().getStringArray(R.array.usa_long_state_name);
                }
                if (PhoneNumbers.shortStateNames.contains(subStr)) {
                    location = PhoneNumbers.longStateNames[PhoneNumbers.shortStateNames.indexOf(subStr)];
                }
            }
        }
        return location;
    }

    public static String wrapLtr(String text) {
        // Adds directional marks where needed, so the text reads left to right even inside
        // right-to-left text.
        return BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristics.LTR);
    }

    public static String formatOrClean(String number) {
        // A number already containing '-' is returned as it is; any other number, null included,
        // goes to stripNonDialable, and null gives "".
        if (number != null) {
            if (number.indexOf('-') >= 0) {
                return number;
            }
        }
        return stripNonDialable(number);
    }

    /**
     * When the direct lookup gives no region, the first region listed for the country code is
     * used. Returns null on a lookup failure, and possibly null when no region is listed.
     */
    public static String getRegionCode(PhoneNumber phoneNumber) {
        try {
            String regionCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber);
            if (TextUtils.isEmpty(regionCode)) {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                List unmodifiableRegionCodes = phoneNumberUtil.getRegionCodesForCountryCode(phoneNumber.getCountryCode());
                if (!unmodifiableRegionCodes.isEmpty()) {
                    regionCode = (String) unmodifiableRegionCodes.get(0);
                }
            }
            Logger2.debug("PhoneNumberUtil", "targetIso : " + regionCode);
            return regionCode;
        } catch (IllegalStateException ignored) {
            return null;
        }
    }

    /**
     * Keeps digits, '+', '*' and '#', and adds a space after each kept character unless it is the
     * last input character. "12" gives "1 2", and "1-2a" gives "1 2 " because the trailing 'a' is
     * dropped after the space.
     */
    public static String stripNonDialable(String number) {
        if (number == null) {
            return "";
        }
        StringBuffer s = new StringBuffer();
        int len = number.length();
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            if ((c <= '9' && c >= '0') || c == '+' || c == '*' || c == '#') {
                s.append(c);
                if (i < len - 1) {
                    s.append(' ');
                }
            }
        }
        return s.toString();
    }

    public static boolean isEmergencyNumber(int subId, String number) {
        return PhoneNumberUtils.isEmergencyNumber(subId, number);
    }

    /**
     * Results 1 to 4 pass through. Every other value, and a parse failure, become 5.
     */
    public static int getPhoneNumberType(String number, String countryIso) {
        int returnType;
        try {
            // ordinal() + 1 turns the library's PhoneNumberType order into 1-based codes, so the
            // first four constants give 1 to 4.
            switch (PhoneNumberUtil.getInstance().getNumberType(PhoneNumberUtil.getInstance().parse(number, countryIso)).ordinal() + 1) {
                case 1: {
                    returnType = 1;
                    break;
                }
                case 2: {
                    returnType = 2;
                    break;
                }
                case 3: {
                    returnType = 3;
                    break;
                }
                case 4: {
                    returnType = 4;
                    break;
                }
                default: {
                    returnType = 5;
                    break;
                }
            }
        } catch (NumberParseException | IllegalStateException e) {
            Logger2.error("PhoneNumberUtil", e.toString());
            returnType = 5;
        }
        return returnType;
    }

    public static boolean isDialable(String number) {
        // Null or empty is not dialable.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        for (int i = 0; i < number.length(); i++) {
            // Accepts only digits, '#', '*', '+', parentheses, space, ',', '-', '.', '/', ';' and
            // upper-case 'N'; any other character, lower-case letters included, rejects the whole
            // number.
            switch (number.charAt(i)) {
                case ' ':
                case ',':
                case '-':
                case '.':
                case '/':
                case ';':
                case 'N':
                    // ACCEPTS
                    break;
                case '#':
                case '*':
                case '+':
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
                    // ACCEPTS
                    break;
                case '(':
                case ')':
                    // ACCEPTS
                    break;
                default:
                    // REJECTS
                    return false;
            }
        }
        return true;
    }

    public static boolean matchesNetworkPortion(String number, String fullNumber) {
        // True only when the platform's network portion of fullNumber equals number exactly; a
        // null or empty input gives false.
        return !TextUtils.isEmpty(number) && !TextUtils.isEmpty(fullNumber) && PhoneNumberUtils.extractNetworkPortion(fullNumber).equals(number);
    }

    /**
     * The number in normalised form (dialable digits and a leading '+', letters turned into their
     * keypad digits), as the provider stores it in normalized_number; null or empty gives "".
     */
    public static String normalize(String number) {
        if (number == null || number.isEmpty()) {
            return "";
        }
        return PhoneNumberUtils.normalizeNumber(number);
    }

    /**
     * Removes every '-', ' ', ')', '(' and '/', then trims; "(02) 123-4567" gives "021234567".
     * Each replace clears every occurrence, so each loop body runs at most once.
     */
    public static String stripFormatting(String number) {
        if (number == null) {
            return "";
        }
        while (number.indexOf('-') != -1) {
            number = number.replace("-", "");
        }
        while (number.indexOf(' ') != -1) {
            number = number.replace(" ", "");
        }
        while (number.indexOf(')') != -1) {
            number = number.replace(")", "");
        }
        while (number.indexOf('(') != -1) {
            number = number.replace("(", "");
        }
        while (number.indexOf('/') != -1) {
            number = number.replace("/", "");
        }
        return number.trim();
    }

    /**
     * The number as the dialer keeps it (dial search, swipe-action numbers): the formatting
     * characters stripFormatting removes are dropped. Null or empty gives "".
     */
    public static String makeNumber(String number) {
        return stripFormatting(number);
    }

    public static String toNumericString(String number, String iso) {
        PhoneNumber phoneNumber;
        try {
            phoneNumber = PhoneNumberUtil.getInstance().parse(number, iso);
        } catch (NumberParseException | IllegalStateException e) {
            Logger2.error("PhoneNumberUtil", e.toString());
            phoneNumber = null;
        }
        // The national number as a decimal string, without '+' or a country code: "+44 20 7123
        // 4567" gives "2071234567". A parse failure returns the input unchanged.
        return phoneNumber != null ? Long.toString(phoneNumber.getNationalNumber()) : number;
    }


    /**
     * The number without the country code of the given country, so that a number typed with or
     * without it gives the same key; a number of another country, or one that does not parse, is
     * returned as it is.
     */
    public static String trimCountryNumber(String number, String countryIso) {
        if (TextUtils.isEmpty(number)) return number;
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            PhoneNumber parsed = util.parse(number, countryIso);
            // The region resolved for the parsed number must equal countryIso, ignoring case; a
            // null countryIso never matches, so the number comes back as given.
            if (countryIso != null && countryIso.equalsIgnoreCase(util.getRegionCodeForNumber(parsed))) {
                return util.getNationalSignificantNumber(parsed);
            }
        } catch (NumberParseException | IllegalStateException e) {
            Logger2.error("PhoneNumberUtil", e.getMessage());
        }
        return number;
    }
}
