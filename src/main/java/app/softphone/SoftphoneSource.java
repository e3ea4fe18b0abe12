/*
 * Softphone data source contract, adding nothing beyond Disposable.
 */
package app.softphone;

import core.lifecycle.Disposable;

public interface SoftphoneSource extends Disposable {
}
