/*
 * Converts a latitude and longitude in degrees to rounded grid metres, falling back to the last
 * saved position when given 0,0. Each call also saves its input, so the next 0,0 call reuses it.
 */
package app.geo;

import android.content.Context;

import com.samsung.android.dialer.places.serviceclient.kt.data.GeoPoint;

/**
 * Transverse Mercator projection with origin 38°N / 127.5°E, false easting 1,000,000
 * and false northing 2,000,000. The last used position is kept in shared preferences.
 */
public abstract class UtmConverter {
    /**
     * The ellipsoid's second eccentricity squared. It is used both as the eta factor and in the
     * series correction terms.
     */
    public static final double SECOND_ECCENTRICITY_SQUARED;
    /**
     * Meridian arc length in metres at the origin latitude, 0.663225115757845 rad, which is 38°.
     * It is subtracted so that northing is measured from the origin.
     */
    public static final double MERIDIAN_ARC_BASE;

    /**
     * Series for the meridian arc in units of the equatorial radius. Callers multiply the result
     * by 6,378,137 to get metres.
     */
    public static double meridianArc(double c0, double c2, double c4, double c6, double latRad) {
        return (c0 * latRad) - (c2 * Math.sin(2.0d * latRad)) + (c4 * Math.sin(4.0d * latRad)) + (c6 * (-Math.sin(6.0d * latRad)));
    }

    public static GeoPoint latLonToUtm(Context context, double longitude, double latitude) {
        // Exactly 0,0 means "no fix", so the saved position is used instead. If nothing was saved
        // yet, it stays at 0,0.
        if (longitude == 0.0d && latitude == 0.0d) {
            longitude = context.getSharedPreferences("key_latest_position", Context.MODE_PRIVATE).getFloat("longtitude", 0.0f);
            latitude = context.getSharedPreferences("key_latest_position", Context.MODE_PRIVATE).getFloat("latitude", 0.0f);
        }
        GeoPoint geoPoint = new GeoPoint();
        geoPoint.pointX = null;
        geoPoint.pointY = null;
        double latRad = (3.141592653589793d * latitude) / 180.0d;
        double sin = Math.sin(latRad);
        double cos = Math.cos(latRad);
        double tan = Math.tan(latRad);
        // The constant 2.22529479629277 is 127.5° in radians. Scaling the difference by cos(lat)
        // gives the series variable, which is zero on the central meridian.
        double lonOffset = (((longitude * 3.141592653589793d) / 180.0d) - 2.22529479629277d) * cos;
        double lonOffsetSq = lonOffset * lonOffset;
        double ePrimeSq = SECOND_ECCENTRICITY_SQUARED;
        double eta = cos * (ePrimeSq * cos);
        double tanSq = tan * tan;
        // Radius of curvature in the prime vertical, from the equatorial radius and the first
        // eccentricity squared.
        double radius = 6.378137E6d / Math.sqrt(1.0d - ((0.006694380022900792d * sin) * sin));
        double arc = meridianArc(0.9983242984445847d, 0.0025146070728448216d, 2.6390466202309022E-6d, 3.4180461367752206E-9d, latRad) * 6.378137E6d;
        double tanPow4 = tanSq * tanSq;
        // Easting series in lonOffset, scaled by 0.9996 and shifted by the false easting. For
        // example, at 38°N 127.5°E lonOffset is 0, so x is 1,000,000 and y is 2,000,000.
        geoPoint.pointX = (((72.0d * eta + (5.0d - 18.0d * tanSq + tanPow4) - ePrimeSq * 58.0d) * (lonOffsetSq / 20.0d) + (1.0d - tanSq + eta)) * (lonOffsetSq / 6.0d) + 1.0d)
                * (radius * 0.9996d * lonOffset) + 1000000.0d;
        geoPoint.pointY = ((((eta * 600.0d + (61.0d - tanSq * 58.0d + tanPow4) - ePrimeSq * 330.0d) * (lonOffsetSq / 30.0d)
                + (4.0d * eta * eta + (9.0d * eta + (5.0d - tanSq)))) * (lonOffsetSq / 24.0d) + 0.5d) * lonOffsetSq * (radius * tan) + (arc - MERIDIAN_ARC_BASE)) * 0.9996d
                + 2000000.0d;
        // Both coordinates are rounded to whole metres.
        geoPoint.pointX = (double) Math.round(geoPoint.pointX.doubleValue());
        geoPoint.pointY = (double) Math.round(geoPoint.pointY.doubleValue());
        // Saved as floats under the same keys read at the top, so a later 0,0 call picks this
        // point up.
        context.getSharedPreferences("key_latest_position", Context.MODE_PRIVATE).edit().putFloat("latitude", (float) latitude).apply();
        context.getSharedPreferences("key_latest_position", Context.MODE_PRIVATE).edit().putFloat("longtitude", (float) longitude).apply();
        return geoPoint;
    }

    static {
        SECOND_ECCENTRICITY_SQUARED = 0.0067394967754789625d;
        MERIDIAN_ARC_BASE = meridianArc(0.9983242984445847d, 0.0025146070728448216d, 2.6390466202309022E-6d, 3.4180461367752206E-9d, 0.663225115757845d) * 6.378137E6d;
    }
}
