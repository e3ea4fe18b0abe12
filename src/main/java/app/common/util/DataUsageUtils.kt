package app.common.util

/**
 * Shared factory helpers: lazily computed values, generated database implementations and
 * one-off runs of a factory.
 */
object DataUsageUtils {

    /** A value computed by the factory on first use and kept afterwards (thread-safe). */
    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    /** Runs the factory once, now, and returns what it made. */
    @JvmStatic
    fun <T> execute(factory: () -> T): T = factory()

    /**
     * Creates the generated implementation of an abstract database class: the class named like it
     * with "_Impl" appended, in the same package (nested class names joined by "_").
     */
    @JvmStatic
    fun instantiateDatabaseImpl(databaseClass: Class<*>): Any {
        val packageName = databaseClass.getPackage()?.name ?: ""
        val fullName = databaseClass.canonicalName ?: databaseClass.name
        val simpleName = if (packageName.isEmpty()) fullName else fullName.substring(packageName.length + 1)
        val implName = simpleName.replace('.', '_') + "_Impl"
        val qualified = if (packageName.isEmpty()) implName else "$packageName.$implName"
        try {
            return Class.forName(qualified, true, databaseClass.classLoader).getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            throw RuntimeException("cannot find implementation for " + databaseClass.canonicalName + ". " + implName + " does not exist", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot access the constructor " + databaseClass.canonicalName, e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to create an instance of " + databaseClass.canonicalName, e)
        }
    }
}
