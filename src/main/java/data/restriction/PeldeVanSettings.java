package data.restriction;

/**
 * The device policy (Knox restriction) settings source that AccountReloadObserver is given;
 * RestrictionPolicyResolver implements it. The callers only hold it as this type, so it declares
 * no members.
 */
public interface PeldeVanSettings {
}
