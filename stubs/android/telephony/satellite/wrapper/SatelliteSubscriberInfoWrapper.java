package android.telephony.satellite.wrapper;

/**
 * Stands in for the platform satellite client library's SatelliteSubscriberInfoWrapper: one
 * satellite subscriber the library reports for a subscription. The side files that name it here
 * (CursorMapperUnconstructedKinds, ContactMapperUnconstructedKinds) only cast their input to it and
 * call none of its members, so it has none.
 */
public final class SatelliteSubscriberInfoWrapper {
}
