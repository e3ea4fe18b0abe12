/*
 * One piece of sync data: a type name, an emptiness test and its Bundle form.
 */
package social.sync;

import android.os.Bundle;

public interface SyncItem {
    String getType();

    Boolean isEmpty();

    Bundle toBundle();
}
