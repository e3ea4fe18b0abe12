/*
 * Makes the RTT model a Disposable so its owner can release it with dispose.
 */
package rtt;

import app.lifecycle.Disposable;

public interface RttModelApi extends Disposable {}
