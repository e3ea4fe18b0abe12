/*
 * Talks to a remote social service and an auth service over Binder. Each call builds its Parcel by
 * hand, writes an interface token, calls transact with a fixed transaction code on a binder taken
 * from the AuthRequestConfig session, and reads the reply. isServiceActivated and isAccountValid
 * return a BooleanResult whose ContactFilter holds 1 when the call worked and -1 when it did not,
 * and isAgreementProcedureNeeded returns a plain boolean. deleteData, upsertData and getSyncedData
 * pass a callback binder and return at once; their results arrive later through DeleteCallback or
 * SyncDataCallback. Every call recycles its parcels in a finally block and logs a caught
 * RemoteException instead of throwing it.
 */
package social.sync;

import analytics.tracker.ItemStrategy;
import app.binder.BinderProxy;
import app.binder.BinderStub;
import app.binder.SaService;
import app.query.ContactFilter;
import app.search.listener.CallbackDispatcher;
import app.service.AuthRequestConfig;
import dialpad.cmctoggle.SessionInitException;
import app.common.util.ServiceConnectionException;
import errors.UnsupportedServiceException;
// handlers.SyncResultHandler is this package's ResultCallback (what SyncDataCallback takes).
import app.Logger2;
import remote.binder.AuthServiceConstants;
import remote.binder.AuthServiceProxy;
import result.BooleanResult;
import app.util.ContextUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Iterator;

public final class SocialServiceClient extends ItemStrategy {
    /**
     * Chooses the names getServiceNames reports. 1 lists SocialService with AuthService only under
     * conditions; any other value lists SocialService alone.
     */
    public final int serviceId;

    /**
     * Session and name go to ItemStrategy first, which declares the listed exceptions. serviceId
     * is set only after that call returns.
     */
    public SocialServiceClient(int i, String str, AuthRequestConfig serviceSession) throws SessionInitException, UnsupportedServiceException, ServiceConnectionException {
        super(serviceSession, str);
        this.serviceId = i;
    }

    @Override
    public final String[] getServiceNames() {
        // Example: serviceId 1, with the account supported and the session installed and enabled,
        // gives {AuthService, SocialService}. If any of the three checks fails, it gives
        // {AuthService}.
        switch (this.serviceId) {
            case 1:
                AuthRequestConfig serviceSession = (AuthRequestConfig) this.session;
                return (ContextUtils.isAccountSupported(serviceSession.context) && serviceSession.installed && serviceSession.enabled) ? new String[]{"AuthService", "SocialService"} : new String[]{"AuthService"};
            default:
                return new String[]{"SocialService"};
        }
    }

    public BooleanResult isServiceActivated() {
        try {
            // If the support check throws, the method returns -1/false without touching the
            // binder.
            ensureSupported(0, 2, 1);
        } catch (UnsupportedServiceException e) {
            return new BooleanResult(new ContactFilter(-1), false);
        }
        try {
            BinderProxy proxy = (BinderProxy) ((AuthRequestConfig) this.session).socialService;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int readInt;
            try {
                // Binder transaction 2 of the social service, asked for service type 2
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                data.writeInt(2);
                if (!proxy.remote.transact(2, data, reply, 0)) {
                    int code = BinderStub.DEFAULT_TRANSACTION;
                }
                // readException rethrows any exception the remote side wrote into the reply,
                // before the result int is read.
                reply.readException();
                readInt = reply.readInt();
            } finally {
                // The parcels go back to the pool here, so the result must already be copied into
                // readInt.
                reply.recycle();
                data.recycle();
            }
            // Only a reply of exactly 1 means activated. Any other int is still a successful call,
            // answering false with code 1.
            if (readInt == 1) {
                log("isServiceActivated serviceId=[2] true ");
                return new BooleanResult(new ContactFilter(1), true);
            }
            log("isServiceActivated serviceId=[2] false ");
            return new BooleanResult(new ContactFilter(1), false);
        } catch (RemoteException | NullPointerException e) {
            Logger2.logException(e);
            return new BooleanResult(new ContactFilter(-1), false);
        }
    }

    /* Requests the account disclaimer agreement intent; the returned intent is read but not used. */
    public void showAgreementIntent() {
        AuthRequestConfig serviceSession = (AuthRequestConfig) this.session;
        log("getIntentForAccountDisclaimerAgreement : accountAppId=[" + serviceSession.appId + "], realNameCheck=[false], validationResultOnly=[false] ");
        // A null or empty appId ends the call before any binder work.
        if (TextUtils.isEmpty(serviceSession.appId)) {
            log("appId is null or empty");
            return;
        }
        String appId = serviceSession.appId;
        try {
            AuthServiceProxy proxy = authProxy(serviceSession);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth");
                data.writeString(appId);
                // After appId come two zero ints, matching the realNameCheck=false and
                // validationResultOnly=false shown in the log line.
                data.writeInt(0);
                data.writeInt(0);
                if (!proxy.remoteBinder.transact(9, data, reply, 0)) {
                    int code = AuthServiceConstants.defaultCode;
                }
                reply.readException();
                // A nonzero int flags that a parcelled Intent follows. Zero means the reply holds
                // none.
                if (reply.readInt() != 0) {
                    Intent intent = Intent.CREATOR.createFromParcel(reply);
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException | NullPointerException e) {
            Logger2.logException(e);
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError goes to onOutOfMemory instead of propagating.
            onOutOfMemory();
        }
    }

    /**
     * Returns -1/false in four cases: an empty appId, a remote failure, a missing auth binder, or
     * an OutOfMemoryError. Otherwise it returns code 1 with the reply int read as a boolean.
     */
    public BooleanResult isAccountValid() {
        boolean booleanValue;
        AuthRequestConfig serviceSession = (AuthRequestConfig) this.session;
        boolean z = false;
        if (TextUtils.isEmpty(serviceSession.appId)) {
            log("appId is null or empty");
            z = true;
        }
        if (z) {
            return new BooleanResult(new ContactFilter(-1), false);
        }
        try {
            AuthServiceProxy proxy = authProxy(serviceSession);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int readInt;
            try {
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth");
                // Transaction 23 sends only the interface token and no arguments.
                if (!proxy.remoteBinder.transact(23, data, reply, 0)) {
                    int code = AuthServiceConstants.defaultCode;
                }
                reply.readException();
                readInt = reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            // Example: a reply of 0 gives false; 1, or any other nonzero value, gives true.
            booleanValue = readInt != 0;
        } catch (RemoteException | NullPointerException e) {
            Logger2.logException(e);
            return new BooleanResult(new ContactFilter(-1), false);
        } catch (OutOfMemoryError e) {
            onOutOfMemory();
            return new BooleanResult(new ContactFilter(-1), false);
        }
        log("isAccountValid " + booleanValue + " ");
        return new BooleanResult(new ContactFilter(1), booleanValue);
    }

    public boolean isAgreementProcedureNeeded() {
        log("isAgreementProcedureNeeded ");
        Bundle bundle = new Bundle();
        // The request bundle carries serviceType 2 and what=AgreementProcedure, and goes out as
        // transaction 67.
        bundle.putInt("serviceType", 2);
        Bundle response = null;
        boolean z = true;
        try {
            bundle.putString("what", "AgreementProcedure");
            BinderProxy proxy = (BinderProxy) ((AuthRequestConfig) this.session).socialService;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            Bundle received;
            try {
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                // The int 1 tells the reader that a parcelled bundle follows.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
                if (!proxy.remote.transact(67, data, reply, 0)) {
                    int code = BinderStub.DEFAULT_TRANSACTION;
                }
                reply.readException();
                // A leading zero int means the service returned no bundle, so received stays null.
                received = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
            response = received;
        } catch (RemoteException | NullPointerException e) {
            Logger2.logException(e);
        }
        // Without an answer the procedure is treated as needed
        if (response != null) {
            // A reply bundle that lacks isNeeded also yields true.
            z = response.getBoolean("isNeeded", true);
        }
        log("isAgreementProcedureNeeded " + z);
        return z;
    }

    /**
     * Sends transaction 158 with the first item's type, the request bundle and a DeleteCallback
     * binder, then returns. The dispatcher hears the outcome later, and never hears it if
     * isSupported(1365000000) fails or the type is null or empty.
     */
    public void deleteData(SyncRequest request, CallbackDispatcher dispatcher) {
        log("delete");
        if (!isSupported(1365000000)) {
            return;
        }
        String t = request.getFirstType();
        if (t == null || t.isEmpty()) {
            logError("serviceName is invalid");
            return;
        }
        try {
            SaService service = (SaService) ((AuthRequestConfig) this.session).socialService;
            Bundle bundle = request.toBundle();
            DeleteCallback callback = new DeleteCallback(this, dispatcher);
            BinderProxy proxy = (BinderProxy) service;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Binder transaction 158 of the social service: delete
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                data.writeString(t);
                // toBundle returns null only for an empty request, and the type check above has
                // already turned that away. The 1 marker tells the reader that a bundle follows.
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // The callback travels as a binder, so the service can call its onSuccess or
                // onFailure back in this process.
                data.writeStrongBinder(callback);
                if (!proxy.remote.transact(158, data, reply, 0)) {
                    int code = BinderStub.DEFAULT_TRANSACTION;
                }
                reply.readException();
                // The reply int is read but not used. Results come only through the callback.
                reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            Logger2.logException(e);
        }
    }

    public void upsertData(SyncRequest request, ResultCallback handler) {
        log("upsert");
        if (!isSupported(1365000000)) {
            return;
        }
        // The request is invalid when it has no items or any item carries no data
        Iterator<SyncItem> it = request.items.iterator();
        // z starts true and is cleared only if the iterator runs out before it meets an empty
        // item. Example: items [a, b] with b empty break at b, so z stays true and the request is
        // rejected. An empty list skips the loop and is rejected too.
        boolean z = true;
        if (!request.items.isEmpty()) {
            loop0: while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                } else if (it.next().isEmpty().booleanValue()) {
                    break loop0;
                }
            }
        }
        if (z) {
            logError("request data is invalid");
            return;
        }
        try {
            // The type is not checked here, unlike in deleteData. A null first type is written as
            // a null string.
            String t = request.getFirstType();
            SaService service = (SaService) ((AuthRequestConfig) this.session).socialService;
            Bundle bundle = request.toBundle();
            // requestType 0 sends the service's reply into the upsert branch of SyncDataCallback.
            SyncDataCallback callback = new SyncDataCallback(this, handler, t, 0);
            BinderProxy proxy = (BinderProxy) service;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Binder transaction 157 of the social service: upsert
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                data.writeString(t);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(callback);
                if (!proxy.remote.transact(157, data, reply, 0)) {
                    int code = BinderStub.DEFAULT_TRANSACTION;
                }
                reply.readException();
                reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Follows the same steps as deleteData, but with transaction 159 and a SyncDataCallback. The
     * handler later receives the entries the service returns.
     */
    public void getSyncedData(SyncRequest request, ResultCallback handler) {
        log("getSyncedData");
        if (!isSupported(1365000000)) {
            return;
        }
        String t = request.getFirstType();
        if (t == null || t.isEmpty()) {
            logError("serviceName is invalid");
            return;
        }
        try {
            SaService service = (SaService) ((AuthRequestConfig) this.session).socialService;
            Bundle bundle = request.toBundle();
            // 1 selects the getSyncedData branch; any value other than 0 would select it too.
            SyncDataCallback callback = new SyncDataCallback(this, handler, t, 1);
            BinderProxy proxy = (BinderProxy) service;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Binder transaction 159 of the social service: getSyncedData
                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                data.writeString(t);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(callback);
                if (!proxy.remote.transact(159, data, reply, 0)) {
                    int code = BinderStub.DEFAULT_TRANSACTION;
                }
                reply.readException();
                reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            Logger2.logException(e);
        }
    }

    /**
     * The auth-token calls go to the session's auth binder, wrapped in the proxy
     * those calls read; a session not connected (no auth binder) gives a NullPointerException,
     * which the callers catch like any failed call.
     */
    private static AuthServiceProxy authProxy(AuthRequestConfig serviceSession) {
        // A new proxy is built on each call, and nothing is cached between calls.
        AuthServiceProxy proxy = new AuthServiceProxy();
        proxy.remoteBinder = serviceSession.getAuthService().asBinder();
        return proxy;
    }
}
