package app.dialer.provider

import core.AppStateHandler
import backup.BackupHelper
import binding.BindingsMap
import com.google.common.collect.ImmutableMap
import app.util5.TaggedHolder

// DialerDependencies.createViewModelProviders is called by nothing here: its key map builder and bindings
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
        val expected = ImmutableMap.builderWithExpectedSize<String, Boolean>(7)
        // Every key is stored with true. Adding or removing a view model class name changes which
        // providers are bound.
        expected.put("se.c", true)
        expected.put("vm.c", true)
        expected.put("on.a", true)
        expected.put("ci.g", true)
        expected.put("li.b", true)
        expected.put("ho.e", true)
        expected.put("ul.c", true)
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
// no package, so its one line stands here; the holder gets null there.
internal fun dialerDependenciesExtraB(): Any? {
        val extraB = AppStateHandler.createDialerModel()
        return extraB
}
