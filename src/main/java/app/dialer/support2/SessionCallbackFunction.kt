package app.dialer.support2

/**
 * Applies a caller's block to the session connectSession opened, chosen by kind. Kind 1 is
 * MobileServiceModel.getDetailsResultWithSession: the block's result (a Maybe) becomes the
 * stream's next source. Kind 0 (runSingleWithSession, whose block takes the activation result)
 * has no caller in the tree, so which service it checks is not known and it is not written.
 */
class SessionCallbackFunction(
    @JvmField val model: MobileServiceModel,
    @JvmField val callback: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(session: Any?): Any? = when (kind) {
        1 -> (callback as (Any?) -> Any?).invoke(session)
        else -> throw IllegalArgumentException("SessionCallbackFunction kind $kind")
    }
}
