/*
 * Turns rows of a caller-info content provider into RallaTorData and builds intents that open a
 * report activity in the in-call UI. queryRallaTorInfo runs a LIKE query through the stored
 * ContentResolver, moves to the first row and hands it to parseRallaTorInfo, which copies twelve
 * columns into a JsonData under fixed keys. The two static intent builders stack:
 * createReportIntentWithDetails starts from createReportIntent and adds four detail extras.
 */
package app.braravio;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.common.util.DataUsageUtils;
import app.contacts.list2.LazyProvider;

import com.samsung.android.dialtacts.model.data.RallaTorData;

import kotlin.Lazy;

import app.text.DebugLog;

import util.CloseUtils;

import json.JsonData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import callerinfo.RallaTorContract;

/**
 * Reads caller info from the RallaTor provider and builds report intents for the in-call UI.
 */
public final class RallaTorProviderDataSource {
    public final Lazy lazyValue = DataUsageUtils.createLazy(new LazyProvider(13));
    /**
     * Supplied by the caller and the only source of rows for queryRallaTorInfo.
     */
    public final ContentResolver resolver;
    public final CompositeDisposable cache = new CompositeDisposable();

    public RallaTorProviderDataSource(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    /**
     * Static, so no instance is needed; the target package is asked from FloatingFeatureUtil on
     * each call, while the activity class name is fixed.
     */
    public static Intent createReportIntent(String number) {
        Logger2.info("RallaTorProviderDataSource", "reportSpamToRallaTor");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FloatingFeatureUtil.getInCallUiPackageName(), "com.android.incallui.call.ReportActivity"));
        // Android requires NEW_TASK when starting an activity from a non-Activity context, and
        // CLEAR_TASK only takes effect together with it, clearing the target's existing task
        // first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The number is stored as given, null included; the receiving activity reads it under this
        // key.
        intent.putExtra("smart_call_report_number", number);
        DebugLog.logValue("reportSpamToRallaTor number: ", number, "RallaTorProviderDataSource");
        return intent;
    }

    public static Intent createReportIntentWithDetails(String number, String name, String typeCode, String categoryCode, String providerUrl) {
        // Component, flags and number extra come from createReportIntent, so changes there reach
        // this intent too.
        Intent intent = createReportIntent(number);
        intent.putExtra("smart_call_report_category_code", categoryCode);
        intent.putExtra("smart_call_report_provider_url", providerUrl);
        intent.putExtra("smart_call_report_name", name);
        intent.putExtra("smart_call_report_type_code", typeCode);

        Logger2.debug("RallaTorProviderDataSource", "reportSpamToRallaTor category: " + categoryCode + " url: " + providerUrl + " name: " + name + " type: " + typeCode);
        return intent;
    }

    /**
     * Reads whichever row the cursor is on, so the caller must position it first, as
     * queryRallaTorInfo does with moveToFirst. getColumnIndexOrThrow throws
     * IllegalArgumentException if any of the twelve columns is missing from the projection.
     */
    public static RallaTorData parseRallaTorInfo(Cursor cursor) {
        JsonData callInfo = new JsonData();
        java.lang.String verified = cursor.getString(cursor.getColumnIndexOrThrow("contentProviderUrl"));
        // A null or empty provider URL is replaced by a fixed default, so ContentProviderUrl is
        // never empty; the other eleven values are stored as read, null included.
        if (TextUtils.isEmpty(verified)) {
            verified = "https://hiya.com/products/smart-call";
        }
        callInfo.put("SpamReputationLevel", cursor.getString(cursor.getColumnIndexOrThrow("reputationTypeCode")));
        callInfo.put("CallerDisplayName", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        callInfo.put("PhotoImageUrl", cursor.getString(cursor.getColumnIndexOrThrow("imageUrl")));
        callInfo.put("SpamCategoryCode", cursor.getString(cursor.getColumnIndexOrThrow("reputationCategoryCode")));
        callInfo.put("SpamCategoryDisplayName", cursor.getString(cursor.getColumnIndexOrThrow("reputationCategoryName")));
        callInfo.put("ContentProviderName", cursor.getString(cursor.getColumnIndexOrThrow("contentProviderName")));
        callInfo.put("ContentProviderUrl", verified);
        callInfo.put("ContentProviderImageUrl", cursor.getString(cursor.getColumnIndexOrThrow("contentProviderImageUrl")));
        callInfo.put("DisplayLocation", cursor.getString(cursor.getColumnIndexOrThrow("addressDisplayLocation")));
        callInfo.put("BusinessText", cursor.getString(cursor.getColumnIndexOrThrow("businessText")));
        callInfo.put("ExtraText", cursor.getString(cursor.getColumnIndexOrThrow("extraText")));
        callInfo.put("VerificationStatus", cursor.getString(cursor.getColumnIndexOrThrow("verified")));
        Logger2.debug("RallaTorProviderDataSource", "getRallaTorData callInfo: " + callInfo);
        return new RallaTorData(callInfo.getJsonObject());
    }

    /**
     * Matches phoneNumber with LIKE. phoneNumbers are the selection arguments, and the selection
     * has one placeholder, so one number is expected. Only the first matching row is used. With no
     * match or any exception, the empty RallaTorData is returned.
     */
    public final RallaTorData queryRallaTorInfo(java.lang.String... phoneNumbers) {
        // Starts empty so that the null-cursor, no-row and exception paths all return a non-null
        // value.
        RallaTorData rallaTorData = new RallaTorData();
        // The single ? is bound from phoneNumbers; with LIKE, any % or _ inside a passed number
        // acts as a wildcard.
        java.lang.String selection = "phoneNumber like ? ";
        try {
            // No sort order is passed, so with several matches the provider decides which row
            // comes first.
            Cursor cursor = this.resolver.query(RallaTorContract.CALL_INFO_URI, RallaTorContract.COLUMNS, selection, phoneNumbers, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        Logger2.debug("RallaTorProviderDataSource", "getRallaTorData count: " + cursor.getCount());
                        cursor.moveToFirst();
                        rallaTorData = parseRallaTorInfo(cursor);
                    }
                } catch (Throwable t) {
                    // Close the cursor, keeping the original failure as the cause
                    CloseUtils.closeWithCause(cursor, t);
                    // The assignment above never happened, so for an Exception the outer catch
                    // prints it and the empty value is returned.
                    throw t;
                }
            }
            // Reached after a successful read or when there were no rows.
            CloseUtils.closeWithCause(cursor, null);
        } catch (Exception e) {
            // Failures in query, parsing or closing are only printed; callers cannot tell them
            // apart from no match.
            e.printStackTrace();
        }
        return rallaTorData;
    }
}
