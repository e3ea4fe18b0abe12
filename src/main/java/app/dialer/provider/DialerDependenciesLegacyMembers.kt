package app.dialer.provider

import core.AppStateHandler
import backup.BackupHelper
import binding.BindingsMap
import menu.BottomMenuState
import app.util5.TaggedHolder

// DialerDependencies.createViewModelProviders is called by nothing here (ruling 32): its key map builder and bindings
// map (menu.BottomMenuState, binding.BindingsMap) are in no package of this tree. Moved unchanged; out of the build.
internal class DialerDependenciesLegacyMembers(val factoryModule: ComponentHolder, val params: Any?) {

    /**
     * Builds the provider bindings from the seven keys below plus a backup helper over the
     * component holder and app bar params.
     */
    fun createViewModelProviders(): TaggedHolder {
        // The 7 matches the seven entries put below.
        com.bumptech.glide.d_2.o(7, "expectedSize")

        // Keys are the view model class names that get a provider
        val expected = BottomMenuState(7)
        // Every key is stored with true. Adding or removing a view model class name changes which
        // providers are bound.
        expected.put(true, "se.c")
        expected.put(true, "vm.c")
        expected.put(true, "on.a")
        expected.put(true, "ci.g")
        expected.put(true, "li.b")
        expected.put(true, "ho.e")
        expected.put(true, "ul.c")
        val set = expected.build()

        val bindings = BindingsMap(set)
        val appBar = params
        val componentHolder = factoryModule
        // 16 and 9 are passed as-is to the holder constructors.
        val backup = BackupHelper(16, componentHolder, appBar)
        return TaggedHolder(9, bindings, backup)
    }
}

// createCallLogViewHolder's extraB: the holder's extraB is read by nothing and AppStateHandler.createDialerModel exists in
// no package, so its one line stands here (ruling 104/32); the holder gets null there.
internal fun dialerDependenciesExtraB(): Any? {
        val extraB = AppStateHandler.createDialerModel()
        return extraB
}
