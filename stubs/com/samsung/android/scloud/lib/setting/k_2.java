package com.samsung.android.scloud.lib.setting;

import android.app.AppGlobals;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Stands in for com.samsung.android.scloud.lib.setting.k (a class of the vendor's Samsung Cloud
 * settings library into which the shrinker moved small shared helpers of the app): string
 * building with logging, hash combining, interpolation and Parcel list reading and writing.
 */
public final class k_2 {
    private k_2() {
    }

    /** Linear interpolation: (a - b) * t + c, so b(end, start, fraction, start) runs start..end. */
    public static float b(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** One step of a hash code: result * multiplier + the value's hash. */
    public static int c(long value, int result, int multiplier) {
        return result * multiplier + Long.hashCode(value);
    }

    /** Reads one item with the creator into the list; returns the next index. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int d(Parcelable.Creator<?> creator, Parcel parcel, List list, int index, int step) {
        list.add(creator.createFromParcel(parcel));
        return index + step;
    }

    /** Reads one Parcelable of the class into the list; returns the next index. */
    @SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
    public static int e(Class<?> itemClass, Parcel parcel, List list, int index, int step) {
        list.add(parcel.readParcelable(itemClass.getClassLoader()));
        return index + step;
    }

    /** The application's content resolver; the expression text names it when it is missing. */
    public static ContentResolver f(String expression) {
        Application app = AppGlobals.getInitialApplication();
        ContentResolver resolver = app == null ? null : app.getContentResolver();
        if (resolver == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return resolver;
    }

    /** The item n places from the end of the list (1: the last one). */
    public static Object h(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /** Appends the flag and the suffix, and gives the text. */
    public static String j(StringBuilder sb, boolean value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** A builder holding the three strings in order. */
    public static StringBuilder k(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /** Writes the list's size and gives its iterator, for writing the items that follow. */
    public static Iterator<?> m(Parcel dest, List<?> items) {
        dest.writeInt(items.size());
        return items.iterator();
    }

    /** Appends before, the value and after. */
    public static void q(long value, String before, String after, StringBuilder sb) {
        sb.append(before);
        sb.append(value);
        sb.append(after);
    }

    /** The value as text (the caller type DecorationFlags kind 22 logs). */
    public static String y(int value) {
        return String.valueOf(value);
    }

    /** Appends the value and logs the text under the tag. */
    public static void u(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.i(tag, sb.toString());
    }
}
