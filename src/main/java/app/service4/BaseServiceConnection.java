/*
 * Tracks one bound Android service through a numeric bind state, where 1 means unbound and 3 means
 * connected. The connection callbacks turn a delivered binder into an interface through the
 * subclass hook createInterface. Every state change goes through setBindState, which logs it,
 * clears the interface on 1 and reports it to an optional listener. The state must leave 1 before
 * a connection arrives, or the binder is ignored.
 */
package app.service4;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.common.util.HashUtils;
import app.common.util.ServiceConnectionException;
import app.Logger2;
import app.text.DebugLog;

import java.util.HashSet;

public abstract class BaseServiceConnection implements ServiceConnection {
    public final String actionName;
    public final StateChangeListener stateListener;
    public final String tag;
    public final String version;
    /**
     * Client sessions; the base checks never read it, while subclasses may require membership in
     * it.
     */
    public final HashSet clients = new HashSet();
    public IInterface service = null;
    public int bindState = 1;
    public boolean disconnected = false;
    public final String packageName;
    public final String serviceName;

    public BaseServiceConnection(String packageName, String serviceName, String actionName, String tag, String version, StateChangeListener stateListener) {
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.actionName = actionName;
        this.tag = tag;
        this.version = version;
        this.stateListener = stateListener;
    }

    public abstract IInterface createInterface(IBinder binder);

    public IInterface getConnectedService(ServiceSession client) {
        if (this.service == null) {
            // Throws ServiceConnectionException unchecked; the helper never returns, so this throw
            // itself is never reached.
            throw sneakyThrow(new ServiceConnectionException(serviceName + " is not connected"));
        }
        return this.service;
    }

    public boolean isBound(ServiceSession client) {
        // Needs both state 3 and a non-null interface, so a createInterface that returns null
        // leaves this false.
        return this.bindState == 3 && (this.service != null);
    }

    public final void log(String message) {
        StringBuilder sb = HashUtils.startBuilder(message, " : ");
        sb.append(serviceName);
        Logger2.e("ServiceHandler", sb.toString());
    }

    public final void setBindState(int state) {
        log("setBindState : " + DebugLog.stateName(this.bindState) + " to " + DebugLog.stateName(state));
        if (state == 1) {
            this.service = null;
        }
        int previousState = this.bindState;
        this.bindState = state;
        StateChangeListener stateChangeListener = this.stateListener;
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(serviceName, previousState, state);
        }
    }

    public boolean isActive(ServiceSession client) {
        // True for any state other than 1, not only for the connected state 3.
        return this.bindState != 1;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        log("onServiceConnected");
        if (binder == null) {
            log("IBinder is null");
            setBindState(1);
            return;
        }
        // A connection that arrives while the state is still unbound is dropped without storing
        // the binder.
        if (this.bindState == 1) {
            log("service state is unbound.");
            return;
        }
        this.service = createInterface(binder);
        // The interface is stored before the state flips to 3, so isBound is already true when the
        // listener runs.
        setBindState(3);
        this.disconnected = false;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        log("onServiceDisconnected");
        this.disconnected = true;
        setBindState(1);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original exception escapes unchanged.
        throw (T) thrown;
    }
}
