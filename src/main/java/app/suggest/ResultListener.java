/*
 * Callback that receives a LinkedHashSet, which keeps insertion order when iterated.
 */
package app.suggest;

import java.util.LinkedHashSet;

public interface ResultListener {
    void onChanged(LinkedHashSet set);
}
