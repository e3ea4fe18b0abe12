package app.rtt;

import core.lifecycle.Disposable;

/**
 * RTT model contract. Its only requirement is disposal through Disposable.
 */
public interface RttModelContract extends Disposable {
}
