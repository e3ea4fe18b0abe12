package spam;

import core.lifecycle.Disposable;

/**
 * Adds no members to Disposable; GalsaLioDataSource implements it.
 */
public interface SpamDataSource extends Disposable {
}
