package app.version

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as BaseVersion

class Version(vararg numbers: Int) :
  BaseVersion(*numbers) {

  companion object {
    @JvmField
    val DEFAULT: Version = Version(1, 0, 7)

    init {
      Version()
    }
  }
}
