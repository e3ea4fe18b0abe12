/*
 * Immutable analytics event holding two coordinate pairs, the starting latitude/longitude and the
 * new latitude/longitude, with value equality over all four. Equal events always produce equal
 * hashes because both methods use every field.
 */
package analytics.events;

import app.util.HashCodes;

public final class ChangeLocationDoneTrackEvent implements TrackEvent {

    public final double latitude;

    public final double longitude;

    public final double newLatitude;

    public final double newLongitude;

    public ChangeLocationDoneTrackEvent(double d11, double d12, double d13, double d14) {
        this.latitude = d11;
        this.longitude = d12;
        this.newLatitude = d13;
        this.newLongitude = d14;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeLocationDoneTrackEvent)) {
            return false;
        }
        ChangeLocationDoneTrackEvent changeLocationDoneTrackEvent = (ChangeLocationDoneTrackEvent) obj;
        // Double.compare is used per field so that NaN matches NaN and 0.0 differs from -0.0,
        // matching how Double.hashCode treats those values.
        return Double.compare(this.latitude, changeLocationDoneTrackEvent.latitude) == 0 && Double.compare(this.longitude, changeLocationDoneTrackEvent.longitude) == 0 && Double.compare(this.newLatitude, changeLocationDoneTrackEvent.newLatitude) == 0 && Double.compare(this.newLongitude, changeLocationDoneTrackEvent.newLongitude) == 0;
    }

    public final int hashCode() {
        // Folds the fields in declaration order, starting from latitude's hash times 31, then
        // longitude and newLatitude through HashCodes.combine with multiplier 31, and finally adds
        // newLongitude's hash.
        return Double.hashCode(this.newLongitude) + HashCodes.combine(this.newLatitude, HashCodes.combine(this.longitude, Double.hashCode(this.latitude) * 31, 31), 31);
    }

    public final String toString() {
        return "ChangeLocationDoneTrackEvent(latitude=" + this.latitude + ", longitude=" + this.longitude + ", newLatitude=" + this.newLatitude + ", newLongitude=" + this.newLongitude + ")";
    }
}
