/*
 * Pairs one allowed package with the self-managed account list and defers two lookups until first
 * read: the account with the same package, and whether such an account exists.
 */
package app.telvoria

import app.telecom.account.PackageComponentWrapper
import app.telecom.account.PhoneAccountWrapper
import app.common.util.DataUsageUtils

class AccountInfo(
    val allowedAccInfo: PackageComponentWrapper,
    val selfManagedAccounts: List<PhoneAccountWrapper>
) {
    val isSelfManagedLazy: Lazy<Any?> =
        DataUsageUtils.createLazy(LazyAccountLookup(this, 0))

    val matchingAccountLazy: Lazy<Any?> =
        DataUsageUtils.createLazy(LazyAccountLookup(this, 1))
}
