package app.rcs2;

import app.Logger2;

import app.datasource2.DataSource;

import channels.BufferChannel;

import io.reactivex.rxjava3.core.Observable;

import com.samsung.android.ims.SemImsManager;

final public class NumberFormatter implements DataSource
{
    /**
     * Each call registers a new listener. Nothing here unregisters it.
     */
    public final Observable<Boolean> listenChanges(SemImsManager semImsManager)
    {
        Logger2.info("RCS-EpdgDataSource", "listenChange");
        BufferChannel semImsListener = new BufferChannel();
        
        // The listener feeds the channel, and the returned stream defers to that channel, so each
        // subscriber gets the availability events from then on.
        semImsManager.registerEpdgListener(new EpdgListener(semImsListener));
        
        return Observable.defer(() -> semImsListener.cast(Boolean.class));
    }
}
