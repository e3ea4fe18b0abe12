/*
 * Holds one PackageManager, fetched from Logger2's context when the class first loads.
 */
package app.device;

import android.content.pm.PackageManager;

import app.Logger2;

public abstract class PackageManagerHolder {

    public static final PackageManager packageManager = Logger2.getContext().getPackageManager();
}
