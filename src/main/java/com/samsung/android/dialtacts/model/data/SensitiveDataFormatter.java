/*
 * Builds log strings for contacts, content values, account filters, accounts and bundles in which
 * personal values are partly starred out. maskValue does the starring, maskParameter applies it to
 * one key inside "key=value" text, and contactToString runs maskParameter for a fixed list of keys
 * over a contact's toString text. The later one-line methods forward to these under other names.
 */
package com.samsung.android.dialtacts.model.data;

import android.content.ContentValues;
import android.os.Bundle;

import account3.AccountInfo;
import app.filter.ContactData2;
import com.samsung.android.scloud.lib.setting.HashCombiner;
import app.regex.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Log helpers that mask personal values.
public abstract class SensitiveDataFormatter {
    /**
     * Group 1 is the comma or opening brace before a pair plus its spaces, group 2 the key, group
     * 3 the equals sign and group 4 the value, which runs up to the next comma or closing brace;
     * in "{a=1, b=x y}" the pairs are a=1 and b=x y.
     */
    public static final Pattern PARAMETER_PATTERN = Pattern.compile("([,{]\\s*)([^=,} ]+)(=)([^,}]+)");

    /** The same pattern, under the name some callers read it by. */
    public static final Pattern hiddenPattern = PARAMETER_PATTERN;

    /**
     * Each key is masked over the previous result; a key that does not appear leaves the text
     * unchanged.
     */
    public static String contactToString(ContactData2 contact) {
        if (contact == null) return "null";
        String contactData = contact.toString();
        String masked = maskParameter(contactData, "displayName");
        masked = maskParameter(masked, "displayNameAlt");
        masked = maskParameter(masked, "accountName");
        masked = maskParameter(masked, "data");
        masked = maskParameter(masked, "data4");
        masked = maskParameter(masked, "formattedData");
        return masked;
    }

    public static String contentValuesToString(ContentValues values) {
        if (values == null) return "null";
        StringBuilder builder = new StringBuilder();
        for (String key : values.keySet()) {
            // 0: skipped, 1: shown as is, 2: masked
            int state = 0;
            // Account type keys are left out, _id and mimetype are shown plainly, and every other
            // key's value is masked.
            switch (key) {
                case "account_type":
                case "account_type_and_data_set":
                    break;
                case "_id":
                case "mimetype":
                    state = 1;
                    break;
                default:
                    state = 2;
                    break;
            }
            if (state == 0) continue;
            String value = values.getAsString(key);
            // Pairs are joined by single spaces, with none before the first.
            if (builder.length() > 0) builder.append(" ");
            if (state == 1) {
                StringUtils.appendKeyValue(builder, key, "=", value);
            } else {
                builder.append(key);
                builder.append("=");
                builder.append(maskValue(value));
            }
        }
        return builder.toString();
    }

    /**
     * Only pairs whose key equals key exactly are rewritten; the leading separator, key and equals
     * sign are kept, and the value is trimmed and then masked.
     */
    public static String maskParameter(String data, String key) {
        Matcher matcher = PARAMETER_PATTERN.matcher(data);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            if (!key.equals(matcher.group(2))) continue;
            String value = matcher.group(4).trim();
            // quoteReplacement stops a "$" or backslash in the value from being read as a group
            // reference by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1) + matcher.group(2) + matcher.group(3) + maskValue(value)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Null becomes the text "null", and strings shorter than 3 characters come back unchanged.
     */
    public static String maskValue(String value) {
        if (value == null) return "null";
        int length = value.length();
        if (length < 3) return value;
        // A third of the length, capped at 3, is kept at each end and the rest is starred:
        // "abcdefgh" keeps 2 on each side, giving "ab****gh", and "abc" gives "a*c".
        int mask = Math.min(length / 3, 3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i >= mask && i < length - mask) {
                sb.append('*');
            } else {
                sb.append(value.charAt(i));
            }
        }
        return sb.toString();
    }

    public static String accountToString(AccountFilter account) {
        // Only a filter whose type is 0 is described here, with its value masked; any other type
        // prints through its own toString.
        if (account == null || account.type != 0) {
            if (account == null) return "null";
            return account.toString();
        }
        return "account: " + account.accountType + (account.dataSet != null ? "/" + account.dataSet : "") + " " + maskValue(account.value);
    }

    /**
     * Only the account name is masked; the type, data set and flags print as they are.
     */
    public static String accountWithDataSetToString(AccountInfo account) {
        if (account == null) return "null";
        return HashCombiner.appendValue(
                new StringBuilder().append("AccountWithDataSet {").append("name=").append(maskValue(account.name))
                        .append(", type=").append(account.type)
                        .append(", dataSet=").append(account.dataSet)
                        .append(", isContactWritable=").append(account.isContactWritable)
                        .append(", isGroupWritable=").append(account.isGroupWritable)
                        .append(", isSyncable="),
                account.isSyncable, "}").toString();
    }

    /** Same as maskValue. */
    public static String mask(String value) {
        return maskValue(value);
    }

    /** Same as accountToString. */
    public static String describeFilter(AccountFilter account) {
        return accountToString(account);
    }

    /** Same as accountToString. */
    public static String format(AccountFilter account) {
        return accountToString(account);
    }

    /** Same as accountToString. */
    public static String contactToString(AccountFilter account) {
        return accountToString(account);
    }

    /** Same as contactToString. */
    public static String format(ContactData2 contact) {
        return contactToString(contact);
    }

    /** Same as accountWithDataSetToString. */
    public static String describeAccount(AccountInfo account) {
        return accountWithDataSetToString(account);
    }

    /**
     * Expects a non-null bundle; a nested bundle is written recursively in the same Bundle[{...}]
     * form.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder builder = new StringBuilder("Bundle[{");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) builder.append(", ");
            builder.append(key);
            builder.append("=");
            Object value = bundle.get(key);
            // Only this contact name extra is masked; other values print as their string form.
            if ("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_NAME".equals(key)) {
                builder.append(maskValue(value == null ? "null" : String.valueOf(value)));
            } else if (value instanceof Bundle) {
                builder.append(bundleToString((Bundle) value));
            } else {
                builder.append(value);
            }
            first = false;
        }
        builder.append("}]");
        return builder.toString();
    }
}
