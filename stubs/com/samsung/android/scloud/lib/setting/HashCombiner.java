package com.samsung.android.scloud.lib.setting;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.List;

/**
 * Stands in for a class of the vendor's Samsung Cloud settings library into which the shrinker
 * moved small shared helpers of the app (here named by what they do): appending values to log
 * text and logging it, and reading Parcel lists item by item.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    /** Appends the value and logs the text under the tag. */
    public static void logAppended(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.i(tag, sb.toString());
    }

    public static void logWithSlot(StringBuilder sb, int slotId, String tag) {
        logAppended(sb, slotId, tag);
    }

    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        logAppended(sb, value, tag);
    }

    /** Appends the value and logs the text under the tag. */
    public static void logWithValue(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.i(tag, sb.toString());
    }

    /** Appends the value and logs the text under the tag. */
    public static void logValue(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.i(tag, sb.toString());
    }

    /** Appends before, the value and after. */
    public static void appendLongBetween(long value, String before, String after, StringBuilder sb) {
        sb.append(before);
        sb.append(value);
        sb.append(after);
    }

    public static void appendFeatureAndSlot(long feature, String before, String after, StringBuilder sb) {
        appendLongBetween(feature, before, after, sb);
    }

    /** Appends the value and the closing text, and gives the whole text. */
    public static String appendAndClose(StringBuilder sb, boolean value, String close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static String appendValue(StringBuilder sb, Object value, String close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static String appendValue(StringBuilder sb, boolean value, String close) {
        return appendAndClose(sb, value, close);
    }

    /** Reads one item with the creator into the list; returns the next index. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int readIntoList(Parcelable.Creator<?> creator, Parcel parcel, List list, int index, int step) {
        list.add(creator.createFromParcel(parcel));
        return index + step;
    }

    public static int d(Parcelable.Creator<?> creator, Parcel parcel, List list, int index, int step) {
        return readIntoList(creator, parcel, list, index, step);
    }

    /** Reads one Parcelable of the class into the list; returns the next index. */
    @SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
    public static int readParcelableIntoList(Class<?> itemClass, Parcel parcel, List list, int index, int step) {
        list.add(parcel.readParcelable(itemClass.getClassLoader()));
        return index + step;
    }
}
