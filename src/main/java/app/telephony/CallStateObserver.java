/*
 * Interface that extends Disposable and declares no further members.
 */
package app.telephony;

import core.lifecycle.Disposable;

public interface CallStateObserver extends Disposable {
}
