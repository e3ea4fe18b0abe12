/*
 * Declares no members of its own, so implementers need only meet Disposable's contract.
 */
package roaming;

import app.lifecycle.Disposable;

public interface RoamingAutoDialer extends Disposable {
}
