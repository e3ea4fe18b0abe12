/*
 * Immutable analytics event carrying one latitude/longitude pair, with value equality so events
 * built from the same coordinates compare and hash alike.
 */
package analytics.events;

public final class ChangeLocationCancelTrackEvent implements TrackEvent {

    public final double latitude;

    public final double longitude;

    public ChangeLocationCancelTrackEvent(double d11, double d12) {
        this.latitude = d11;
        this.longitude = d12;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeLocationCancelTrackEvent)) {
            return false;
        }
        ChangeLocationCancelTrackEvent changeLocationCancelTrackEvent = (ChangeLocationCancelTrackEvent) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        return Double.compare(this.latitude, changeLocationCancelTrackEvent.latitude) == 0 && Double.compare(this.longitude, changeLocationCancelTrackEvent.longitude) == 0;
    }

    public final int hashCode() {
        // Latitude hash times 31 plus longitude hash, so swapping the two coordinates usually
        // gives a different hash.
        return Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31);
    }

    public final String toString() {
        return "ChangeLocationCancelTrackEvent(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
