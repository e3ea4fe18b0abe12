/*
 * Builds one collaborator of a BelveRoPresenter per variant, using the owner's fields and getters.
 * Some variants also link the result back into the owner's graph. Variant 0 sets the new loader as
 * the partition data's partitionSource, and variant 2 gives its helper the owner's view. The final
 * variant wraps the owner in a MappingFunction with variant 0.
 */
package app.dialer.misc

import app.fenvotia.BelveRoBrowserPresenter
import app.fenvotia.BelveRoRecyclerViewPresenterHelper
import app.fenvotia.BelveRoSelectionHelper
import app.fenvotia.BelveRoSweepActionHelper
import app.fenvotia.BelveRoViewState
import app.reflect.DialerHelper
import app.factory3.CommonUtils
import app.contactlist2.ContactListSearchHelper as ContactSearchSnippetHelper
import kotlin.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lazily creates the collaborators of an [BelveRoPresenter];
 * [variant] selects which one is built.
 */
class ComponentProvider(val owner: BelveRoPresenter, val variant: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (variant) {
        0 -> {
            // The owner is passed as two separate constructor arguments, along with its view,
            // repositories, dataManager, schedulers, context and current search query.
            val loader = BelveRoDataLoader(owner.view, owner.repositories, owner.dataManager, owner.schedulers, owner.context, owner, owner.getSearchQuery(), owner)
            // Recording the loader here makes it reachable through the partition data as well as
            // from this call's return value.
            owner.getPartitionData().partitionSource = loader
            loader
        }
        1 -> BelveRoBrowserPresenter(owner.context, owner.getLocationState(), owner.schedulers, owner.getPartitionData(), owner.navigator)
        // Building this helper reads owner.getSelectionHelper() and records the new helper as its
        // lastSelection, besides handing it the owner's view.
        2 -> BelveRoRecyclerViewPresenterHelper(owner, owner.repositories, owner.getPartitionData(), owner.getSelectionHelper(), owner.getItemPresenter(), owner.intentLauncher, owner.schedulers).also {
            it.view = owner.view
            owner.getSelectionHelper().lastSelection = it
        }
        // The kind of helper that is built depends on the shared DialerHelper.opStyleCode value.
        3 -> CommonUtils.createActionHelper(DialerHelper.opStyleCode, owner.context, owner.dataManager, owner)
        4 -> BelveRoViewState(owner.view, owner.schedulers, owner.onUpdateFragmentCallback)
        5 -> ContactSearchSnippetHelper(owner.getLocationState())
        6 -> BelveRoSelectionHelper(owner.repositories, owner.getPartitionData())
        else -> BelveRoSweepActionHelper(owner.context, owner.repositories, owner.schedulers, MappingFunction(0, owner))
    }
}
