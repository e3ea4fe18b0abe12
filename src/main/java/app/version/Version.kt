package app.version

import app.version.base.BaseVersion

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
