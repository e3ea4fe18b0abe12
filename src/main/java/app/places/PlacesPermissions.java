/*
 * Permission name arrays: coarse location alone, or fine and coarse location together.
 */
package app.places;

public final class PlacesPermissions {
    public static final String[] COARSE_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
}
