package app.di

import android.content.Intent
import android.view.ContextMenu
import io.reactivex.rxjava3.core.Flowable

/**
 * The contract between the contact detail screen and its presenter: the fragment is the View,
 * ContactDetailPresenter the Presenter. Callers hold one side and cast to the concrete class
 * for anything beyond these members.
 */
interface ContactDetailContract {

    /** The contact detail screen (ContactDetailFragment). */
    interface View : ContactDetailContract

    /** What the screen and its cards ask of the presenter. */
    interface Presenter : ContactDetailContract {
        val simSlotId: Int
        val isElsaNorLinked: Boolean
        fun clearDisposables()
        fun onSyncError(t: Throwable)
        fun loadContact()
        fun subscribeContact(c: Flowable<*>)
        fun getPrimaryProfileCardData(): Any?
        fun updateDataItem(originalField: String?, updatedValue: String?)
        fun setDataPrimary(id: Long, isPrimary: Boolean)
        fun requestUpdate(isLinked: Boolean)
        fun updateContactGroup(groupId: Long)
        fun checkCapability(fragment: Boolean)
        fun showActionMenu(id: Long, isPrimary: Boolean, type: Int, view: android.view.View?)
        fun showContactMenu(view: android.view.View?, phoneNumbers: List<*>)
        fun deleteData(type: Int, id: Long, isFavorite: Boolean)
        fun performAction(action: Int, type: Int, id: Long)
        fun createContextMenu(id: Long, contextMenu: ContextMenu, type: Int)
        fun createPhoneShortcut(actionType: Int, dataId: Long)
        fun updateAssistantMenu()
        fun showVideoCall(cardType: Int, dataId: Long)
        fun performPhotoringAction(actionType: Int, dataId: Long)
        fun requestTrustedContact(dataId: Long)
        fun hasPreloadBackground(): Boolean
        fun openDeleteContactDialog(isRefreshRequired: Boolean)
        fun createSetPlaceIntent(id: Long): Intent
        fun createProfileCardIntent(): Intent
        fun findDataItem(dataId: Long): Any?
        fun hasProfileCard(): Boolean
    }
}
