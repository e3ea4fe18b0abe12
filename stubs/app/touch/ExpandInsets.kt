package app.touch

/**
 * Stands in for the SESL appcompat fork's touch-target insets (SeslTouchTargetDelegate's
 * ExpandableInsets): how far a view's touch area reaches beyond each of its four edges, in pixels.
 */
class ExpandInsets private constructor(
    @JvmField val left: Int,
    @JvmField val top: Int,
    @JvmField val right: Int,
    @JvmField val bottom: Int
) {
    companion object {
        @JvmStatic
        fun of(left: Int, top: Int, right: Int, bottom: Int): ExpandInsets = ExpandInsets(left, top, right, bottom)
    }

    override fun toString(): String = "ExpandInsets(left=$left, top=$top, right=$right, bottom=$bottom)"
}
