/*
 * Mutable holder for a single Resources reference, with no logic of its own.
 */
package res;

import android.content.res.Resources;

public final class ResourcesHolder {

    public Resources resources;

}
