package listeners

/**
 * The listener that DialtactsActivity gives each yellow page fragment it attaches: kind 24 binds
 * the fragment to the main screen's YellowPageInteraction (target).
 */
class YellowPageCallback(@JvmField val kind: Int, @JvmField val target: Any)
