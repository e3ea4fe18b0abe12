/*
 * Error thrown when Kotlin's reflection implementation is absent at runtime; the no-argument
 * constructor fills in a fixed message naming the needed jar.
 */
package app.error

class KotlinReflectionNotFoundError : Error {

    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String) : super(message)

    // The int argument is ignored.
    constructor(message: String?, code: Int) : super(message)
    constructor() : super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath")

}
