package app.util.misc

// The other constructors and roles of this class are constructed or called by nothing in this tree;
// they stand in DelegatingHandlerUnconstructedKinds.kt (out of the build).

/**
 * Wraps a single target object and exposes several small callbacks that operate on it.
 */
class DelegatingHandler {

    /**
     * Every method below casts this to the one type it expects, so a handler only supports the
     * calls that match how it was built; any other call throws ClassCastException.
     */
    val target: Any

    constructor(target: Any) {
        this.target = target
    }
}
