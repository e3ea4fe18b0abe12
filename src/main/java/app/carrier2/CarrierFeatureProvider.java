package app.carrier2;

/**
 * The carrier feature model as the model set hands it out (AppServices.getCarrierFeatureModel()).
 * CarrierFeatureModel is the one implementation; callers cast to it for the carrier questions.
 */
public interface CarrierFeatureProvider {
}
