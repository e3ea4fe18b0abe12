/*
 * Version built on Kotlin's BinaryVersion numbers, with DEFAULT set to 1.0.7.
 */
package app.version

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class Version(vararg numbers: Int) :
  BinaryVersion(*numbers) {

  companion object {
    /**
     * Exposed to Java as a static field.
     */
    @JvmField
    val DEFAULT: Version = Version(1, 0, 7)

    init {
      Version()
    }
  }
}
