package androidx.wear.watchface.complications.datasource;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for androidx.wear:watchface-complications-data-source's
 * ComplicationDataSourceUpdateRequester (not served): asks the Wear system, by broadcast to its
 * package, to request fresh data from every complication of the given data source.
 */
public final class ComplicationDataSourceUpdateRequester {
    public static final String ACTION_REQUEST_UPDATE_ALL =
            "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL";
    public static final String UPDATE_REQUEST_RECEIVER_PACKAGE = "com.google.android.wearable.app";
    private static final String EXTRA_PROVIDER_COMPONENT =
            "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT";
    private static final String EXTRA_PENDING_INTENT = "android.support.wearable.complications.EXTRA_PENDING_INTENT";

    private final Context context;
    private final ComponentName complicationDataSourceComponent;

    private ComplicationDataSourceUpdateRequester(Context context, ComponentName component) {
        this.context = context;
        this.complicationDataSourceComponent = component;
    }

    public static ComplicationDataSourceUpdateRequester create(Context context, ComponentName component) {
        return new ComplicationDataSourceUpdateRequester(context, component);
    }

    /** Requests an update of every complication this data source fills. */
    public void requestUpdateAll() {
        Intent intent = new Intent(ACTION_REQUEST_UPDATE_ALL);
        intent.setPackage(UPDATE_REQUEST_RECEIVER_PACKAGE);
        intent.putExtra(EXTRA_PROVIDER_COMPONENT, complicationDataSourceComponent);
        // The pending intent tells the receiver which app sent the request.
        intent.putExtra(EXTRA_PENDING_INTENT,
                PendingIntent.getActivity(context, 0, new Intent(""), PendingIntent.FLAG_IMMUTABLE));
        context.sendBroadcast(intent);
    }
}
