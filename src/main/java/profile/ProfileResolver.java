package profile;

/**
 * The profile tracker that CarrierMatchChecker holds for the model's lifetime (its tracker field).
 * ProfileFactory kind 19 builds it (imported there as ObserverModel); no caller reads a member of
 * it, so it holds nothing.
 */
public final class ProfileResolver {
}
