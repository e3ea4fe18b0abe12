package app.binder;

import android.os.IInterface;

/**
 * The mobile-service social interface (com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial)
 * as a binder interface: BinderStub is its service side, BinderProxy its client side, and callers
 * reach the remote through asBinder() / BinderProxy.remote with the interface token.
 */
public interface SaService extends IInterface {
}
