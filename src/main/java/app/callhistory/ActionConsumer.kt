/*
 * Dispatches a single accept call to one of many unrelated actions. The constructor fixes an
 * integer kind and a target object. Each accept casts target and the passed value to the types
 * that kind expects, then calls into that object. Beyond those two constructor values the class
 * keeps no state, so one instance can serve repeated calls. A mismatched kind, target or value
 * fails with a ClassCastException only when accept runs, not at construction.
 */
package app.callhistory

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.Logger2
import app.SaLogger
import appbar.AppBarHolder
import app.calllog.SwitchFunction
import app.calllog.SwitchingCallback
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListMenuActionManager
import app.contactlist2.BaseContactListSelectionPresenter
import app.bootstrap.ListType
import calllog4.CallLogProcessor
import app.data.CallLogRepository
import app.data.PhoneLookupModel
import app.dialer.belvero.BelveRoFragment
import app.dialer.support2.ActionDispatcher
import app.filter.ContactInfo
import app.model4.Metadata
import app.search2.MenuDisplayMode as MenuType
import app.animation2.SearchFilterHolder
import speeddial.SpeedDialModel
import io.reactivex.rxjava3.disposables.Disposable
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadSearchViewManager
import androidx.recyclerview.widget.S0
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialer.widget.dialer.CoverScreenDialpadActionActivity
import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.filter.ContactData2 as ContactNumber
import dialpad.DialpadSearchViewItem
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import account3.AccountInfo

// Consumer that runs one of several actions on [target], selected by [kind].
class ActionConsumer(
    val kind: Int,
    val target: Any?
) : Consumer<Any?> {

    /**
     * Each branch casts value to the type its kind needs, so a null value throws unless that
     * branch casts to a nullable type (18, 21) or hands value on untouched (1, 5, 17, 20).
     */
    override fun accept(value: Any?) {
        when (kind) {
            1 -> {
                (target as SwitchingCallback).invoke(value)
            }
            3 -> {
                // Turn the item animator of the list on or off
                val fragment = target as BelveRoFragment
                // A null value fails this cast. True restores the fragment's stored animator, and
                // false sets null, which turns animation off.
                val animOn = value as Boolean
                // The non-null assertion throws if the fragment's list has not been created yet.
                fragment.contactList!!.setItemAnimator(if (animOn) fragment.itemAnimator else null)
            }
            5 -> {
                (target as SwitchFunction).invoke(value)
            }
            6 -> {
                val model = target as SpeedDialModel
                // Unboxing happens before the model is touched, so a null or non-Int value throws
                // without deleting anything.
                val index = value as Int
                model.deleteSpeedDial(index)
            }
            7 -> {
                val rawQuery = target as Array<String>
                val queryList = value as ArrayList<String?>
                // Only the first array element is appended, so an empty array throws here. The
                // list is not checked, so repeated calls add duplicates.
                queryList.add(rawQuery[0])
            }
            8 -> {
                // Mark the matching category as selected and show its name
                val holder = target as SearchFilterHolder
                val metadata = value as Metadata
                // Only the entry whose versionCode equals the active filter's categoryId is
                // highlighted. Applying this across many entries therefore changes just the
                // matching one.
                if (holder.searchState.filter.categoryId == metadata.versionCode) {
                    val categoryList = holder.categoryList!!
                    // The list index is reused as the flexbox child position, so the children must
                    // follow categoryList's order. For example, a match at index 2 selects the
                    // name view in the third child.
                    val categoryIndex = categoryList.indexOf(metadata)
                    if (categoryIndex >= 0) {
                        val container = holder.categoryFlexbox
                        if (container != null) {
                            val itemView = container.getChildAt(categoryIndex)
                            if (itemView != null) {
                                val nameView = itemView.findViewById<View?>(R.id.search_filter_category_name)
                                if (nameView != null) {
                                    nameView.isSelected = true
                                }
                            }
                        }
                        // The filter text still changes when the child or its name view is
                        // missing, because this check sits outside those null checks.
                        val filterText = holder.categoryFilterText
                        if (filterText != null) {
                            filterText.text = metadata.name
                        }
                    }
                }
            }
            9 -> {
                val repository = target as CallLogRepository
                val updatedId = value as Long
                // The id is handed to the repository's contact-update tracker rather than stored
                // here.
                repository.getContactUpdates().markUpdated(updatedId)
            }
            10 -> {
                val model = target as PhoneLookupModel
                val contactInfo = value as ContactInfo
                model.resolvePhotoUri(contactInfo)
            }
            12 -> {
                (target as ContactListPresenter).onCompleteSelectAll(value as Boolean)
            }
            13 -> {
                (target as BaseContactListSelectionPresenter).readOnlyAccountTypes.add(value as AccountInfo)
            }
            14 -> {
                // The cast is to a non-null ContactNumber, so a null value throws instead of
                // clearing the reference.
                val contactNumber = target as AtomicReference<ContactNumber?>
                contactNumber.set(value as ContactNumber)
            }
            // Kind 16 (built only by contacts.photo.PhotoLoadManager, which nothing constructs) stands in ActionConsumerLegacyKinds.kt.
            17 -> {
                (target as CallLogProcessor).invoke(value)
            }
            18 -> {
                val fragment = target as ContactListFragment
                val dialogData = value as Bundle?
                if (dialogData != null) {
                    // Nothing happens unless both the bundle and its block_dialog_phone_numbers
                    // list are present.
                    val phoneNumbers = dialogData.getStringArrayList("block_dialog_phone_numbers")
                    if (phoneNumbers != null) {
                        // The presenter must be a ContactListPresenter; any other type throws
                        // here.
                        val presenter = fragment.getContactListPresenter() as ContactListPresenter
                        presenter.menuPresenterHelper.updateNumberBlockList(
                            true,
                            phoneNumbers,
                            null
                        )
                    }
                }
            }
            19 -> {
                val manager = target as ContactListMenuActionManager
                val listener = manager.dataSource
                val listType = manager.callerActivityType
                val menuType = value as MenuType
                // Only these two menu types share. File passes false and text passes true as the
                // second shareContacts argument. Any other type skips sharing but still dismisses
                // the menu below.
                if (menuType == MenuType.MENU_AS_FILE) {
                    // Screen logs are sent only when the caller activity type is the people
                    // activity; sharing runs either way.
                    if (listType == ListType.PEOPLE_ACTIVITY) {
                        SaLogger.sendScreenLog("409", "5139")
                    }
                    (listener as ContactListPresenter).shareContacts(null, false)
                } else if (menuType == MenuType.MENU_AS_TEXT) {
                    if (listType == ListType.PEOPLE_ACTIVITY) {
                        SaLogger.sendScreenLog("409", "5140")
                    }
                    (listener as ContactListPresenter).shareContacts(null, true)
                }
                val shareMenu = manager.shareMenu
                // Setting shareMenu to null after dismissing stops a later call from dismissing
                // the same menu again.
                if (shareMenu != null) {
                    shareMenu.dismiss()
                    manager.shareMenu = null
                }
            }
            20 -> {
                val dispatcher = target as ActionDispatcher
                dispatcher.invoke(value)
            }
            21 -> {
                val searchViewManager = target as CoverScreenDialpadSearchViewManager
                val item = value as DialpadSearchViewItem?
                if (item != null) {
                    (searchViewManager.c as ContactRecyclerView).S0(false)
                    val activity = (searchViewManager.b as AppBarHolder)
                        .activity
                    Logger2.logDebug("CoverScreenDialpadActionActivity", "searchListItemClick")
                    SaLogger.sendScreenLog("218", "1938")
                    // The keypad is shown only when hidden. The flag is then set so a second click
                    // does not restart the animator.
                    if (!activity.isKeypadVisible) {
                        (activity.keypadAnimator.secondary as ObjectAnimator).start()
                        activity.dialpadSearchViewManager.b()
                        activity.isKeypadVisible = true
                    }
                    // dialedNumber wins when present; otherwise mainText is placed in the input
                    // field.
                    val dialNumber = item.dialedNumber
                    if (dialNumber != null) {
                        activity.dialpadInputFieldViewManager.setNumber(dialNumber)
                    } else {
                        activity.dialpadInputFieldViewManager.setNumber(item.mainText)
                    }
                    // For this one search type, the clicked item is also passed alone to the
                    // search view manager as a one-element list.
                    if (item.searchType == 4320) {
                        val items = ArrayList<DialpadSearchViewItem>()
                        items.add(item)
                        activity.dialpadSearchViewManager.e(items, false)
                    }
                }
            }
            23 -> {
                val activity = target as BelveRoActivity
                activity.updateListHeight()
            }
            else -> {
                // Every kind not listed above lands here, for example 0 or 2, so target must be a
                // Context and value a Boolean.
                val context = target as Context
                val isDefault = value as Boolean
                if (isDefault) {
                    Logger2.logDebug("SetAsDefaultButtonClickAction", "set default dialer success")
                    // The explicit component means only the recent-calls widget provider receives
                    // this broadcast. The intent is built from Logger2's context but sent through
                    // target.
                    val intent = Intent(Logger2.getContext(), RecentCallsWidgetProvider::class.java).apply {
                        action = "ACTION_SET_DEFAULT_DIALER_APP_SUCCESS"
                        putExtra("RECENT_CALLS_WIDGET_ID", -1)
                    }
                    context.sendBroadcast(intent)
                } else {
                    // A failure is only logged; no broadcast is sent.
                    Logger2.logError("SetAsDefaultButtonClickAction", "set default dialer fail")
                }
            }
        }
    }
}
