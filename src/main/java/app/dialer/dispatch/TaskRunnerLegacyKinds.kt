/*
 * Runs one task chosen by kind, with arg cast to the type that kind needs. Kind 5 clears a detail
 * fragment's launching flag, and kind 13 queues a call-background migration job. Kind 14 drops a
 * history presenter's cached entry, and kind 19 wires the DialtactsActivity's ImsUiManager
 * listener, launch action and tab controller. Kind 6 subscribes a profile card's detail view, and
 * kind 17 loads a profile's first email into a cache from one of two sources. Any other kind
 * throws IllegalArgumentException, so callers must pass one of these kinds.
 */
package app.dialer.dispatch

import com.samsung.android.dialer.DialtactsActivity
import app.ims.ImsUiManager as ImsUiManagerImpl
import app.calllog.history.GalsaLioHistoryPresenter
import app.calls.PhoneUtils
import app.contactphoto2.CallBackgroundMigrator
import app.Logger2
import contactdetail.ContactDetailFragment
import com.samsung.android.dialtacts.common.contactdetail.view.ProfileCardController
import com.samsung.android.dialtacts.model.component.receiver.retailmode.RetailModeStore as ListConverter
import messaging.MessageStore
import app.profile6.ProfileModel
import profiledata.ContactNameLists
import app.model3.MutableNames
import app.model3.NameTriple
import profileprovider.ProviderWriterImpl
import android.provider.ContactsContract
import android.text.TextUtils
import android.net.Uri

// These kinds of TaskRunner are constructed by nothing here (kind 5 casts to the older detail fragment, kind 13 to app.contactphoto2's migrator, which nothing constructs); this file stays out of the build.
internal class TaskRunnerLegacyKinds(val kind: Int, val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                (arg as ContactDetailFragment).isLaunching = false
            }

            13 -> {
                val migrator = arg as CallBackgroundMigrator
                val queue = migrator.lazyCallLog.value
                // Queues the job under the name contact_call_background_migration; the debug line
                // is written once enqueue returns, not when the job runs.
                queue.enqueue(1, "contact_call_background_migration")
                Logger2.debug("CallBackgroundMigrator", "migrateToProfileCard finish")
            }

            14 -> {
                val presenter = arg as GalsaLioHistoryPresenter
                val models = presenter.historyModelSet
                // Removes only the entry keyed by the presenter's current searchKey; other cached
                // entries stay.
                models.cache.remove(presenter.searchKey)
            }

            19 -> {
                val activity = arg as DialtactsActivity
                // The same section name opens and closes the trace around all the wiring steps
                // below.
                PhoneUtils.beginTrace("1-8.registerImsUiManagerAndCheckReturnToCallScreen")
                val modelSet = activity.modelSet
                // The resolved object is cast to ImsUiManager, so any other type throws
                // ClassCastException before the launch action or tab controller is set.
                val resolver = activity.imsHolder.resolve()
                (resolver as ImsUiManagerImpl).registerUiUpdateListener(modelSet.callbackHolder.value)
                val handler = activity.intentHandlerLazy.value
                // getAction() may be null for an intent without an action; handleLaunchAction
                // receives it as is.
                handler.handleLaunchAction(activity.getIntent().getAction())
                val manager = activity.tabManager
                val appBar = activity.appBarManager
                // The app bar manager becomes the tab layout's tab controller, and this is set
                // only after the launch action has been handled.
                manager.tabLayout.tabController = appBar
                PhoneUtils.endTrace("1-8.registerImsUiManagerAndCheckReturnToCallScreen")
            }

            // Kind 6 is constructed only by contactdetail/DelayedUpdateTaskLegacyKinds.java (a side file); kind 17 only by
            // profile/ProfileModel.kt, which stays out (app.profile6's copy queues TaskRunnable 17 instead).
            6 -> {
                (arg as ProfileCardController).contactDetailView.subscribe()
            }

            17 -> {
                val model = arg as ProfileModel
                val cacheSource = model.cacheDataSource
                // Picks the source: one branch fills lists through ProviderWriterImpl, the other
                // queries the contacts profile data table directly.
                if (model.hasElsaNor()) {
                    val holder = model.saDataSource
                    Logger2.info("ProfileModel-SA", "getEmailData")
                    val emails = ArrayList<MutableNames>()
                    // Only the third list, emails, is read after loadProfileData fills the lists;
                    // the other four are dropped.
                    val lists = ContactNameLists(ArrayList(), ArrayList(), emails, ArrayList(), ArrayList())
                    (holder.d as ProviderWriterImpl).loadProfileData(lists)
                    // Only the first loaded entry counts; an empty list yields null, and then
                    // nothing is cached.
                    val nameTriple = if (emails.size > 0) {
                        NameTriple(emails[0].name, emails[0].phone, emails[0].email)
                    } else {
                        null
                    }
                    if (nameTriple != null && !TextUtils.isEmpty(nameTriple.email)) {
                        // The name is normalized into a sort key before setDefaultEmail, which
                        // also gets 0 and the phone; an empty email skips the write.
                        val sortKey = ListConverter.normalize(nameTriple.name)
                        cacheSource.setDefaultEmail(nameTriple.email, sortKey, 0, nameTriple.phone)
                    }
                } else {
                    val task = model.cpDataSource
                    Logger2.info("ProfileModel-CP", "getEmailData")
                    val store = task.dataSource as MessageStore
                    val entries = mutableListOf<NameTriple>()
                    // A null raw contact id skips the query, so entries stays empty and no default
                    // email is written.
                    val rawContactId = store.profileRawContactId()
                    val context = Logger2.appContext()
                    if (rawContactId != null) {
                        val uri = Uri.parse("content://com.android.contacts/profile/data")
                        // For the email mimetype, data2 is the type, data3 the custom label and
                        // data1 the address; they fill NameTriple's name (as the type's label
                        // text), phone and email.
                        val projection = arrayOf("data2", "data3", "data1")
                        val selectionArgs = arrayOf(rawContactId, "vnd.android.cursor.item/email_v2")
                        try {
                            val cursor = store.resolver.query(
                                uri, projection, "raw_contact_id = ? AND mimetype = ?", selectionArgs, null
                            )
                            cursor?.use {
                                while (it.moveToNext()) {
                                    // parseInt throws on a null or non-numeric type; the catch
                                    // below then ends the loop but keeps the entries already
                                    // added.
                                    val type = Integer.parseInt(it.getString(0))
                                    val label = it.getString(1)
                                    val address = it.getString(2)
                                    entries.add(
                                        NameTriple(
                                            context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type)),
                                            label,
                                            address
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Query and parse failures are only printed, and the code goes on with
                            // whatever entries were collected.
                            e.printStackTrace()
                        }
                    }
                    // As in the other branch, only the first row can become the default email.
                    val nameTriple = if (entries.size > 0) entries[0] else null
                    if (nameTriple != null && !TextUtils.isEmpty(nameTriple.email)) {
                        val sortKey = ListConverter.normalize(nameTriple.name)
                        cacheSource.setDefaultEmail(nameTriple.email, sortKey, 0, nameTriple.phone)
                    }
                }
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}
