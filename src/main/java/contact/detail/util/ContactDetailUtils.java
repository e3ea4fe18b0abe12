/*
 * Static helpers for a contact detail screen: they format birthdays, with or without a lunar
 * suffix, decide from device, user and carrier checks whether call and message icons or actions
 * apply, test phone numbers for dialable content, check default-group membership, and measure or
 * style dialogs and views. Every method is static and reads global state through Logger2,
 * CscFeatureUtil and similar helpers rather than through fields. The only shared data is
 * DIALABLE_SYMBOLS, filled in the static block and read by hasDialableDigits. INSTANCE is created
 * there too, and several methods only dereference it without using the result.
 */
package contact.detail.util;

import app.contacts.prefs.ContactsDefaults;

// The date splitter inlined under invented names (LunarDateConverter, LunarData, ListHolder) is Guava's Splitter.
import com.google.common.base.Splitter;

import app.common.DeviceSpecHolder;
import app.Logger2;
import app.common.PackageManagerUtil;
import app.common.UserStateUtil;

import app.contact.data.DataItem;
import app.contact.data.GroupMembershipDataItem;

import app.contacts.detail.ContactDetail;
import app.filter.RawContact2;

import app.text.DebugLog;

// The data-item type filter (ActionBarController.filterDataItems) is Guava's Iterables.filter.
import com.google.common.collect.Iterables;

import accounttype.model.AccountTypeModel;
import app.contacts.accounts.BaseMarker;



import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.samsung.android.dialtacts.model.data.GroupMetaData;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import com.samsung.android.sem.SemViewCompat;

public final class ContactDetailUtils {

    /**
     * Used as a set: each dialable symbol maps to itself, and hasDialableDigits only checks
     * whether get(c) is non-null.
     */
    public static final HashMap<Character, Character> DIALABLE_SYMBOLS;
    /**
     * The INSTANCE.getClass() calls below discard their result and do not affect any return value.
     */
    public static final ContactDetailUtils INSTANCE;

    /**
     * Wraps str in Unicode directional formatting for the given heuristic; pass
     * getTextDirectionHeuristic() to follow the locale's layout direction.
     */
    public static final String unicodeWrap(String str, TextDirectionHeuristic textDirectionHeuristic) {
        INSTANCE.getClass();
        return BidiFormatter.getInstance().unicodeWrap(str, textDirectionHeuristic);
    }

    /**
     * Returns a localized label only when the carrier feature value is one of the two keys tested
     * below and the device has voice; an empty value, any other key or a non-voice device gives
     * null, so callers must handle null.
     */
    public static final String getVolteCallIncludeMessage(Context context) {
        String contactVolteCallIncludeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage();
        if (!TextUtils.isEmpty(contactVolteCallIncludeMessage) && !Logger2.isNonVoiceDevice()) {
            if ("instant_letterring".equals(contactVolteCallIncludeMessage)) {
                return context.getString(2131952445);
            }
            if ("show_me".equals(contactVolteCallIncludeMessage)) {
                return context.getString(2131953189);
            }
        }
        return null;
    }

    /**
     * Turns a contact date string into display text; lunarCalendar 1 or 2 selects a lunar suffix,
     * and other values mean a plain date. dateStr must be non-null, a leading "--" marks a date
     * with no year, and a date that does not parse gives "".
     */
    public static final String formatBirthday(int lunarCalendar, String dateStr) {
        Calendar calendarDto = ContactsDefaults.parseDate(dateStr, !dateStr.startsWith("--"));
        if (calendarDto == null) {
            return "";
        }
        String sb2 = "";
        // With lunar support off and no lunar type, the platform's locale-aware formatting in
        // formatDateOnly is used; types 1 and 2 are still honoured when the feature flag is off.
        if (!CscFeatureUtil.isEnableLunarCalendar() && lunarCalendar != 1 && lunarCalendar != 2) {
            return formatDateOnly(calendarDto);
        }
        if (lunarCalendar == 1 || lunarCalendar == 2) {
            String data = dateStr;
            // The text is rebuilt from the raw string, not from the parsed Calendar: "--03-15"
            // splits to [3, 15] because empty parts are dropped, and "1990-3-5" splits to [1990,
            // 3, 5]. Every part must be numeric, or Integer.valueOf throws NumberFormatException.
            List list = (List) Splitter.on('-').omitEmptyStrings().splitToList(data).stream().map(Integer::valueOf).collect(Collectors.toList());
            if (dateStr.startsWith("--")) {
                // A year-less date pads month and day, so [3, 15] becomes "03-15" followed by the
                // suffix from getLunarSuffix.
                sb2 = String.format(Locale.getDefault(), "%02d-%02d%s", list.get(0), list.get(1), getLunarSuffix(lunarCalendar));
            } else {
                // The year is printed unpadded and month and day are padded, so [1990, 3, 5]
                // becomes "1990-03-05" followed by the suffix.
                sb2 = String.format(Locale.getDefault(), "%d-%02d-%02d%s", list.get(0), list.get(1), list.get(2), getLunarSuffix(lunarCalendar));
            }
            return sb2;
        } else if (calendarDto.get(1) > 1) {
            sb2 = "yyyy-";
        }
        String str = sb2 + "MM-dd";
        Locale locale = Locale.getDefault();
        // The pattern is "yyyy-MM-dd" or "MM-dd" in the default locale, so 5 March 1990 gives
        // "1990-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat(str, locale);

        return sdf.format(calendarDto.getTime());
    }

    /**
     * A year of 1 or less, the same no-year marker formatBirthday uses, selects the second flag
     * set passed to DateUtils.formatDateTime.
     */
    public static final String formatDateOnly(Calendar calendarT1) {
        int flag = 65556;
        if (calendarT1.get(1) <= 1) {
            flag = 65560;
        }
        return DateUtils.formatDateTime(Logger2.getContext(), calendarT1.getTimeInMillis(), flag);
    }

    /**
     * Builds " (label)" from one of two string resources for calendar types 1 and 2; any other
     * type gives "", so callers can append the result unconditionally.
     */
    public static final String getLunarSuffix(int calendarType) {
        if (calendarType == 1) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" (");
            String suffix = Logger2.getContext().getString(2131952033);
            sb2.append(suffix);
            sb2.append(')');
            return sb2.toString();
        } else if (calendarType != 2) {
            return "";
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(" (");
            String suffix = Logger2.getContext().getString(2131952032);
            sb2.append(suffix);
            sb2.append(')');
            return sb2.toString();
        }
    }

    /**
     * Layout direction 1 is right-to-left. RTL locales get FIRSTSTRONG_RTL, which follows the
     * first strong character and falls back to RTL, and every other locale is forced to LTR.
     */
    public static final TextDirectionHeuristic getTextDirectionHeuristic() {
        INSTANCE.getClass();
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1 ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.LTR;
    }

    /**
     * A call is allowed only when none of the four blocking checks holds: non-voice device, calls
     * disabled by mode, restricted user, or calls disabled by setting.
     */
    public static final boolean isCallActionAllowed() {
        INSTANCE.getClass();
        return (Logger2.isNonVoiceDevice() || Logger2.isCallDisabledByMode() || UserStateUtil.isRestrictedUser() || Logger2.isCallDisabledBySetting()) ? false : true;
    }

    /**
     * Any one of voice capability, softphone support in the device spec, CMC support or live-demo
     * mode shows the icon; the number is used only to tag the log lines.
     */
    public static final boolean isCallIconShown(String number, boolean isVoiceCapable, boolean isCmcSupportive) {
        boolean shown;
        if (isVoiceCapable || DeviceSpecHolder.spec.softphoneSupported || isCmcSupportive || CscFeatureUtil.isLiveDemo()) {
            shown = true;
        } else {
            shown = false;
        }

        Logger2.log("ContactDetailUtils-".concat(number), "isVoiceCapable : " + isVoiceCapable + " isCmcSupportive : " + isCmcSupportive);
        DebugLog.logResult("isCallIconCanBeShown : ", "ContactDetailUtils-".concat(number), shown);
        return shown;
    }

    /**
     * Returns false only when the operator style variation is one of the two checked here and that
     * operator's System setting equals 1. Any other variation, or a setting that is absent and
     * read as 0, returns true.
     */
    public static final boolean isOperatorPhoneServiceEnabled() {
        Context context = Logger2.getContext();
        INSTANCE.getClass();
        return (("SKT".equals(CscFeatureUtil.getOpStyleVariation()) && Settings.System.getInt(context.getContentResolver(), "skt_phone20_settings", 0) == 1) || ("KTT".equals(CscFeatureUtil.getOpStyleVariation()) && Settings.System.getInt(context.getContentResolver(), "kt_ollehphone_enabled", 0) == 1)) ? false : true;
    }

    /**
     * Number blocking is supported unless the app runs in a Knox container or the Secure Folder (the
     * modes in which BlockNumberModel.isNumberBlocked queries nothing).
     */
    public static final boolean isBlockNumberSupported() {
        return !Logger2.isKnoxMode() && !Logger2.isSecureFolderMode();
    }

    /**
     * Returns true only for a non-profile, non-SIM account contact with exactly one raw contact
     * and a non-null group list, whose account has exactly one default group and allows editing
     * group membership, and which has no membership row for that group. Every other case returns
     * false, including a NullPointerException while reading data items.
     */
    public static final boolean isNumberNotInGroup(ContactDetail contactDetail, BaseMarker accountTypeManager) {
        long contactGroupId = -1;

        INSTANCE.getClass();
        if (contactDetail != null && !contactDetail.isProfile() && !contactDetail.isSimContact() && contactDetail.isAccountContact() && contactDetail.getRawContacts().size() == 1 && contactDetail.getGroupMetaDataList() != null) {
            RawContact2 rawContactData = (RawContact2) contactDetail.getRawContacts().get(0);
            String accountName = rawContactData.getAccountName();
            String accountType = rawContactData.getAccountType();
            List groups = contactDetail.getGroupMetaDataList();
            if (groups != null) {
                for (Object item : groups) {
                    GroupMetaData groupMetaData = (GroupMetaData) item;
                    // A default group must match both the account name and the account type of the
                    // sole raw contact. For example, groups (default, A, id 5) and (non-default,
                    // A, id 6) leave contactGroupId at 5.
                    if (groupMetaData.defaultGroup && TextUtils.equals(groupMetaData.accountName, accountName) && TextUtils.equals(groupMetaData.accountType, accountType)) {
                        if (contactGroupId != -1) {
                            // More than one matching group: no single group to check against
                            contactGroupId = -1;
                            break;
                        }
                        contactGroupId = groupMetaData.groupId;
                    }
                }
            }
            // Finding no matching default group, or two or more, leaves nothing to test against.
            if (contactGroupId == -1) {
                return false;
            }
            RawContact2 rawContactData2 = (RawContact2) contactDetail.getRawContacts().get(0);
            String accountType2 = rawContactData2.getAccountType();
            String dataSet = rawContactData2.getDataSet();
            // If this account type does not allow editing group membership, the method falls
            // through to false.
            if (((AccountTypeModel) accountTypeManager).getAccountType(accountType2, dataSet).isGroupMembershipEditable()) {
                try {
                    // Only GroupMembershipDataItem entries are scanned. For example, memberships
                    // with row ids [3, 7] against contactGroupId 5 leave isMember false, so the
                    // method returns true.
                    Iterator iterator = Iterables.filter(rawContactData2.getDataItems(false), GroupMembershipDataItem.class).iterator();
                    boolean isMember = false;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        Long groupRowId = ((GroupMembershipDataItem) ((DataItem) next)).getGroupRowId();
                        // The Long is unboxed only after the null check, so items with no group
                        // row id are skipped.
                        if (groupRowId != null && groupRowId == contactGroupId) {
                            isMember = true;
                            break;
                        }
                    }
                    return !isMember;
                } catch (NullPointerException e) {

                    // The exception is printed, and the method then returns false.
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    /**
     * Needs both the caller's SMS flag and PackageManagerUtil.canSendSms(), unless CMC support or
     * live-demo mode forces the icon on. For example, canSendSms true but no SMS support from the
     * package manager and no override gives false.
     */
    public static final boolean isMessageIconShown(String number, boolean canSendSms, boolean isCmcSupportive) {

        boolean z = canSendSms && PackageManagerUtil.canSendSms();
        if (z || isCmcSupportive || CscFeatureUtil.isLiveDemo()) {
            z = true;
        } else {
            z = false;
        }
        // Logs the caller's canSendSms argument, not the combined result.
        Logger2.log("ContactDetailUtils-".concat(number), "isSmsCapable : " + canSendSms + " isCmcSupportive : " + isCmcSupportive);
        DebugLog.logResult("isMessageIconCanBeShown : ", "ContactDetailUtils-".concat(number), z);
        return z;
    }

    /**
     * True when the number contains only digits, dialable symbols and the skipped direction
     * characters, and yields at least one digit or a leading '+'. A null or empty number, or any
     * other character, gives false.
     */
    public static final boolean hasDialableDigits(String number) {
        INSTANCE.getClass();
        String str = number;
        if (TextUtils.isEmpty(str)) {
            str = null;
        }
        if (str != null) {
            StringBuilder sb2 = new StringBuilder();
            for (char c : str.toCharArray()) {
                // Skip the right-to-left mark and the directional embedding characters
                if (c != 8207 && c != 8234 && c != 8236) {
                    // '+' is collected only as the first character; a later '+' passes the symbol
                    // check but is not collected. For example, "+1 (555) 010" collects "+1555010",
                    // "--" collects nothing and returns false, and "12a" returns false at 'a'.
                    if (c == '+' && sb2.length() == 0) {
                        sb2.append(c);
                    } else if (Character.isDigit(c)) {
                        sb2.append(c);
                    } else if (ContactDetailUtils.DIALABLE_SYMBOLS.get(Character.valueOf(c)) == null) {
                        return false;
                    }
                }
            }
            String s2 = sb2.toString();
            return !TextUtils.isEmpty(s2);
        }
        return false;
    }

    /**
     * Measures every adapter row with unspecified specs and returns the widest natural width. The
     * previous row view goes back in as convertView so the adapter can reuse it; an empty adapter
     * returns 0 and creates no FrameLayout.
     */
    public static final int maxItemWidth(Context context, ArrayAdapter<?> arrayAdapter) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = arrayAdapter.getCount();
        FrameLayout frameLayout = null;
        int maxWidth = 0;
        View view = null;
        for (int position = 0; position < count; ++position) {
            // The FrameLayout only serves as the parent argument for getView; it is never attached
            // or measured.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            view = arrayAdapter.getView(position, view, frameLayout);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = view.getMeasuredWidth();
            maxWidth = Math.max(measuredWidth, maxWidth);
        }
        return maxWidth;
    }

    /**
     * Anchors the dialog to view with the given gravity through SemViewCompat; a null view leaves
     * the dialog unanchored.
     */
    public static final void setDialogAnchor(Dialog dialog, View view, int gravity) {
        if (view != null) {
            SemViewCompat.semSetAnchor(dialog, view, gravity);
        }
    }

    public static final void applyDarkModeBackground(View view) {
        Context context = view.getContext();
        // The night-mode bits of uiMode must equal the night-yes value; otherwise the view's
        // background is left untouched.
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            // The color is looked up by name in the android package at run time.
            view.setBackgroundColor(context.getColor(context.getResources().getIdentifier("tw_screen_background_color_dark", "color", "android")));
        }
    }

    static {
        // Symbols that may appear in a dialable number besides digits
        char[] dialableSymbols = {'-', '.', '(', ')', ' ', '/', '\\', '*', '#', '+'};
        // A capacity of 10 matches the ten symbols in the array.
        DIALABLE_SYMBOLS = new HashMap(10);
        int index = 0;
        for (int length = dialableSymbols.length; index < length; index++) {
            char c = dialableSymbols[index];
            DIALABLE_SYMBOLS.put(c, Character.valueOf(c));
        }

        // INSTANCE is assigned last, after the symbol table is filled.
        INSTANCE = new ContactDetailUtils();
    }
}
