/*
 * Handles a click on a list item, choosing behaviour by kind. Kind 1 treats the target as a
 * cover-screen search item binder. It maps the clicked position to a partition and an offset,
 * reads the contact there from the helper's data manager, and builds a lookup URI. It then starts
 * a background lookup whose result goes to BelveRoResultHandler and whose error goes to
 * FunctionCallback. Any other kind treats the target as a search UI state and selects the dropdown
 * item at the position. The position, kind and target are fixed when the object is built, and
 * onClick reads everything else at click time.
 */
package app.contacts.list

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.b1_2
import app.Logger2
import app.SaLogger
import app.accessibility3.AccessibilityManagerBridge
import app.rx.delayed.DelayedSource as CallLogList
import io.reactivex.rxjava3.disposables.Disposable
import app.bootstrap.ContactUtils
import app.bootstrap.Partition
import callmessage.TemplateCallbacks as ViewCallbacks
import callmessage.callbacks
import app.callhistory.GroupCallMemberAdapter
import app.calllog.FunctionCallback
import app.phone.AppServices as PhoneCommonModelSet
import app.contactdata.ContactListDataSource
import app.contactlist2.IndexScrollPresenter
import app.contacts.tasks.BackgroundTask
import app.text.DebugLog
import app.dialer.dispatch.DispatchConsumer
import app.dialer.ui2.SearchUiState
import app.contactphoto2.ScanState
import app.belvero.BelveRoResultHandler
import logging.LogFormat
import com.samsung.android.dialer.callmessage.view.CallMessageTemplateFragment as AppBarHolder
import io.reactivex.rxjava3.internal.operators.observable.ObservableElementAtMaybe
import app.scheduling.WorkSchedulers
import callmessage.CallMessageTemplateViewManager
import coverscreen.search.ContactItemBinder
import coverscreen.search.CoverScreenBelveRoFragment

// ItemClickListener kinds nothing in this tree constructs (the live ones are 0 IndexLetterAdapter, 2 GalsaLioFragment and
// 3 GroupCallMemberAdapter): 1 (cover-screen search item binder) and the default (SearchUiState dropdown). Moved aside
// unchanged.
internal class ItemClickListenerLegacyKinds(
    val position: Int,
    val kind: Int,
    val target: Any,
) {
    /**
     * The clicked view is never read, so the outcome depends only on the constructor values and
     * the state of the target when the click happens.
     */
    fun onClick(v: android.view.View?) {
        when (kind) {
            1 -> {
                // A binder without a holder ends the click with no log and no action.
                val holder = (target as ContactItemBinder).holder
                if (holder != null) {
                    val coverScreenBelveRoFragment =
                        holder.delegate as CoverScreenBelveRoFragment
                    // The screen log is sent on every click that has a holder, before it is known
                    // whether the row resolves to a contact.
                    SaLogger.sendScreenLog("224", "1974")
                    val presenter = coverScreenBelveRoFragment.presenter
                    var lookupKey: String? = null
                    // The recycler helper supplies the position mapping, the data manager, the
                    // partition list, the model and the disposables that the steps below use.
                    val helper = presenter.getRecyclerHelper()
                    val validOffset = helper.getValidOffset(position)
                    val dataManager = helper.dataManager
                    // Nothing happens when the position has no valid offset in any partition.
                    if (validOffset != null) {
                        Logger2.debug(
                            "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                            "makeCallForSelectedItem : $position",
                        )
                        val offset = helper.getOffset(position)
                        val partitionIndex = helper.getPartitionIndex(position)
                        val dataType = helper.getDataType(partitionIndex)
                        // The directory id comes from the partition that the position falls in. It
                        // is read before the data type is checked and is only used in the lookup
                        // URI.
                        val directoryId =
                            (helper.getPartitionList()[partitionIndex] as Partition).directory.id
                        // Defaults used when no contact is found at the selected offset
                        var contactId = -1L
                        // For dataType 3, resultId stays -9 while contactId is filled in. Only
                        // dataType 0 copies contactId into resultId.
                        var resultId = -9L
                        var displayName: String? = null
                        var secondaryName: String? = null
                        // Only plain contacts (0) and dataType 3 are handled. Any other type is
                        // logged and the click is dropped.
                        when (dataType) {
                            0 -> {
                                // For example, a dataType 0 row whose contact id is 42 gives
                                // contactId 42 and resultId 42. A missing contact leaves contactId
                                // at -1, so the request is not sent.
                                val contactInfo = dataManager.getContact(partitionIndex, offset)
                                if (contactInfo != null) {
                                    contactId = contactInfo.contactId
                                    lookupKey = contactInfo.getLookupKey()
                                    displayName = contactInfo.displayName
                                    secondaryName = contactInfo.phoneticName
                                    resultId = contactId
                                }
                            }

                            3 -> {
                                // With a found GAL contact whose id is 42, contactId becomes 42
                                // and passes the check below, but resultId stays at -9 in the
                                // result handler.
                                val galContact = dataManager.getGalContact(partitionIndex, offset)
                                if (galContact != null) {
                                    contactId = galContact.contactId
                                    lookupKey = galContact.lookupKey
                                    displayName = galContact.displayName
                                    // For dataType 3, the photo URI fills the secondary-name slot
                                    // that is passed on to the result handler.
                                    secondaryName = galContact.photoUri
                                }
                            }

                            else -> {
                                LogFormat.logPair(
                                    partitionIndex,
                                    offset,
                                    "makeCallForSelectedItem : ",
                                    " , ",
                                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                                )
                                // The click ends here without the lookupKey warning below, so an
                                // unsupported data type leaves only the pair log.
                                return
                            }
                        }

                        // The default contactId of -1 fails this check, so a missing contact ends
                        // in the warning branch.
                        if (contactId >= 0L && !TextUtils.isEmpty(lookupKey)) {
                            val dataSource = helper.model.dataSource as ContactListDataSource
                            // The URI is built from the contact id, the partition's directory id
                            // and the lookup key, which the check above guarantees is not empty.
                            val contactLookupUri = ContactUtils.getContactLookupUri(
                                contactId,
                                directoryId,
                                lookupKey,
                            )
                            val task = BackgroundTask(
                                17,
                                dataSource,
                                contactLookupUri,
                            )
                            val source = CallLogList(2, task)
                            // Only the element at index 1 of the source's emissions is taken, so
                            // at most one value reaches the observer.
                            val observable = ObservableElementAtMaybe(source, 1)
                            // The lookup runs on the background scheduler. Results go to
                            // BelveRoResultHandler, and errors go to FunctionCallback
                            // with the helper.
                            val scheduled = observable.runOn(WorkSchedulers.background())
                            // The handler receives the resultId, display name and secondary name
                            // that were worked out above, together with the helper.
                            val listener = BelveRoResultHandler(
                                helper,
                                resultId,
                                displayName,
                                secondaryName,
                            )
                            // The result handler and the error callback are each wrapped in a
                            // DispatchConsumer before they are given to the single observer.
                            val consumer = DispatchConsumer(10, listener)
                            val errorCallback = FunctionCallback(6, helper)
                            val errorConsumer = DispatchConsumer(11, errorCallback)
                            val observer = ConsumerSingleObserver(consumer, errorConsumer)
                            // Subscribing starts the lookup at once on the background scheduler.
                            // onClick returns without waiting for the result.
                            scheduled.subscribe(observer)
                            // The observer is kept in helper.disposables rather than held by this
                            // listener.
                            helper.disposables.add(observer)
                        } else {
                            Logger2.warn(
                                "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                                "makeCallForSelectedItem lookupKey isEmpty ",
                            )
                        }
                    }
                }
            }

            else -> {
                val adapter = target as SearchUiState
                // The dropdown controller supplies the model set used for the screen-reader check
                // and also carries out the final selection.
                val dropdownController = adapter.searchResults
                // Outside dialing search, a click selects an item only while a screen reader is
                // on. Otherwise it is ignored.
                if (!adapter.isDialingSearch) {
                    // The screen-reader state is read through the model set's accessibility model,
                    // and each cast must match the objects the controller holds.
                    val screenReaderEnabled =
                        ((dropdownController.modelSet as PhoneCommonModelSet).getAccessibilityModel().manager as AccessibilityManagerBridge)
                            .isScreenReaderEnabled()
                    DebugLog.log(
                        "isScreenReaderEnabled : ",
                        "DialpadWidgetPresenter",
                        screenReaderEnabled,
                    )
                    if (!screenReaderEnabled) {
                        return
                    }
                }
                // The flag is reset before selecting, so the next click goes through the
                // screen-reader check again.
                adapter.isDialingSearch = false
                Logger2.debug(
                    "CoverScreenDialpadKeypadViewManager",
                    position.toString(),
                )
                // The item selected is the one at the position fixed at construction, not a
                // position read from the clicked view.
                dropdownController.selectItem(position)
            }
        }
    }
}
