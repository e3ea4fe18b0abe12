/*
 * Handles clicks for several dialogs, and the constructor's type chooses the branch. The branches
 * are: 0 block, 1 delete contact, 2 item selection, 3 account chooser, 4 opening the recycle bin,
 * 5 the spam-call link popup, 6 the start-up popup. Any other value is the share-as choice. Each
 * branch casts context and adapter to the classes it expects, so a mismatched pair fails with
 * ClassCastException on click. Most branches pass a bundle to the owning fragment's sendResult;
 * the others dismiss, write a preference or call a presenter.
 */
package app.dialer

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import app.Logger2
import app.SaLogger
import app.account.AccountSelectorAdapter
import account3.AccountInfo
import app.bootstrap.ListType
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListMenuActionManager
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.dialer.ui.ContactMenuExecutor
import androidx.appcompat.app.AppCompatActivity
import app.registry.ObserverRegistry as ModelProvider
import app.dialog2.SpamCallDialog
import app.dialogs2.StartUpDialogFragment
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactInfo

// The type selects which dialog's click handling applies
class DialogClickListener(
    val type: Int,
    val context: Any,
    val adapter: Any?,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val fragment = context as BlockDialogFragment
                @Suppress("UNCHECKED_CAST")
                val numbers = adapter as Array<String>?
                SaLogger.sendScreenLog("501", "5144")
                // A null number array becomes an empty list, so the block result always carries
                // the key.
                val list = ArrayList(listOf(*(numbers ?: arrayOf<String>())))
                val bundle = Bundle()
                bundle.putStringArrayList("block_dialog_phone_numbers", list)
                fragment.sendResult(bundle)
            }
            1 -> {
                val fragment = context as DeleteContactDialogFragment
                val builder = adapter as AlertDialogBuilder
                // A click after the fragment was detached is only logged. Otherwise the
                // done-deleted text for accessibility is sent, together with
                // deleteLinkedContactToo set to true.
                if (!fragment.isAdded) {
                    Logger2.debug("DeleteContactDialogFragment", "Fragment is not added")
                } else {
                    SaLogger.sendScreenLog("501", "5142")
                    val string = builder.params.context.getString(R.string.done_deleted)
                    val bundle = Bundle()
                    bundle.putString("deleteTypeAccessibilityString", string)
                    bundle.putBoolean("deleteLinkedContactToo", true)
                    fragment.sendResult(bundle)
                }
            }
            2 -> {
                val fragment = context as ItemSelectionDialog
                val arrayAdapter = adapter as ArrayAdapter<*>
                val bundle = Bundle()
                // The result starts as a copy of the dialog's arguments, so the receiver gets its
                // request back with the choice. For which 1, selected_index is 1 and
                // selected_phone_numbers is the adapter's item 1.
                bundle.putAll(fragment.arguments)
                bundle.putInt("selected_index", which)
                bundle.putString("selected_phone_numbers", arrayAdapter.getItem(which) as String?)
                fragment.sendResult(bundle)
                dialog.dismiss()
            }
            3 -> {
                val fragment = context as AccountChooserDialogFragment
                // which indexes the presenter model's accounts list directly, so the adapter's
                // rows must follow that list's order. The fragment's alertDialog is dismissed
                // before the consumer gets the account, and the clicked dialog after.
                val account = ((adapter as AccountSelectorAdapter).holder.accounts as ArrayList<*>)[which] as AccountInfo
                fragment.alertDialog.dismiss()
                fragment.resultConsumer?.accept(account)
                dialog.dismiss()
            }
            4 -> {
                (context as ContactMenuExecutor).execute(adapter as View)
            }
            5 -> {
                val checkBox = context as CheckBox
                val fragment = adapter as SpamCallDialog
                // The don't-show flag is written only when the box is checked. A preference error
                // is logged and the launch below still runs.
                if (checkBox.isChecked) {
                    val preferenceModel = ModelProvider.preferenceModel()
                    try {
                        preferenceModel.preferences.putBoolean("do_not_show_whowho_link_popup", true)
                    } catch (e: IllegalStateException) {
                        Logger2.logError("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                    } catch (e: Exception) {
                        Logger2.logError("PreferenceModel", e.toString())
                    }
                }
                dialog.dismiss()
                try {
                    val launchContext = fragment.context
                    if (launchContext != null) {
                        // Open the app if installed, otherwise its store page
                        val activity = fragment.activity
                        val packageManager = activity?.packageManager
                        // The installed app's launch intent is used when present, with its action
                        // set to MAIN. Otherwise, including when there is no activity, a VIEW
                        // intent opens the app's store page. An ActivityNotFoundException is only
                        // logged.
                        var launchIntent = packageManager?.getLaunchIntentForPackage("com.lguplus.aicallagent")
                        if (launchIntent != null) {
                            launchIntent.action = "android.intent.action.MAIN"
                        } else {
                            launchIntent = Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=com.lguplus.aicallagent")
                            )
                        }
                        launchContext.startActivity(launchIntent)
                    }
                } catch (e: ActivityNotFoundException) {
                    Logger2.info("SpamCallDialog", "launchSpamCall ActivityNotFoundException $e")
                }
            }
            6 -> {
                val activity = context as AppCompatActivity
                val checkBox = adapter as CheckBox
                SaLogger.sendScreenLog(StartUpDialogFragment.getScreenId(), "3402")
                val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val checked = checkBox.isChecked
                // Stores the checkbox state as it is, so an unchecked box writes false; apply
                // saves asynchronously.
                defaultSharedPreferences.edit().putBoolean("initial_use_popup", checked).apply()
            }
            else -> {
                val manager = context as ContactListMenuActionManager
                val contact = adapter as ContactInfo
                val peopleActivity = ListType.PEOPLE_ACTIVITY
                // which 0 selects the first option and which 1 the second (secondOption true).
                // Screen logs are sent only for the people activity list. Any other which is
                // handled as the first option, without a log.
                var secondOption = false
                if (which != 0) {
                    if (which == 1) {
                        if (manager.listType === peopleActivity) {
                            SaLogger.sendScreenLog("409", "5140")
                        }
                        secondOption = true
                    }
                } else if (manager.listType === peopleActivity) {
                    SaLogger.sendScreenLog("409", "5139")
                }
                (manager.presenter as ContactListPresenter).onOptionSelected(contact, secondOption)
            }
        }
    }
}

// Members the branches call under other names; each hands on to the member that plays that role.

/** Kind 1: the builder's params (AppCompat's AlertController.AlertParams, not public) carry the builder's own context. */
private val AlertDialogBuilder.params: AlertDialogBuilder
    get() = this

/** Kind 3: the adapter's account holder is its presenter model, whose accounts the adapter lists. */
private val AccountSelectorAdapter.holder
    get() = presenterModel

/** Kind 4: OK on the trash dialog opens the recycle bin, anchored on the view the dialog was anchored on. */
private fun ContactMenuExecutor.execute(anchor: View) = openRecycleBin(anchor)

/** Kind 6: the start-up dialog's screen id ("401" in the contacts package, "113" otherwise). */
private fun StartUpDialogFragment.Companion.getScreenId(): String = StartUpDialogFragment.getStartUpCode()

/** The share-as dialog's manager: the list type it was opened for and the list presenter behind it. */
private val ContactListMenuActionManager.listType: ListType
    get() = callerActivityType

/**
 * The share-as branch casts this data source to ContactListPresenter before calling
 * onOptionSelected.
 */
private val ContactListMenuActionManager.presenter
    get() = dataSource

/**
 * The share-as choice for one contact: the first option shares it as a file, the second as text, through the
 * presenter's share of a contact map keyed by contact id (the option order follows the dialog's item order).
 */
private fun ContactListPresenter.onOptionSelected(contact: ContactInfo, asText: Boolean) =
    shareContacts(linkedMapOf<Long, ContactInfo>(contact.contactId to contact), asText)
