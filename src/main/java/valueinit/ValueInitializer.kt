package valueinit

import app.Logger2

/**
 * The recent calls widget's lazily computed process-wide values, one per kind (the widget reads
 * them through lazy()):
 * - 7: whether the device has a large width (smallest screen width of 600dp or more, a tablet or
 *   an unfolded fold); such widgets get larger paddings, icons and item spacing.
 * - 9, 10: the provider's preference model and its cache-age check (RecentCallsWidgetProvider).
 * Kinds 5, 6 and 8 (the widget's dimensions, colours and content holders) are built by the widget
 * but not read by it; any other kind throws AssertionError when its value is first read.
 */
class ValueInitializer(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        7 -> Logger2.getContext().resources.configuration.smallestScreenWidthDp >= 600
        // The recent calls widget provider's preference model (its restore counts, the cache flags), the one the
        // model sets build (ServiceFactory kind 21).
        9 -> app.util5.ParcelUtils.createPreferenceModel()
        // Whether the provider checks the call-log cache's age before re-rendering on an options change (at most every
        // five minutes): always on (guess: no caller or setting names a switch for it).
        10 -> true
        else -> throw AssertionError(kind)
    }
}
