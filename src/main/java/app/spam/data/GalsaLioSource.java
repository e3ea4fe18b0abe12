package app.spam.data;

import app.lifecycle.Disposable;

/**
 * Declares no methods of its own beyond Disposable.
 */
public interface GalsaLioSource
extends Disposable {
    /** The spam report level stored offline for the number (SpamCallDataSource reads its table). */
    int getGalsaLioLevelOffline(String phoneNumber);
}
