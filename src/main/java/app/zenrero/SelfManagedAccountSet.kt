/*
 * Pairs one allowed package entry with the whole self-managed account list; both lazies compute
 * once, on first read.
 */
package app.zenrero

import contacts.source.PackageComponentWrapper
import contacts.source.PhoneAccountWrapper

class SelfManagedAccountSet(
    val allowedAccInfo: PackageComponentWrapper,
    val selfManagedAccounts: List<PhoneAccountWrapper>,
) {
    val selfManaged = lazy(AccountLookup(this, 0))
    val selfManagedAccount = lazy(AccountLookup(this, 1))
}
