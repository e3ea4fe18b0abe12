/*
 * A Callable that returns the profile data cursor from the model's groupSource, passing the stored
 * CancellationSignal. All three branches make the same call, so callers in this package may pass
 * 0, 1 or 2 without changing the result.
 */
package app.contactdata;

import android.os.CancellationSignal;

import app.profile6.ProfileModel;

import java.util.concurrent.Callable;

public final class ProfileCursorCallable implements Callable {
    public final int kind;
    public final ContactListDataSource model;
    public final CancellationSignal cancellationSignal;

    public ProfileCursorCallable(ContactListDataSource contactListDataSource, CancellationSignal cancellationSignal, int kind) {
        this.kind = kind;
        this.model = contactListDataSource;
        this.cancellationSignal = cancellationSignal;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Throws ClassCastException if groupSource is not a ProfileModel.
                return ((ProfileModel) this.model.groupSource).getProfileDataCursor(
                        this.cancellationSignal);
            case 1:
                return ((ProfileModel) this.model.groupSource).getProfileDataCursor(
                        this.cancellationSignal);
            default:
                return ((ProfileModel) this.model.groupSource).getProfileDataCursor(
                        this.cancellationSignal);
        }
    }
}
