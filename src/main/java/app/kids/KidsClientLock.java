/*
 * Holds the monitor object and the shared d_2 instance for KidsClientHolder.
 */
package app.kids;

import com.google.android.gms.internal.kids.d_2;

final public class KidsClientLock
{
    public static final KidsClientLock LOCK = new KidsClientLock();
    
    /**
     * volatile so the unlocked first read in KidsClientHolder sees a fully published instance.
     */
    public static volatile d_2 instance;
}
