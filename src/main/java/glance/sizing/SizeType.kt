package glance.sizing

/**
 * A widget size type as the launcher reports it in the options ("semWidgetSize" and the
 * per-size "semAppWidgetSizeType"): one bit a type, 1 to 64, and 0 when the host gives none (see
 * normalizeSizeType). The recent calls widget lays itself out for 8 (medium) and 16 (large); those
 * names travel with its click actions, which compare them with "medium" and "large".
 */
@JvmInline
value class SizeType(val value: Int) {
    override fun toString(): String = label(value)

    companion object {
        /** The name of a size type, as the click actions carry it. */
        @JvmStatic
        fun nameOf(type: Int): String = when (type) {
            8 -> "medium"
            16 -> "large"
            else -> "type$type"
        }

        /** The same name, for the widget's current size type. */
        @JvmStatic
        fun asString(type: Int): String = nameOf(type)

        /** The name used in the sizing log lines. */
        @JvmStatic
        fun label(type: Int): String = nameOf(type)
    }
}
