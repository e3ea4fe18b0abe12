package account

import app.dialer.support2.AnimationLoader

/**
 * Sharing policy of the account-based mobile service. MobileServiceModel builds it (kind 23) only
 * after isSupportAccountBasedService found the service's capability provider, so the service is
 * reachable through the account and needs no further device condition.
 */
class AccountServiceLoader(@JvmField val kind: Int) : AnimationLoader {

    override fun isEnabled(): Boolean = true
}
