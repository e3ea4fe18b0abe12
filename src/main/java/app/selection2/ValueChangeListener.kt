package app.selection2

/**
 * The listener animation3.Animatable hands each animated value to (its onFinish slot): the
 * constructors store it in `onFinish: ((Any?) -> Unit)?`, so it is a function of the value.
 */
typealias ValueChangeListener = (Any?) -> Unit
