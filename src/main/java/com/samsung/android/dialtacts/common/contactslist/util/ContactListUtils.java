/*
 * Static helpers for the contact list screens: they size a popup from display metrics, build
 * lookup URIs and view intents, check contact ids, emails and timestamps, highlight a search
 * prefix, format numbers and cap text size by font scale. The only shared state is
 * NAME_ADDRESS_PATTERN, which isValidEmail reads, and the only call between methods is
 * isValidTimestamp using isRecentTimestamp. Several methods reach the application context through
 * Logger2 rather than taking a Context. registerFinishActionModeReceiver ties a broadcast
 * receiver's lifetime to a fragment's lifecycle.
 */
package com.samsung.android.dialtacts.common.contactslist.util;
import android.util.TypedValue;
import com.samsung.android.dialer.R;

import app.common.DeviceConfigUtil;
import app.common.DeviceSpec;
import app.common.DeviceSpecHolder;
import app.common.DataSourceHolder;
import app.Logger2;

import app.calendar.CalendarLayoutUtils;
import app.calendar.ScreenUtils;

import app.device.KnoxInfoProvider;

import app.highlight.HighlightSelector;

import app.receiver.broadcast.TaggedBroadcastReceiver;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.dialtacts.model.data.BaseContact;
import com.samsung.android.dialtacts.model.data.ContactItem;
import app.contactphoto2.ContactListItem;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.samsung.android.sem.SemTextUtils;

public abstract class ContactListUtils {
    /**
     * Group 1 is the display name, either a double-quoted run or text without angle brackets or
     * quotes, and group 2 is the text inside the angle brackets; whitespace around each part is
     * allowed, and a bare address without brackets does not match.
     */
    public static final Pattern NAME_ADDRESS_PATTERN = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

    public static int getBackgroundColorRes() {
        // An active theme or the wallpaper colour theme paints the list background, so the badge ring takes the
        // other colour (the two checks are read as CalendarLayoutUtils' theme checks).
        return (CalendarLayoutUtils.isThemeEnabled() || CalendarLayoutUtils.isWallpaperThemeOn()) ? R.color.contactlist_empty_list_text_color : R.color.app_background_color;
    }

    /**
     * The result is a fraction of the available height, plus a fixed dimension in one landscape
     * case. The band comes from the real display height compared against 639, 665 and 960 dp.
     * Example: a portrait phone under 639 dp with 2000 px available gives 0 + (int)(2000 × 0.43) =
     * 860.
     */
    public static int getPopupHeight(Activity activity, boolean z) {
        int dpToPx = ScreenUtils.dpToPx(activity, 639.0f);
        int dpToPx2 = ScreenUtils.dpToPx(activity, 665.0f);
        int dpToPx3 = ScreenUtils.dpToPx(activity, 960.0f);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(realMetrics);
        // Orientation is judged from the largest area a window could take, not from the current
        // multi-window pane; a square window counts as portrait.
        WindowMetrics maximumWindowMetrics = ((WindowManager) Logger2.getAppContext().getSystemService("window"))
                .getMaximumWindowMetrics();
        int width = maximumWindowMetrics.getBounds().width();
        int height = maximumWindowMetrics.getBounds().height();
        float ratio = 0.39f;
        int extraHeight;
        if (height < width) {
            // Landscape
            int heightPixels = realMetrics.heightPixels;
            // Heights at or below 665 dp, or at or above 960 dp, take 0.565 plus the landscape
            // dimension. Heights strictly between them keep 0.39, or 0.382 when z is false, and
            // this is the only place z matters.
            if (heightPixels <= dpToPx2 || heightPixels >= dpToPx3) {
                extraHeight = activity.getResources().getDimensionPixelSize(R.dimen.search_dialog_minimum_width_landscape);
                ratio = 0.565f;
            } else {
                if (!z) {
                    ratio = 0.382f;
                }
                extraHeight = 0;
            }
        } else {
            extraHeight = 0;
            DeviceSpec spec = DeviceSpecHolder.spec;
            // A tall tablet, foldable or desktop-mode display uses a quarter of the height; a tall
            // phone falls through to the bands below and keeps 0.39.
            if (realMetrics.heightPixels > dpToPx3 && (spec.isTablet || spec.isFold || DeviceConfigUtil.isDesktopMode())) {
                ratio = 0.25f;
            } else {
                int heightPixels = realMetrics.heightPixels;
                // Under 639 dp the ratio is 0.43, and from 639 up to but not including 665 dp it
                // is 0.405; anything taller keeps 0.39.
                if (heightPixels < dpToPx) {
                    ratio = 0.43f;
                } else if (heightPixels >= dpToPx && heightPixels < dpToPx2) {
                    ratio = 0.405f;
                }
            }
        }
        float availableHeight;
        if (activity.isInMultiWindowMode()) {
            // Subtract the navigation and status bars from the real display height
            int heightPixels = realMetrics.heightPixels;
            Resources resources = activity.getResources();
            // getIdentifier returns 0 when the platform has no such dimension, and then nothing is
            // subtracted; the status bar below works the same way.
            int navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int withoutNavigationBar = heightPixels - (navigationBarId > 0 ? resources.getDimensionPixelSize(navigationBarId) : 0);
            Resources resources2 = activity.getResources();
            int statusBarId = resources2.getIdentifier("status_bar_height", "dimen", "android");
            availableHeight = withoutNavigationBar - (statusBarId > 0 ? resources2.getDimensionPixelSize(statusBarId) : 0);
        } else {
            availableHeight = displayMetrics.heightPixels;
        }
        return extraHeight + (int) (availableHeight * ratio);
    }

    /**
     * A null contact gives null. A starred contact gets a URI carrying only the lookup key; any
     * other contact gets the key followed by the id, and getLookupUri returns null when the key is
     * empty.
     */
    public static Uri getContactLookupUri(BaseContact baseContact) {
        return baseContact == null ? null : baseContact.isStarred ? Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, baseContact.getLookupKey()) : ContactsContract.Contacts.getLookupUri(baseContact.contactId, baseContact.getLookupKey());
    }

    // The same lookup URI for a list row (ContactListNormalItemStrategy, GroupDetailStrategy). A null
    // row gives null.
    public static Uri getContactLookupUri(ContactListItem item) {
        return item == null ? null : ContactsContract.Contacts.getLookupUri(item.getId(), item.getLookupKey());
    }

    /**
     * Whether contactId names a contact that still exists in the provider: a recently added row can
     * point at a contact deleted since (ExpandViewHelper then clears the row). Ids of 0 or below
     * never do.
     */
    public static boolean isValidContactId(long contactId) {
        if (contactId <= 0) {
            return false;
        }
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // Only _ID is asked for, since the row count alone decides. Try-with-resources closes the
        // cursor, and a null cursor counts as no contact.
        try (Cursor cursor = Logger2.getContext().getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            Logger2.e("ContactListUtils", "isValidContactId : " + e);
            return false;
        }
    }

    /**
     * str2 is tried first, and str only when str2 is empty or yields no prefix characters;
     * SemTextUtils works those characters out against the text as textView's paint draws it. When
     * neither yields characters, str2 itself goes to the selector. Empty text is returned
     * unchanged without touching textView.
     */
    public static CharSequence applyPrefixHighlight(CharSequence charSequence, String str, String str2, HighlightSelector highlightSelector, TextView textView) {
        char[] semGetPrefixCharForSpan;
        if (!TextUtils.isEmpty(charSequence)) {
            if (TextUtils.isEmpty(str2)) {
                semGetPrefixCharForSpan = null;
            } else {
                semGetPrefixCharForSpan = SemTextUtils.semGetPrefixCharForSpan(textView.getPaint(), charSequence, str2.toCharArray());
            }
            if (semGetPrefixCharForSpan == null && !TextUtils.isEmpty(str)) {
                semGetPrefixCharForSpan = SemTextUtils.semGetPrefixCharForSpan(textView.getPaint(), charSequence, str.toCharArray());
            }
            return semGetPrefixCharForSpan != null ? highlightSelector.highlight(new String(semGetPrefixCharForSpan), charSequence) : highlightSelector.highlight(str2, charSequence);
        }
        return charSequence;
    }

    /**
     * The string for resource i2 and the contact list title are joined with one space.
     */
    public static String getTitleWithSuffix(int i2) {
        return Logger2.getAppContext().getString(i2) + " " + Logger2.getAppContext().getString(R.string.contact_list_title);
    }

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. Every character that is not a letter or digit is
     * backslash-escaped so that it matches itself: "a.b" becomes a\.b, which matches "xA.B" at 1
     * but not "axb". An empty str gives an empty group and returns 0.
     */
    public static int indexOfWordInFullMatching(String str, CharSequence charSequence) {
        Logger2.info("ContactListUtils", "indexOfWordInFullMatching start");
        StringBuilder sb = new StringBuilder();
        for (char c2 : str.toCharArray()) {
            if (Character.isLetterOrDigit(c2)) {
                sb.append(c2);
            } else {
                sb.append('\\').append(c2);
            }
        }
        Matcher matcher = Pattern.compile("(" + sb.toString() + ")", 2).matcher(charSequence.toString());
        if (matcher.find()) {
            try {
                Logger2.info("ContactListUtils", "indexOfWordInFullMatching end_1");
                return matcher.start();
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            }
        }
        Logger2.info("ContactListUtils", "indexOfWordInFullMatching end_2");
        return -1;
    }

    public static Intent createViewContactIntent(Uri uri) {
        Intent intent = new Intent("com.samsung.contacts.action.VIEW_CONTACT", uri);
        // setFlags replaces any existing flags rather than adding to them, leaving only read
        // access to the URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * j2 is the contact id, j3 the directory id and str the lookup key. An empty key gives null.
     * Directory 0 or -101 leaves the URI unchanged, and any other directory is appended, so
     * directory 5 gives …?directory=5.
     */
    public static Uri getLookupUriWithDirectory(long j2, long j3, String str) {
        Uri lookupUri = ContactsContract.Contacts.getLookupUri(j2, str);
        return (lookupUri == null || j3 == 0 || j3 == -101) ? lookupUri : lookupUri.buildUpon().appendQueryParameter("directory", String.valueOf(j3)).build();
    }

    public static String getDisplayNumber(ContactItem contactItem) {
        String str;
        // The formatted value is used only for phone_v2 rows when CSC formatting is not disabled
        // and a formatted value exists; every other row shows its raw data.
        if ("vnd.android.cursor.item/phone_v2".equals(contactItem.mimeType) && !CscFeatureUtil.getDisablePhoneNumberFormatting() && !TextUtils.isEmpty(contactItem.formattedData)) {
            str = contactItem.formattedData;
        } else {
            str = contactItem.data;
        }
        // Wrapping the value as left-to-right keeps the number's character order inside
        // right-to-left text.
        return BidiFormatter.getInstance().unicodeWrap(str, TextDirectionHeuristics.LTR);
    }

    public static boolean isCompactLayout(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A non-tablet UI on a narrow screen is compact, and so is any device at most 360 dp high.
        return (!DeviceSpecHolder.spec.isTabletUi(activity) && ScreenUtils.isNarrowScreen(activity)) || ScreenUtils.getHeightDp(activity) <= 360.0f;
    }

    public static boolean isRecentTimestamp(long j2) {
        // The lower bound is inclusive and the upper bound exclusive.
        return j2 >= 1700000000L && j2 < 9223372034707292160L;
    }

    public static boolean isValidEmail(String str) {
        // A null string, or one without '@' (char 64), fails before any pattern is run.
        if (str != null && str.indexOf(64) != -1 && !TextUtils.isEmpty(str)) {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            // Accept addresses written as "Name <address>"
            Matcher matcher = NAME_ADDRESS_PATTERN.matcher(str);
            // For the "name <address>" form only the bracketed part is checked against
            // EMAIL_ADDRESS.
            if (matcher.matches()) {
                str = matcher.group(2);
            }
            if (pattern.matcher(str).matches()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidTimestamp(long j2) {
        // Three ranges are accepted: [1000000000, 1500000000), whatever isKnoxRangeTwo accepts,
        // and the isRecentTimestamp range. primarySource must be a KnoxInfoProvider, or the cast
        // throws ClassCastException.
        return (j2 >= 1000000000L && j2 < 1500000000L) || ((KnoxInfoProvider) DataSourceHolder.primarySource).isKnoxRangeTwo(j2) || isRecentTimestamp(j2);
    }

    /**
     * The fragment must be attached when this is called, because requireContext throws otherwise.
     * Each call registers a new receiver, which the observer below unregisters on destroy.
     */
    public static void registerFinishActionModeReceiver(final Fragment fragment, ActionModeFinishListener actionModeFinishListener) {
        // Kind 7 (finish_action_mode) takes the listener as its target.
        final TaggedBroadcastReceiver taggedBroadcastReceiver = new TaggedBroadcastReceiver(7, actionModeFinishListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the exported state must be given, and flag 2 is
            // Context.RECEIVER_EXPORTED.
            fragment.requireContext().registerReceiver(taggedBroadcastReceiver, new IntentFilter("finish_action_mode"), 2);
        } else {
            fragment.requireContext().registerReceiver(taggedBroadcastReceiver, new IntentFilter("finish_action_mode"));
        }
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                fragment.requireContext().unregisterReceiver(taggedBroadcastReceiver);
            }
        });
    }

    /**
     * The text is set to f2 / fontScale × min(fontScale, f3) pixels, so at or below the cap the
     * size stays f2. Example: 45 px, scale 1.5, cap 1.2 gives 36 px. f3 must be non-null once
     * context and view are present.
     */
    public static void setLargeTextSize(Context context, TextView textView, float f2, Float f3) {
        if (context != null && textView != null) {
            float f4 = context.getResources().getConfiguration().fontScale;
            if (f4 > f3.floatValue()) {
                f4 = f3.floatValue();
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f2 / context.getResources().getConfiguration().fontScale * f4);
            return;
        }
        Logger2.info("ContactListUtils", "setLargeTextSize context or targetView is null just return");
    }
}
