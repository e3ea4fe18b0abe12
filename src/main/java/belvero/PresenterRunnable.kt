package belvero

import android.content.Intent
import io.reactivex.rxjava3.functions.Action

/**
 * Deferred steps of [BelveRoPresenter] that the list view may run later (the share limit warning
 * runs it once the user confirms). kind 0: share the selected contacts - the share intent built by
 * shareContactAsVcardOrText is launched through the presenter, which hands it to the list view.
 */
class PresenterRunnable(
    @JvmField val kind: Int,
    @JvmField val presenter: BelveRoPresenter,
    @JvmField val intent: Intent
) : Action {

    override fun run() {
        when (kind) {
            0 -> presenter.launch(intent)
            else -> throw IllegalArgumentException("PresenterRunnable kind $kind")
        }
    }
}
