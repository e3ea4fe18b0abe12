package app.dialer.presenter

/**
 * What the dialpad presenter remembers about the screen between events: the operator name the
 * carrier matching banner last showed.
 */
class PresenterState {
    var operatorName: String? = null
}
