/*
 * Immutable analytics event recording a latitude/longitude pair, compared and hashed by value so
 * two events with identical coordinates are interchangeable as map keys or set members.
 */
package analytics.events;

public final class ChangeMyLocationAfterSearchTrackEvent implements TrackEvent {

    public final double latitude;

    public final double longitude;

    public ChangeMyLocationAfterSearchTrackEvent(double d11, double d12) {
        this.latitude = d11;
        this.longitude = d12;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeMyLocationAfterSearchTrackEvent)) {
            return false;
        }
        ChangeMyLocationAfterSearchTrackEvent changeMyLocationAfterSearchTrackEvent = (ChangeMyLocationAfterSearchTrackEvent) obj;
        // Double.compare rather than == makes NaN equal to itself and separates 0.0 from -0.0, in
        // line with Double.hashCode.
        return Double.compare(this.latitude, changeMyLocationAfterSearchTrackEvent.latitude) == 0 && Double.compare(this.longitude, changeMyLocationAfterSearchTrackEvent.longitude) == 0;
    }

    public final int hashCode() {
        // Latitude hash times 31 plus longitude hash, so (1.0, 2.0) and (2.0, 1.0) usually hash
        // differently.
        return Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31);
    }

    public final String toString() {
        return "ChangeMyLocationAfterSearchTrackEvent(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
