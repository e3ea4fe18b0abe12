package com.samsung.android.dialer.places.view.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens the app's integrated search from the places screens (the places menu's search item, and the
 * category search's fallback), as SharedUtils.startSearch sends it: the "intent.action.INTEGRATED_SEARCH"
 * action to this app's own package. A non-empty query goes in the "query" extra, which BelveRoActivity
 * sets on its search view on a fresh launch. Without a context nothing opens. SharedUtils also sends
 * "log_search_enabled", which no search screen reads, so it is not sent here.
 */
public final class PlacesSearchLauncher {
    private PlacesSearchLauncher() {
    }

    public static void startIntegratedSearch(Context context, String query) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("intent.action.INTEGRATED_SEARCH");
        if (!TextUtils.isEmpty(query)) {
            intent.putExtra("query", query);
        }
        intent.setPackage(context.getPackageName());
        // Started from outside an activity, the search needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
