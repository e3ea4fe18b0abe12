package app.sim3

/**
 * The SIM contact limits (app.providers.ServiceSupplier kind 26; ServiceContainer.eventLogger):
 * the SIM contact model together with the capacity policy that bounds it.
 */
class SimContactLimits(
    val simContactModel: SimContactModel,
    val capacityPolicy: SimCapacityPolicy
)
