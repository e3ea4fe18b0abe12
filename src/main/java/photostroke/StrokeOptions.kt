package photostroke

/**
 * A photo request's stroke option (the places list's photo frame): an outline in [strokeColor],
 * [strokeWidth] pixels wide, with corners rounded to [cornerRadius].
 */
class StrokeOptions {
    var cornerRadius: Float = 0f
    var strokeColor: Int = 0
        private set
    var strokeWidth: Int = 0
        private set

    fun setStroke(color: Int, width: Int) {
        strokeColor = color
        strokeWidth = width
    }
}
