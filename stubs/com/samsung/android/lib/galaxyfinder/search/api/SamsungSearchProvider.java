package com.samsung.android.lib.galaxyfinder.search.api;

import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

/**
 * Stands in for the vendor search library's SamsungSearchProvider (the provider through which the
 * device-wide search app, Finder, asks an app for results). A query names its text in the "query"
 * (else the last path segment) and its size in the "limit" URI parameter; the subclass answers in
 * getSearchResult, and a result that is a Cursor is handed back. "getAppLaunchIntent" and
 * "getInAppSearchIntent" calls answer with the subclass's intents.
 */
public abstract class SamsungSearchProvider extends ContentProvider {
    private static final int DEFAULT_LIMIT = 20;

    /** The results for the query text, at most count of them; may be a Cursor. */
    public abstract Object getSearchResult(String query, int count, CancellationSignal cancellationSignal);

    /** The intent that opens the app, or null. */
    public abstract Intent makeAppLaunchIntent();

    /** The intent that opens the app's own search. */
    public abstract Intent makeInAppSearchIntent();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
            CancellationSignal cancellationSignal) {
        String text = uri.getQueryParameter("query");
        if (text == null) {
            text = uri.getLastPathSegment();
        }
        if (text == null) {
            return null;
        }
        int limit = DEFAULT_LIMIT;
        String limitParam = uri.getQueryParameter("limit");
        if (limitParam != null) {
            try {
                limit = Integer.parseInt(limitParam);
            } catch (NumberFormatException e) {
                limit = DEFAULT_LIMIT;
            }
        }
        Object result = getSearchResult(text, limit, cancellationSignal);
        return result instanceof Cursor ? (Cursor) result : null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("getAppLaunchIntent".equals(method)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("appLaunchIntent", makeAppLaunchIntent());
            return bundle;
        }
        if ("getInAppSearchIntent".equals(method)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("inAppSearchIntent", makeInAppSearchIntent());
            return bundle;
        }
        return super.call(method, arg, extras);
    }
}
