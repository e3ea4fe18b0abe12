package app.zenrero

import kotlin.jvm.internal.Lambda

// kind 0 tells whether a matching self-managed account exists, any other kind returns that account
class AccountLookup(
    private val owner: SelfManagedAccountSet,
    private val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 reads the kind 1 lazy, so both lookups share one search of the list.
            0 -> owner.selfManagedAccount.value != null
            else -> owner.selfManagedAccounts.find {
                // Matches on package name only; the first match wins, and null means none.
                it.packageName == owner.allowedAccInfo.packageName
            }
        }
    }
}
