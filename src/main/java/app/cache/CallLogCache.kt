package app.cache

/**
 * The call log cache: app.factory2.ServiceFactory kind 21 builds it, QueryFactory kind 5 hands it
 * on, and the country ISO resolver (app.geomodel.CountryCodeResolver) keeps it as localeProvider.
 * No caller reads a member of it, so it holds none.
 */
class CallLogCache
