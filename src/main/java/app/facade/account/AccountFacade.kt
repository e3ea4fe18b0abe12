package app.facade.account

/**
 * The account facade DependencyFactory kind 28 builds over the account type source and the
 * preference model.
 */
class AccountFacade(
    @JvmField val accountTypeSource: Any?,
    @JvmField val preferenceModel: Any?
)
