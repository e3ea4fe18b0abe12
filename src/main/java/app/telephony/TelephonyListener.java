/*
 * Marker for disposable telephony listeners; adds nothing beyond Disposable.
 */
package app.telephony;

import app.lifecycle.Disposable;

public interface TelephonyListener extends Disposable {
}
