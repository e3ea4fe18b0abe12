package app.resources;

import android.content.res.Resources;

/**
 * The resources field is null until a caller assigns it.
 */
public final class ResourcesHolder {

    // Just a Holder
    public Resources resources;
}
