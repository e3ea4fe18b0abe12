/*
 * Immutable analytics event recording a latitude/longitude pair, compared and hashed by value so
 * two events with identical coordinates are interchangeable as map keys or set members.
 */
package analytics.events;

public final class ChangeMyLocationBeforeSearchTrackEvent implements TrackEvent {

    public final double latitude;

    public final double longitude;

    public ChangeMyLocationBeforeSearchTrackEvent(double d11, double d12) {
        this.latitude = d11;
        this.longitude = d12;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeMyLocationBeforeSearchTrackEvent)) {
            return false;
        }
        ChangeMyLocationBeforeSearchTrackEvent changeMyLocationBeforeSearchTrackEvent = (ChangeMyLocationBeforeSearchTrackEvent) obj;
        // Double.compare rather than == makes NaN equal to itself and separates 0.0 from -0.0,
        // which keeps equality in step with Double.hashCode.
        return Double.compare(this.latitude, changeMyLocationBeforeSearchTrackEvent.latitude) == 0 && Double.compare(this.longitude, changeMyLocationBeforeSearchTrackEvent.longitude) == 0;
    }

    public final int hashCode() {
        // Latitude hash times 31 plus longitude hash, so the order of the coordinates affects the
        // result.
        return Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31);
    }

    public final String toString() {
        return "ChangeMyLocationBeforeSearchTrackEvent(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
