/*
 * Reads caller-reputation data from a content provider and builds a report intent. lookupCallInfo
 * queries the caller-info URI with a LIKE pattern and hands the first row to parseCallInfo, which
 * copies each provider column into a JSON object keyed by the RallaTorData property names.
 * isBlocked2 asks the provider for a block status through ContentResolver.call and returns true
 * only for a case-insensitive "BLOCKED". createReportIntent is static and only builds an intent
 * that targets the in-call UI's report activity and carries the number. The content resolver
 * passed to the constructor serves both lookups.
 */
package app.rallator;

import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.text.DebugLog;
import app.util3.AppUtils;
import rallator.uri.RallaTorUris;

import kotlin.LazyKt;

import kotlin.Lazy;


import kotlin.text.StringsKt;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.samsung.android.dialtacts.model.data.RallaTorData;

public final class RallaTorDataSource {

    public final Lazy context;
    /** Holds the block-event send observers (BlockNumberModel.sendBlockEvent adds its observer here, as the app.braravio twin's cache). */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable cache;
    public final ContentResolver contentResolver;

    public RallaTorDataSource(final ContentResolver contentResolver) {
        super();
        this.contentResolver = contentResolver;
        this.context = LazyKt.lazy(ContextProvider.Companion.getInstance());
        this.cache = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    public static Intent createReportIntent(final String number) {
        Logger2.debug("RallaTorProviderDataSource", "reportSpamToRallaTor");
        Intent intent;
        intent = new Intent();
        // The package name is looked up at runtime, so the intent names that package's report
        // activity explicitly.
        intent.setComponent(new ComponentName(
                FloatingFeatureUtil.getInCallUiPackageName(),
                "com.android.incallui.call.ReportActivity"));
        // NEW_TASK allows starting from a non-activity context; together with it, CLEAR_TASK
        // clears any existing task for that activity before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("smart_call_report_number", number);
        DebugLog.logWithValue("reportSpamToRallaTor number: ", number, "RallaTorProviderDataSource");
        return intent;
    }



    /**
     * One argument binds the single "?" in the LIKE clause. A % or _ in it matches more than one
     * number, and only the first row is used. An empty RallaTorData comes back when the query
     * throws, returns null or has no rows, or parsing fails.
     */
    public final RallaTorData lookupCallInfo(final String... array) {
        // Starts as the empty result, so every early exit still returns a non-null object.
        RallaTorData rallaTorData = new RallaTorData();
        final Cursor cursor;
        try {
            cursor = contentResolver.query(RallaTorUris.callerInfoUri, RallaTorUris.contactColumns, "phoneNumber like ? ", array, null);
        } catch (final Exception e) {
            e.printStackTrace();
            // A failing query returns before any cursor exists, so there is nothing to close.
            return rallaTorData;
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                Logger2.info("RallaTorProviderDataSource", "getRallaTorData count: " + cursor.getCount());
                cursor.moveToFirst();
                rallaTorData = parseCallInfo(cursor);
            }
        } catch (final Throwable t) {
            // Close with the original failure attached, then report it
            try {
                AppUtils.closeSafely(cursor, t);
                throw t;
            } catch (final Exception e) {
                e.printStackTrace();
                return rallaTorData;
            }
        }
        try {
            // The cursor is also closed on the normal path; a failure during close is only
            // printed, and the parsed result is still returned.
            AppUtils.closeSafely(cursor, null);
        }
        catch (final Exception exception) {
            exception.printStackTrace();
        }
        return rallaTorData;
    }

    public static RallaTorData parseCallInfo(final Cursor cursor) {

        // getColumnIndexOrThrow throws when the provider lacks a column; lookupCallInfo catches
        // that and returns the empty data.
        String contentProviderUrl = cursor.getString(cursor.getColumnIndexOrThrow("contentProviderUrl"));

        // A null or empty provider URL falls back to a fixed page, so ContentProviderUrl is never
        // blank.
        if (TextUtils.isEmpty(contentProviderUrl)) {
            contentProviderUrl = "https://hiya.com/products/smart-call";
        }
        // Keys are RallaTorData property names, each filled from the matching provider column.
        final JsonObject callInfo = new JsonObject();

        callInfo.addProperty("SpamReputationLevel", cursor.getString(cursor.getColumnIndexOrThrow("reputationTypeCode")));
        callInfo.addProperty("CallerDisplayName", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        callInfo.addProperty("PhotoImageUrl", cursor.getString(cursor.getColumnIndexOrThrow("imageUrl")));
        callInfo.addProperty("SpamCategoryCode", cursor.getString(cursor.getColumnIndexOrThrow("reputationCategoryCode")));
        callInfo.addProperty("SpamCategoryDisplayName", cursor.getString(cursor.getColumnIndexOrThrow("reputationCategoryName")));
        callInfo.addProperty("ContentProviderName", cursor.getString(cursor.getColumnIndexOrThrow("contentProviderName")));
        callInfo.addProperty("ContentProviderUrl", contentProviderUrl);
        callInfo.addProperty("ContentProviderImageUrl", cursor.getString(cursor.getColumnIndexOrThrow("contentProviderImageUrl")));
        callInfo.addProperty("DisplayLocation", cursor.getString(cursor.getColumnIndexOrThrow("addressDisplayLocation")));
        callInfo.addProperty("BusinessText", cursor.getString(cursor.getColumnIndexOrThrow("businessText")));
        callInfo.addProperty("ExtraText", cursor.getString(cursor.getColumnIndexOrThrow("extraText")));
        callInfo.addProperty("VerificationStatus", cursor.getString(cursor.getColumnIndexOrThrow("verified")));
        Logger2.info("RallaTorProviderDataSource", "getRallaTorData callInfo: " + callInfo);
        return new RallaTorData(callInfo);
    }

    public final boolean isBlocked2(final String phoneNumber) {
        DebugLog.logWithValue("isBlocked phoneNumber: ", phoneNumber, "RallaTorProviderDataSource");
        // Stays null when the call throws or returns null; blockStatus is then null and the result
        // is false.
        BaseBundle call = null;
        try {
            ContentResolver rallaTorContentResolver = this.contentResolver;
            final Uri rootUri = RallaTorUris.rootUri;
            final Bundle bundle = new Bundle();
            bundle.putString("phone_number", phoneNumber);
            call = rallaTorContentResolver.call(rootUri, "block_status", null, bundle);
        } catch (final Exception e) {
            Logger2.info("RallaTorProviderDataSource", "isBlocked, error occurred: " + e);
        }
        String blockStatus;
        if (call != null) {
            blockStatus = call.getString("block_status");
        } else {
            blockStatus = null;
        }
        // The comparison ignores case, so "blocked" or "Blocked" also count, and a null status
        // gives false.
        final boolean numberBlocked = StringsKt.equals("BLOCKED", blockStatus, true);
        DebugLog.logWithFlag("isBlocked(), numberBlocked by CallProtect = ", "RallaTorProviderDataSource", numberBlocked);
        return numberBlocked;
    }
}
