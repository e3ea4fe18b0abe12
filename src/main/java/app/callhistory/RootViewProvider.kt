package app.callhistory

/**
 * Gives the view that the back gesture animates (ProviderOwner.getProvider): kind 1 is the call
 * history fragment's root view.
 */
class RootViewProvider(val kind: Int, val target: Any) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            1 -> (target as CallHistoryFragment).view
            else -> null
        }
    }
}
