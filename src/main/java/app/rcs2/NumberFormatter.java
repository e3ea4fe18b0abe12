package app.rcs2;

import app.Logger2;

import app.calllog.JsonMapper;

import channels.BufferChannel;

import app.reactive.Observable;

import app.stream.CallLogList;

import com.samsung.android.ims.SemImsManager;

final public class NumberFormatter implements DataSource
{
    /**
     * Each call registers a new listener. Nothing here unregisters it.
     */
    public final CallLogList listenChanges(SemImsManager semImsManager)
    {
        Logger2.info("RCS-EpdgDataSource", "listenChange");
        BufferChannel semImsListener = new BufferChannel();
        
        // The listener feeds the channel, and the returned list wraps the JsonMapper built on that
        // channel.
        semImsManager.registerEpdgListener(new EpdgListener(semImsListener));
        
        JsonMapper task = new JsonMapper(10, semImsListener);
        int bufferSize = Observable.bufferSize;
        
        return new CallLogList(2, task);
    }
}
