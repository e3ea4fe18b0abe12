package sim

/**
 * Column projections of the SIM (ADN) contact queries. The SIM result codes (LazyValueSupplier
 * indexes 21 to 23) pair this base projection with a variant without and one with e-mails.
 */
object SimProjections {
    /** The columns every ADN row is read with: its name, its number and, last, its ADN index. */
    @JvmStatic
    val baseProjection: Lazy<Array<String>> = lazy { arrayOf("name", "number", "adn_index") }
}
