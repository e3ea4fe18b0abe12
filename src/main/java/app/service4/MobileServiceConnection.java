/*
 * Connection for a family of remote services, where variant picks the binder contract. Values 0, 1
 * and 2 each map to their own interface and proxy pair, and any other value maps to SaService with
 * a BinderProxy fallback. Each branch prefers a same-process object and otherwise wraps the raw
 * binder. On top of the base checks, access is limited to client sessions present in the shared
 * clients set, so a connected service is still refused to a session that is not registered.
 */
package app.service4;

import android.os.IBinder;
import android.os.IInterface;

import app.common.util.ServiceConnectionException;
import remote.binder.AuthServiceInterface;
import remote.binder.AuthServiceProxy;
import remote.place.PlaceServiceInterface;
import remote.place.PlaceServiceProxy;
import remote.profile.ProfileServiceInterface;
import remote.profile.ProfileServiceProxy;
import app.binder.BinderProxy;
import app.binder.SaService;

public final class MobileServiceConnection extends BaseServiceConnection {
    /**
     * Fixed at construction; every value above 2 takes the default branch.
     */
    public final int variant;

    public MobileServiceConnection(String packageName, String serviceName, String actionName, String tag, String version, StateChangeListener stateListener, int variant) {
        super(packageName, serviceName, actionName, tag, version, stateListener);
        this.variant = variant;
    }

    @Override // app.service4.BaseServiceConnection
    public final IInterface createInterface(IBinder service) {
        switch (this.variant) {
            case 0:
                AuthServiceInterface authServiceInterface = null;
                // A null binder leaves the result null, which the base treats as no usable
                // interface.
                if (service != null) {
                    IInterface authLocal = service.queryLocalInterface("com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth");
                    // The instanceof check guards against a local object registered under the same
                    // descriptor but of another type; such an object falls through to the proxy.
                    if (authLocal != null && (authLocal instanceof AuthServiceInterface)) {
                        authServiceInterface = (AuthServiceInterface) authLocal;
                    }
                    if (authServiceInterface == null) {
                        AuthServiceProxy authServiceProxy = new AuthServiceProxy();
                        authServiceProxy.remoteBinder = service;
                        authServiceInterface = authServiceProxy;
                    }
                }
                return authServiceInterface;
            case 1:
                ProfileServiceInterface profileServiceInterface = null;
                if (service != null) {
                    // Same pattern as the auth branch, using the profile descriptor and types.
                    IInterface profileLocal = service.queryLocalInterface("com.samsung.android.sdk.mobileservice.profile.IMobileServiceProfile");
                    if (profileLocal != null && (profileLocal instanceof ProfileServiceInterface)) {
                        profileServiceInterface = (ProfileServiceInterface) profileLocal;
                    }
                    if (profileServiceInterface == null) {
                        ProfileServiceProxy profileServiceProxy = new ProfileServiceProxy();
                        profileServiceProxy.remoteBinder = service;
                        profileServiceInterface = profileServiceProxy;
                    }
                }
                return profileServiceInterface;
            case 2:
                PlaceServiceInterface placeServiceInterface = null;
                if (service != null) {
                    IInterface placeLocal = service.queryLocalInterface("com.samsung.android.sdk.mobileservice.place.IMobileServicePlace");
                    if (placeLocal != null && (placeLocal instanceof PlaceServiceInterface)) {
                        placeServiceInterface = (PlaceServiceInterface) placeLocal;
                    }
                    if (placeServiceInterface == null) {
                        PlaceServiceProxy placeServiceProxy = new PlaceServiceProxy();
                        placeServiceProxy.remoteBinder = service;
                        placeServiceInterface = placeServiceProxy;
                    }
                }
                return placeServiceInterface;
            default:
                SaService saService = null;
                if (service != null) {
                    // The default branch checks for SaService and falls back to BinderProxy, whose
                    // binder field is named remote rather than remoteBinder.
                    IInterface socialLocal = service.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                    if (socialLocal != null && (socialLocal instanceof SaService)) {
                        saService = (SaService) socialLocal;
                    }
                    if (saService == null) {
                        BinderProxy binderProxy = new BinderProxy();
                        binderProxy.remote = service;
                        saService = binderProxy;
                    }
                }
                return saService;
        }
    }

    @Override // app.service4.BaseServiceConnection
    public final IInterface getConnectedService(ServiceSession client) {
        // Both conditions must hold; for example, a service in state 3 asked for by a session
        // absent from clients throws ServiceConnectionException.
        if (this.service == null || !this.clients.contains(client)) {
            throw sneakyThrow(new ServiceConnectionException(serviceName + " is not connected"));
        }
        return this.service;
    }

    @Override // app.service4.BaseServiceConnection
    public final boolean isBound(ServiceSession client) {
        // Membership is checked after the base test, so an unregistered session sees false even
        // when the state is 3 and the interface is set.
        return super.isBound(client) && this.clients.contains(client);
    }

    @Override // app.service4.BaseServiceConnection
    public final boolean isActive(ServiceSession client) {
        // Active means any state but 1 plus a registered session; a session missing from clients
        // reads as inactive even in state 3.
        return super.isActive(client) && this.clients.contains(client);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same erased-cast helper as in the base class, repeated here because the base one is
        // private.
        throw (T) thrown;
    }
}
