package model

/**
 * Builds a model on demand. The caller keeps the result (for example in its model set) and asks
 * again only when nothing is kept yet, so each call runs the factory exactly once.
 */
object ModelProvider {
    @JvmStatic
    fun <T> create(factory: () -> T): T = factory()
}
