/*
 * A binder interface with two callbacks, each carrying a Play services Status plus either a
 * PendingIntent or a list.
 */
package app.parental;

import android.app.PendingIntent;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public interface ParentalControlsCallback extends IInterface {
    void onPendingIntentResult(Status status, PendingIntent pendingIntent);

    void onListResult(Status status, ArrayList arrayList);
}
