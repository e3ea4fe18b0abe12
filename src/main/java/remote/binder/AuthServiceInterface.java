package remote.binder;

import android.os.IInterface;

/**
 * The mobile-service auth interface (com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth)
 * as a binder interface: AuthServiceConstants is its service side, AuthServiceProxy its client side.
 */
public interface AuthServiceInterface extends IInterface {
}
