package app.di.factory

// DependencyFactory kind 21's argument for PhoneLookupModel.glideSource, a field nothing reads; its
// type (com.bumptech.glide.d) exists nowhere, so the statement is moved here unchanged and kind 21
// passes null. Constructed by nothing. Out of the build.
internal class DependencyFactoryUnreadStatements(val index: Int) {
    fun get(): Any? = when (index) {
        else -> com.bumptech.glide.d.o()
    }
}
