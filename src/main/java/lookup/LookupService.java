package lookup;

import app.lifecycle.Disposable;

import l50.q_2;

public interface LookupService extends Disposable {

    /**
     * Returns the result for input under the given profile as a q_2.
     */
    q_2 lookup(String input, String profile);
}
