package app.block

import app.Logger2

/**
 * The two results CommunicationViewItemGenerator.buildItems waits for after it has returned the card:
 * kind 0 the number's location (the geocoder's lookup, "" on error or timeout), kind 1 the phishing tag
 * lookup. Neither the generator nor the card holder shows which card line takes the location or the
 * tag, so both are logged; the tag lookup's end clears the card's loading state, as the
 * generator's own branch does when no lookup runs.
 */
class WorkerRunner(val generator: CommunicationViewItemGenerator, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> Logger2.debug(generator.TAG, "location : " + result)
            else -> {
                Logger2.debug(generator.TAG, "phishing tag : " + result)
                generator.viewItem?.isLoading = false
            }
        }
        return Unit
    }
}
