/*
 * Holds the binding to a contacts-move service. The current binder sits in the shared holder, and
 * each instance creates its connection callback once. unbindFromService releases that binding
 * under a class-wide lock, only once the static sCounter map is empty.
 */
package contactservice;

import app.callhistory.DelegatingHolder;

import android.content.Context;
import android.os.IBinder;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import app.Logger2;

public final class MoveContactsDataSource implements MoveContactsSource {
    public final DelegatingHolder serviceHolder;
    public final SparseArray liveBindings = new SparseArray<>(1);
    /**
     * Android's unbindService releases only a binding made with the same ServiceConnection object,
     * so this instance must be the one passed when binding.
     */
    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(0, this);
    public static final SparseArray sInstances = new SparseArray<>(1);
    public static final SparseArray sCounter;

    static {
        new AtomicInteger(0);
        sCounter = new SparseArray<>(1);
    }

    public MoveContactsDataSource(DelegatingHolder delegatingHolder) {
        this.serviceHolder = delegatingHolder;
    }

    // Unbinds only when nothing is registered any more and a binder is still held.
    public static void unbindFromService(MoveContactsDataSource moveContactsDataSource) {
        synchronized (MoveContactsDataSource.class) {
            if (sCounter.size() == 0 && ((IBinder) moveContactsDataSource.serviceHolder.target) != null) {
                Logger2.debug("MoveContactsDataSource", "Requested unbind from service");
                Context context = Logger2.getAppContext();
                ServiceConnectionHandler serviceConnectionHandler = moveContactsDataSource.serviceConnection;
                context.unbindService(serviceConnectionHandler);
                // Clearing the binder turns a repeat call into a no-op instead of a second unbind.
                moveContactsDataSource.serviceHolder.target = null;
            }
        }
    }
}
