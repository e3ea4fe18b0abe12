/*
 * Tracks one client's connection to a set of requested services through a shared BindManager and
 * reports the outcome through a message handler. onStateChanged queues ServiceTask objects on the
 * executor for changes to requested services. When any service reaches state 3, it calls
 * onConnectComplete, which swaps a pending message 100 for message 1 once every requested service
 * is bound. onConnectFail unbinds through disconnectInternal and swaps message 100 for message 2,
 * which carries the failure code.
 */
package app.service4;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import app.binder.SaService;
import app.dialer.DispatchHolder;
import app.receiver.broadcast.TaggedBroadcastReceiver;
import app.selection2.ServiceTask;
import app.service.MessageHandler;
import app.Logger2;
import remote.binder.AuthServiceInterface;
import app.parcel4.StringFormatter;

public final class ServiceSession implements StateChangeListener {
    public Context context;
    public TaggedBroadcastReceiver callback;
    public DispatchHolder clientInfo;
    public HashSet requestedServices;
    public boolean commonEnabled;
    public boolean commonReady;
    public boolean saCommonEnabled;
    public String tag;
    public BindManager bindManager;
    public ExchangeInfo activeInfo;
    public ExecutorService executor;
    public MessageHandler handler;

    @Override
    public final void onStateChanged(String service, int previous, int next) {
        if (requestedServices.contains(service)) {
            // Skips the 2-to-3 transition and any move into state 2; for example 1→3 queues status
            // 1, while 3→0 queues status -1.
            if ((previous != 2) || (next != 3)) {
                if (next != 2) {
                    int statusValue = (next == 3) ? 1 : -1;
                    ServiceTask task = new ServiceTask(statusValue, service, this);
                    executor.execute(task);
                }
            }
        }
        // Runs even for services this session did not request, so readiness is rechecked whenever
        // any service reaches state 3.
        if (next == 3) {
            onConnectComplete();
        }
    }

    /**
     * Locks the session first and then the manager while leaving its o collection, so any other
     * path taking both locks should use the same order.
     */
    public final synchronized void disconnectInternal() {
        Logger2.b("SeMobileServiceSession", "disconnectInternal " + Logger2.d(this));
        BindManager manager = this.bindManager;
        synchronized (manager) {
            manager.o.remove(this);
        }
        // Merges the common and requested services into one set, so a name in both is passed to k
        // only once.
        HashSet services = new HashSet(getCommonServices());
        services.addAll(this.requestedServices);
        this.bindManager.k(this.context, services, this);
    }

    public final AuthServiceInterface getCommonProxy() {
        BindManager manager = this.bindManager;
        return (AuthServiceInterface) manager.e().b(this);
    }

    /**
     * Adds "Common" only when enabled and ready, and "SaCommon" on its flag alone; an empty set is
     * logged but still returned.
     */
    public final HashSet getCommonServices() {
        HashSet set = new HashSet();
        if (this.commonEnabled) {
            if (this.commonReady) {
                set.add("Common");
            }
        }
        if (this.saCommonEnabled) {
            set.add("SaCommon");
        }
        if (set.isEmpty()) {
            Logger2.e("SeMobileServiceSession", "getCommonServices is empty" + Logger2.d(this));
        }
        return set;
    }

    public final SaService getSaProxy() {
        BindManager manager = this.bindManager;
        return (SaService) manager.i().b(this);
    }

    /**
     * Needs the manager's exchange info first. Empty or unsupported names are logged and skipped
     * rather than failing, so an empty request set counts as connected.
     */
    public final boolean isConnectedAll() {
        HashSet services = this.requestedServices;
        BindManager manager = this.bindManager;
        ExchangeInfo info = manager.e;
        if (info != null) {
            for (String service : (HashSet<String>) services) {
                if (!TextUtils.isEmpty(service) && manager.g.contains(service)) {
                    if (!manager.h(service).c(this)) {
                        Logger2.e("SeMobileServiceBindManager", "isConnectedAll : is not bound " + service);
                        return false;
                    }
                } else {
                    Logger2.e("SeMobileServiceBindManager", "isConnectedAll : not support service : " + service);
                }
            }
            return true;
        }
        Logger2.e("SeMobileServiceBindManager", "isConnectedAll : needExchangeInfoInit");
        return false;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public final void onConnectComplete() {
        if (!isConnectedAll()) {
            return;
        }
        BindManager manager = this.bindManager;
        ExchangeInfo info = manager.e;
        if (info == null) {
            Logger2.e("SeMobileServiceSession", "onConnectComplete : need exchange info " + Logger2.d(this));
            return;
        }
        Logger2.e("SeMobileServiceSession", "onConnectComplete" + Logger2.d(this));
        // Falls back to f only if e has become null since the check above.
        ExchangeInfo info2 = manager.e;
        if (info2 == null) {
            info2 = manager.f;
        }
        this.activeInfo = info2;
        Handler localHandler = this.handler;
        // Sends message 1 only while 100 is still pending, so a later state-3 callback does not
        // report completion again.
        if (localHandler.hasMessages(100)) {
            localHandler.removeMessages(100);
            localHandler.sendMessage(localHandler.obtainMessage(1));
        }
    }

    public final void onConnectFail(int i) {
        StringBuilder stringBuilder = StringFormatter.f(i, "onConnectFail : ", ":");
        stringBuilder.append(Logger2.d(this));
        Logger2.e("SeMobileServiceSession", stringBuilder.toString());
        // Unbinds before notifying, so the handler sees a session that is already disconnected.
        disconnectInternal();
        Handler localHandler = this.handler;
        localHandler.removeMessages(100);
        // The failure code travels as arg1 of message 2.
        localHandler.sendMessage(localHandler.obtainMessage(2, i, 0));
    }
}
