package app.search

/**
 * The Korean dialpad-search variation (the combined-alphabet keypad that KoreanMenuHelper offers in the dialpad menu).
 * load() reads its configuration once. Nothing in this tree says where the variation is switched on (no CSC key,
 * preference or feature flag names it), so the configuration says "not supported", and the menu keeps
 * logging "not support Korean Dialpad Search Variation".
 */
object KoreanSearchFeature {
    class Config(@JvmField val isSupported: Boolean)

    @JvmStatic
    var config: Config = Config(false)
        private set

    private var loaded = false

    @JvmStatic
    @Synchronized
    fun load() {
        if (loaded) return
        loaded = true
        config = Config(false)
    }
}
