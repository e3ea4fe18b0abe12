package app.sim3

/**
 * The SIM capacity policy of the SIM contact limits (app.providers.ServiceSupplier kind 27 builds
 * it after its SIM card, capacity and SIM contact sources are resolved). Callers read no members.
 */
class SimCapacityPolicy
