/*
 * Maps a fixed case index to a newly built model object on every get() call. Indices 0 to 28 each
 * build a CallModel with a fixed integer argument. Index 29 builds a migration model from the
 * Logger2 context and its content resolver, and any other index throws AssertionError carrying the
 * index.
 */
package app.ims.factory

import java.util.function.Supplier

class UiFactorySupplier(private val caseIndex: Int) : Supplier<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            // Several indices share an argument: 0, 1, 3 and 4 all give CallModel(7), yet each
            // call still returns a separate instance.
            0 -> CallModel(7)
            1 -> CallModel(7)
            2 -> CallModel(13)
            3 -> CallModel(7)
            4 -> CallModel(7)
            5 -> CallModel(2)
            6 -> CallModel(2)
            7 -> CallModel(2)
            8 -> CallModel(2)
            9 -> CallModel(29)
            10 -> CallModel(2)
            11 -> CallModel(2)
            12 -> CallModel(4)
            13 -> CallModel(13)
            14 -> CallModel(4)
            15 -> CallModel(4)
            16 -> CallModel(15)
            17 -> CallModel(0)
            18 -> CallModel(27)
            19 -> CallModel(14)
            20 -> CallModel(18)
            21 -> CallModel(24)
            22 -> CallModel(18)
            23 -> CallModel(25)
            24 -> CallModel(13)
            25 -> CallModel(24)
            26 -> CallModel(26)
            27 -> CallModel(13)
            28 -> CallModel(13)
            // Index 29 is the cache store LazyProvider kind 0 builds for CallBackgroundMigrator: the call-background
            // migration's model; the first build of it (a PhotoCardPresenter) is in UiFactorySupplierLegacyKinds.kt.
            29 -> app.migration.CallBackgroundMigrationModel(
                app.Logger2.context(), app.profilecard2.ProfileCardDataSource(app.Logger2.context().contentResolver))
            else -> throw AssertionError(caseIndex)
        }
    }
}
