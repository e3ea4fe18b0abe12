/*
 * Callback that ignores its Boolean result and, for every kind, notifies the model's account
 * observer only when built with notifyAccountChange true.
 */
package app.profile2

class RefreshHandler(
    private val notifyAccountChange: Boolean,
    private val model: ContactDetailModel,
    private val kind: Int
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        when (kind) {
            0 -> if (notifyAccountChange) {
                model.accountObserver.onAccountChanged()
            }
            else -> if (notifyAccountChange) {
                model.accountObserver.onAccountChanged()
            }
        }
    }
}
