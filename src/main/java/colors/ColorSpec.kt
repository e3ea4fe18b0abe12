package colors

/** A color for an image option, as a resolved ARGB value. */
class ColorSpec {
    @JvmField
    var color: Int = 0
}
