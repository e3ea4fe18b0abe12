/*
 * Gives each holder the process-wide d_2 instance stored in KidsClientLock, creating it on first
 * use from the application context. The first check reads the volatile field without locking, and
 * only when it is null does the code take the LOCK monitor.
 */
package app.kids;

import android.content.Context;

import app.Logger2;

import com.google.android.gms.internal.kids.d_2;

final public class KidsClientHolder
{
    public Integer cachedId;
    public final d_2 instance;
    
    public KidsClientHolder()
    {
        KidsClientLock lock = KidsClientLock.LOCK;
        d_2 cached = KidsClientLock.instance;
        
        // Double-checked creation of the shared client
        if (cached == null)
            synchronized (lock)
            {
                // Re-reading inside the lock stops a second thread that waited on the monitor from
                // creating another instance.
                cached = KidsClientLock.instance;
                
                if (cached == null)
                {
                    Context context = Logger2.appContext();
                    KidsClientLock.instance = cached = new d_2(context);
                }
            }
        
        // Every holder shares the same instance once it exists.
        this.instance = cached;
    }
}
