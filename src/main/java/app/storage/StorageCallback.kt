/*
 * StorageCallback is a one-argument callback bound to a StorageFragment, and its mode picks what
 * invoke does. Mode 0 launches an account sign-in intent, mode 1 refreshes the fragment's storage
 * popup adapter from its account helper, mode 2 dismisses the fragment, and any other mode opens a
 * filter-edit screen through the fragment's result launcher when given true. Every mode returns
 * Unit, and only the last one reads its argument. Mode 0 does nothing unless the fragment is
 * attached, and mode 1 does nothing when the adapter is null.
 */
package app.storage

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import storage2.StorageListItem
import com.samsung.android.dialer.R
import app.text.DebugLog
import app.Logger2 as Logger
import app.SaLogger
import kotlin.Unit

class StorageCallback(val fragment: StorageFragment, val mode: Int) :
    Function1<Any?, Any> {
    override fun invoke(bool: Any?): Any {
        when (mode) {
            0 -> {
                val propertyOsp = Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT")
                propertyOsp.putExtra("client_id", "YOUR_CLIENT_ID")
                val call: StorageFragment = fragment
                // The activity is started only while the fragment is attached; a missing handler
                // is printed and otherwise ignored.
                if (call.activity != null && call.isAdded) {
                    try {
                        call.startActivity(propertyOsp)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                return Unit
            }

            1 -> {
                Logger.debug("StorageFragment", "updatePopupView")
                if (fragment.storageAdapter != null) {
                    Logger.debug("StorageFragment", "updatePopupView adapter resetAccountData")
                    val storagePopupAdapter = fragment.storageAdapter
                        ?: throw UninitializedPropertyAccessException(
                            "lateinit property storageAdapter has not been initialized"
                        )
                    val accountMap = storagePopupAdapter.accountMap
                    val accountHelper = storagePopupAdapter.accountHelper
                    val pendingItems = storagePopupAdapter.pendingItems
                    val items = storagePopupAdapter.items
                    // On the first fill, the helper's items are taken as they are and the
                    // view-more merging below is skipped.
                    if (items.isEmpty()) {
                        items.addAll(accountHelper.items as ArrayList<StorageListItem>)
                    } else {
                        // pendingItems is rebuilt from scratch on each call and compared with the
                        // current list before it replaces it.
                        pendingItems.clear()
                        for (item in accountHelper.items as ArrayList<StorageListItem>) {
                            pendingItems.add(item)
                            // The viewMoreStorage entry's children are moved into the flat list,
                            // and its children are then cleared so they are not added again on
                            // later calls.
                            if (item.account.accountType == "viewMoreStorage") {
                                val children = item.children
                                if (children != null && !children.isEmpty()) {
                                    // The children of "view more" are only shown once the first entry is expanded
                                    val firstEntry = items.firstOrNull { it.type == 0 }
                                    if (firstEntry != null && storagePopupAdapter.isExpanded(firstEntry)) {
                                        val firstChildren = firstEntry.children
                                        if (firstChildren != null && !firstChildren.isEmpty()) {
                                            // When the first entry already has children of its
                                            // own, the view-more children are not flattened.
                                            continue
                                        }
                                        val moreChildren = item.children
                                        if (moreChildren != null) {
                                            pendingItems.addAll(moreChildren)
                                            item.children = null
                                        }
                                    }
                                }
                            }
                        }
                        // The comparison uses element equality, so a rebuilt list that equals the
                        // current one causes no replacement.
                        if (items == pendingItems) {
                            DebugLog.logCount(
                                items.size,
                                "updatePopupAccountList same as previsous.. return... ",
                                " ",
                                "StoragePopupAdapter"
                            )
                        } else {
                            items.clear()
                            items.addAll(pendingItems)
                        }
                    }
                    // accountMap is rebuilt from all items on every path, grouping sync labels
                    // under each display name, with a null label stored as an empty string; for
                    // example, two items titled A with labels x and null give A mapped to [x, ""].
                    accountMap.clear()
                    val context = storagePopupAdapter.context
                    for (item in items) {
                        val title = storagePopupAdapter.viewModel.getAccountDisplayName(context, item.account)
                        var summary = storagePopupAdapter.viewModel.getAccountSyncLabel(item.account)
                        if (summary == null) {
                            summary = ""
                        }
                        val names = accountMap[title]
                        if (names != null) {
                            names.add(summary)
                            continue
                        }
                        accountMap[title] = arrayListOf(summary)
                    }
                    // The whole list is redrawn even when the items did not change.
                    storagePopupAdapter.notifyDataSetChanged()
                }
                return Unit
            }

            2 -> {
                fragment.dismissIfAdded()
                return Unit
            }

            else -> {
                // Only an explicit true proceeds; null and false skip everything, and a
                // non-Boolean argument throws ClassCastException.
                val isConfirmed = bool as Boolean?
                if (isConfirmed != null && isConfirmed) {
                    SaLogger.sendScreenLog("401", "4612")
                    try {
                        val intent = Intent()
                        intent.action = "com.android.contact.action.CUSTOM_FILER_EDIT_VIEW"
                        // Only ActivityNotFoundException is caught, so a missing launcher throws
                        // out of invoke before the flag below is reset.
                        val launcher = fragment.storageActivityResultLauncher
                            ?: throw UninitializedPropertyAccessException(
                                "lateinit property storageActivityResultLauncher has not been initialized"
                            )
                        launcher.launch(intent)
                        val activity: Activity? = fragment.activity
                        // The slide-in transition is applied only outside multi-window mode.
                        if (activity != null && !activity.isInMultiWindowMode) {
                            activity.overridePendingTransition(
                                R.anim.new_from_bottom_to_top,
                                R.anim.prev_exit_with_dim
                            )
                        }
                    } catch (e: ActivityNotFoundException) {
                        Logger.error("StorageFragment", "No activity found : $e")
                    }
                    // The edit request is reset whether the launch succeeded or threw
                    // ActivityNotFoundException.
                    fragment.viewModel._changerefreshlist.setValue(false)
                }
                return Unit
            }
        }
    }
}
