/*
 * Abstract binder base for the auth service interface, with a default code constant of 0.
 */
package remote.binder;

import android.os.Binder;

public abstract class AuthServiceConstants extends Binder implements AuthServiceInterface {

    public final static int defaultCode = 0;


}
