/*
 * Android service connection that tracks an int bind state, where 1 means unbound and 3 connected,
 * alongside the interface a subclass makes from the binder. onServiceConnected and
 * onServiceDisconnected change state only through setBindState, which clears the interface on
 * state 1 and reports old and new states to the listener when one is set. getService, isActive and
 * isConnected read this shared state, and the clients set is left for subclasses to consult.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.calllog.history2.ViewUtils;

import app.regex.StringUtils;

import app.common.util.ServiceConnectionException;

import logging.LogUtils;

import java.util.HashSet;

public abstract class BaseServiceConnection implements ServiceConnection {
    public final BindStateListener listener;
    public final String logTag;
    public final String packageName;
    public final String serviceAction;
    public final String serviceName;
    public IInterface service = null;
    public int bindState = 1;
    public boolean disconnected = false;
    /**
     * Not read or changed here; ConnectedServiceConnection checks membership in it.
     */
    public final HashSet clients = new HashSet();
    public final String className;

    public BaseServiceConnection(String str, String str2, String str3, String str4, String str5, BindStateListener bindStateListener) {
        this.serviceName = str;
        this.logTag = str2;
        this.serviceAction = str3;
        this.packageName = str4;
        this.className = str5;
        this.listener = bindStateListener;
    }

    public abstract IInterface asInterface(IBinder iBinder);

    public IInterface getService(AuthRequestConfig authRequestConfig) throws ServiceConnectionException {
        IInterface iInterface = this.service;
        if (iInterface != null) {
            return iInterface;
        }
        throw new ServiceConnectionException(ViewUtils.appendStrings(new StringBuilder(), this.logTag, " is not connected"));
    }

    public boolean isActive(AuthRequestConfig authRequestConfig) {
        // Any state other than 1, including states other than 3, counts as active.
        return this.bindState != 1;
    }

    public boolean isConnected(AuthRequestConfig authRequestConfig) {
        if (this.bindState == 3 && this.service != null) {
            return true;
        }
        return false;
    }

    public final void log(String str) {
        LogUtils.error("ServiceHandler", StringUtils.prefixed(str, " : ").append(this.logTag).toString());
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        log("onServiceConnected");
        if (iBinder == null) {
            log("IBinder is null");
            setBindState(1);
        } else if (this.bindState == 1) {
            log("service state is unbound.");
        } else {
            // The interface is stored before the state change so a listener reacting to state 3
            // can already get it.
            this.service = asInterface(iBinder);
            setBindState(3);
            this.disconnected = false;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        log("onServiceDisconnected");
        this.disconnected = true;
        setBindState(1);
    }

    public final void setBindState(int i) {
        StringBuilder sb = new StringBuilder("setBindState : ");
        sb.append(StringUtils.stateName(this.bindState));
        sb.append(" to ");
        sb.append(StringUtils.stateName(i));
        log(sb.toString());
        // Clearing here makes getService throw and isConnected fail after any move to state 1.
        if (i == 1) {
            this.service = null;
        }
        // The old state is kept for the listener before being overwritten.
        int i2 = this.bindState;
        this.bindState = i;
        BindStateListener bindStateListener = this.listener;
        if (bindStateListener != null) {
            bindStateListener.onBindStateChanged(this.logTag, i2, i);
        }
    }
}
