package app.telvoria

/**
 * Each instance computes one of the two AccountInfo lookups, chosen by kind.
 */
class LazyAccountLookup(
    val owner: AccountInfo,
    val kind: Int
) : () -> Any? {

    // kind 0: whether a matching self-managed account exists; otherwise the matching account itself
    override fun invoke(): Any? = when (kind) {
        0 -> owner.matchingAccountLazy.value != null
        else -> owner.selfManagedAccounts.find {
            // Matches on package name only, so the first self-managed account with that package
            // wins.
            it.packageName == owner.allowedAccInfo.packageName
        }
    }
}
