package androidx.wear.watchface.complications.datasource;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationType;

/**
 * Stands in for androidx.wear:watchface-complications-data-source's ComplicationDataSourceService
 * (Google's Maven only, not served here): the base of a watch-face complication data source. The
 * Wear system binds it (action ACTION_COMPLICATION_UPDATE_REQUEST) and asks for data; this stand-in
 * has no Wear system to answer, so it binds to nothing. Members the app's data source uses only.
 */
public abstract class ComplicationDataSourceService extends Service {
    public static final String ACTION_COMPLICATION_UPDATE_REQUEST =
            "android.support.wearable.complications.ACTION_COMPLICATION_UPDATE_REQUEST";

    /** Called when the watch face asks for the complication's data; the data goes to the listener. */
    public abstract void onComplicationRequest(ComplicationRequest request, ComplicationRequestListener listener);

    /** The data shown in the watch face editor's preview for the type. */
    public abstract ComplicationData getPreviewData(ComplicationType type);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Receives the data of one request. */
    public interface ComplicationRequestListener {
        void onComplicationData(ComplicationData complicationData) throws RemoteException;
    }
}
