package app.dialer.carrier;

/**
 * The carrier feature model as the model set hands it out. CarrierFeatureModel is the one
 * implementation; callers cast to it for the carrier questions.
 */
public interface CarrierConfigSource {
}
