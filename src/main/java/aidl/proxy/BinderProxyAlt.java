/*
 * Counterpart of BinderProxy for BinderInterfaceAlt; its only member passes binder, string and
 * code to TransactProxy.
 */
package aidl.proxy;

import android.os.IBinder;

import service.stub.TransactProxy;

public final class BinderProxyAlt extends TransactProxy implements BinderInterfaceAlt {
    public BinderProxyAlt(IBinder iBinder, String str, int code) {
        super(iBinder, str, code);
    }
}
