/*
 * Static helpers for contact lists. They choose and bidi-wrap a contact item's text, highlight the
 * matched prefix of a query, and check screen height, numeric ranges and email addresses. They
 * also find a word case-insensitively and build contact lookup URIs and view intents. The helpers
 * keep no mutable state. Only isValidPhoneNumber calls another helper (isTimestamp), and only
 * isValidEmail uses namedEmailPattern.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

import app.Logger2;
import app.common.DataSourceHolder;
import app.device.KnoxInfoProvider;
import app.ui2.DialerUiUtils;
import app.ui2.ScreenUtils;

import com.samsung.android.dialer.R;
import app.filter.ContactData2;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import app.text.DebugLog;

import search.highlight.HighlightHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.samsung.android.sem.SemTextUtils;

public abstract class ContactUtils {
    public static final Pattern namedEmailPattern = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

    public static String getDisplayText(ContactData2 contactData2) {
        // Phone-number rows show their number when it is non-empty. Every other row, and a phone
        // row with empty data, falls back to the display name.
        String text = "vnd.android.cursor.item/phone_v2".equals(contactData2.mimeType) && !TextUtils.isEmpty(contactData2.data) ? contactData2.data : contactData2.displayName;
        // Wrapping with an LTR heuristic keeps numbers and Latin names from being reordered inside
        // right-to-left text.
        return BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristics.LTR);
    }

    /**
     * Tries query first, then secondaryQuery, to find the characters of text that match as a
     * prefix. When either yields them, exactly those characters are highlighted. Null or empty
     * text is returned unchanged.
     */
    public static CharSequence highlightPrefix(String text, String secondaryQuery, String query, HighlightHelper highlightHelper, TextView view) {
        CharSequence highlight = text;
        if (!TextUtils.isEmpty(text)) {
            char[] prefixChars = null;
            if (!TextUtils.isEmpty(query)) {
                prefixChars = SemTextUtils.semGetPrefixCharForSpan(view.getPaint(), text, query.toCharArray());
            }
            if (prefixChars == null && !TextUtils.isEmpty(secondaryQuery)) {
                prefixChars = SemTextUtils.semGetPrefixCharForSpan(view.getPaint(), text, secondaryQuery.toCharArray());
            }
            if (prefixChars != null) {
                return highlightHelper.highlight(text, new String(prefixChars));
            }
            // Reached when neither query produced prefix characters, so the raw query goes to the
            // highlighter, even if it is empty.
            highlight = highlightHelper.highlight(text, query);
        }
        return highlight;
    }

    public static boolean isSmallScreen(Activity activity) {
        // A null activity is never small. When DebugLog.isEnabled() is true every activity counts
        // as small; otherwise a height of 430 dp or less does, so 430.0 passes and 431.0 does not.
        return activity != null && (DebugLog.isEnabled() || ScreenUtils.getDpHeight2(activity) <= 430.0f);
    }

    public static boolean isValidPhoneNumber(long number) {
        // True for values in [1000000000, 1500000000), for values the primary source's
        // isKnoxRangeTwo accepts, or for values isTimestamp accepts. Example: 1499999999 passes
        // the first test, while 1500000000 must pass one of the other two.
        return number >= 1000000000L && number < 1500000000L || ((KnoxInfoProvider) DataSourceHolder.primarySource).isKnoxRangeTwo(number) || isTimestamp(number);
    }

    public static boolean isTimestamp(long timestamp) {
        // The lower bound is inclusive and the upper bound exclusive, so negative values and
        // anything below 1700000000 are rejected.
        return timestamp >= 1700000000L && timestamp < 9223372034707292160L;
    }

    public static boolean isValidEmail(String email) {
        // 64 is the char code of '@'. Null strings and strings without an '@' are rejected before
        // any pattern matching.
        if (email == null || email.indexOf(64) == -1 || TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // Accepts both a bare address and the "Name <address>" form.
        Matcher namedMatcher = namedEmailPattern.matcher(email);
        // The named form counts only if it matches the entire string, and then only the bracketed
        // address is validated. Otherwise the whole string must match as a bare address.
        String address = namedMatcher.matches() ? namedMatcher.group(2) : email;
        return pattern.matcher(address).matches();
    }

    /**
     * Returns the start index of the first case-insensitive occurrence of word in text, or -1 when
     * there is none. A null word or text throws NullPointerException.
     */
    public static int indexOfWord(String text, String word) {
        Logger2.debug("ContactListUtils", "indexOfWordInFullMatching start");
        StringBuilder sb = new StringBuilder();
        char[] chars = word.toCharArray();
        int index = 0;
        // Escape every non-alphanumeric character so the word is matched literally.
        while (true) {
            if (index >= chars.length) {
                break;
            }
            char ch = chars[index];
            if (Character.isLetterOrDigit(ch)) {
                sb.append(ch);
            } else {
                // Example: "a.b" becomes a\.b, so the dot matches only a literal dot.
                sb.append('\\');
                sb.append(ch);
            }
            index++;
        }
        // Flag 2 is Pattern.CASE_INSENSITIVE, so "ann" matches "Ann".
        Pattern pattern = Pattern.compile("(" + sb.toString() + ")", 2);
        int start = -1;
        Matcher matcher = pattern.matcher(text.toString());
        if (matcher.find()) {
            try {
                Logger2.debug("ContactListUtils", "indexOfWordInFullMatching end_1");
                return matcher.start();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
        Logger2.debug("ContactListUtils", "indexOfWordInFullMatching end_2");
        return start;
    }

    public static Uri getContactLookupUri(long contactId, long directoryId, String lookupKey) {
        Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
        // The directory parameter is appended only to a non-null URI and only for a directory id
        // other than 0, -101 and -105. Those three ids leave the URI unchanged.
        if (lookupUri != null && directoryId != 0L && directoryId != -101L && directoryId != -105L) {
            lookupUri = lookupUri.buildUpon().appendQueryParameter("directory", String.valueOf(directoryId)).build();
            return lookupUri;
        }
        return lookupUri;
    }

    public static Uri getLookupUri(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return null;
        }
        // Favorite contacts get a URI built from the lookup key alone. Other contacts get one that
        // also carries the contact id.
        if (contactInfo.isFavorite) {
            return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactInfo.getLookupKey());
        }
        return ContactsContract.Contacts.getLookupUri(contactInfo.contactId, contactInfo.getLookupKey());
    }

    public static Intent createViewIntent(Uri uri) {
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CONTACT", uri);
        // The flag grants the activity that handles the intent read access to the contact URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static boolean isLegacyLayout() {
        return DebugLog.isEnabled() && !DialerUiUtils.isFeatureEnabled() && !DialerUiUtils.isWallpaperThemeOn();
    }

    public static String getButtonLabel(int resId) {
        // Joins the resource's text and the button string with a single space between them.
        return Logger2.getAppContext().getString(resId) + " " + Logger2.getAppContext().getString(R.string.button);
    }

    /** True when the text holds something besides digits, dial symbols and separators (a real name). */
    public static boolean isFormatted(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: "+12 (34) 5-6" returns false, while "Ann" returns true at its first letter.
            // Empty text also returns false.
            if (!Character.isDigit(c) && "+*#-() ".indexOf(c) < 0) {
                return true;
            }
        }
        return false;
    }
}
