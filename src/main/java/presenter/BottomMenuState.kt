package presenter

/**
 * The presenter family of the name BottomMenuState: the launch check presenter that
 * app.dialer.provider.ActivityComponentFactory (kind 8) builds from the activity's model set and
 * hands to app.dialer.ui.LaunchIntentHandler, which registers itself as its view and reads the
 * model set back. The map-builder use of the name (menu.BottomMenuState(7).put(..).build()) and the
 * config/holder pair (bottommenu.BottomMenuState) are other families and are not this class.
 */
class BottomMenuState(@JvmField val modelSet: Any?) {

    /** The view registered by the handler that owns this presenter; null until it registers. */
    @JvmField
    var view: Any? = null
}
