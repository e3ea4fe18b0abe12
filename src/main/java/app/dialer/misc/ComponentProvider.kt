package app.dialer.misc

import app.fenvotia.BelveRoBrowserPresenter
import app.fenvotia.BelveRoRecyclerViewPresenterHelper
import app.fenvotia.BelveRoSelectionHelper
import app.fenvotia.BelveRoSweepActionHelper
import app.fenvotia.BelveRoViewState
import app.reflect.DialerHelper
import app.factory3.CommonUtils
import contactlist.presenter.ContactSearchSnippetHelper
import kotlin.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lazily creates the collaborators of an [BelveRoPresenter];
 * [variant] selects which one is built.
 */
class ComponentProvider(val owner: BelveRoPresenter, val variant: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Every call constructs a new object; variant 7 and any higher value all fall through to the
     * sweep action helper.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> {
            // The loader is registered as the partition source of the shared partition data before
            // it is returned, so that data reads through this loader.
            val loader = BelveRoDataLoader(owner.view, owner.repositories, owner.dataManager, owner.schedulers, owner.appContext, owner, owner.placesSearchState, owner)
            owner.partitionData.partitionSource = loader
            loader
        }
        1 -> BelveRoBrowserPresenter(owner.appContext, owner.locationHelper, owner.schedulers, owner.partitionData, owner.navigator)
        // Building this helper reads owner.selectionHelper and records the new helper as its
        // lastSelection, besides handing it the owner's view.
        2 -> BelveRoRecyclerViewPresenterHelper(owner, owner.repositories, owner.partitionData, owner.selectionHelper, owner.itemPresenter, owner.intentLauncher, owner.schedulers).also {
            it.view = owner.view
            owner.selectionHelper.lastSelection = it
        }
        3 -> CommonUtils.createActionHelper(DialerHelper.opStyleCode, owner.appContext, owner.dataManager, owner)
        4 -> BelveRoViewState(owner.view, owner.schedulers, owner.updateCallback)
        5 -> ContactSearchSnippetHelper(owner.locationHelper)
        6 -> BelveRoSelectionHelper(owner.repositories, owner.partitionData)
        else -> BelveRoSweepActionHelper(owner.appContext, owner.repositories, owner.schedulers, MappingFunction(0, owner))
    }
}
