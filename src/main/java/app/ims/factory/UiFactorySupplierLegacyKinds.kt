package app.ims.factory

import app.callfilter.ProfileFactory
import app.di.factory.DependencyFactory
import app.util5.ParcelUtils
import app.profilecard2.ProfileCardDataSource
import decorator.Decorator
import photocard.PhotoCardPresenter
import rawcontact.background.BackgroundSource

// UiFactorySupplier's index 29 (its else branch): built only by LazyProvider kind 0 for AppGraph.cache, which is aside;
// constructed by nothing here.
internal class UiFactorySupplierLegacyKinds(private val caseIndex: Int) {
    fun get(): Any {
        return when (caseIndex) {
            else -> PhotoCardPresenter(ParcelUtils.create(), Decorator.decorate(DependencyFactory(12))
                as BackgroundSource, Decorator.decorate(ProfileFactory(10))
                as ProfileCardDataSource)
        }
    }
}
