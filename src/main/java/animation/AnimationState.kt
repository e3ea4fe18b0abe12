package animation

/** State of a fade between two contents: whether the fade-out has finished and which is shown. */
class AnimationState {
    @JvmField
    var fadedOut: Boolean = false
    @JvmField
    var running: Boolean = false
}
