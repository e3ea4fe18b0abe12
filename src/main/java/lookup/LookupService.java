package lookup;

import app.lifecycle.Disposable;

import io.reactivex.rxjava3.core.Single;

public interface LookupService extends Disposable {

    /**
     * Returns the result for input under the given profile as a Single.
     */
    Single lookup(String input, String profile);
}
