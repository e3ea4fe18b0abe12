/*
 * Implements many small Android and RxJava callbacks in one class, picking the behaviour from an
 * integer kind and two untyped values. Each callback casts first and second to the types it needs,
 * and only some callbacks branch on kind. The work done includes registering content observers and
 * broadcast receivers, routing menu, navigation and list choices to their owners, and queuing
 * speed dial work. It also counts duplicate contacts by name, e-mail and phone, gets a device id
 * for app updates, emits a fetched cursor, and handles window insets for a custom header. Callers
 * must pair each kind with the interface they subscribe or register with, since a mismatched value
 * fails on its cast.
 */
package androidx.work.multiprocess

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import app.calllog6.CallLogActionModeManager as SelectionModeController


import app.update.UpdateUrlBuilder as AppUpdateSource
import app.update.OaidConnection as DeviceIdConnection

import app.blocklist.BlockListDataSource as BlockNumberDataSource




import dialer.blocking.CallSettingsDataSource as CallSettingProviderDataSource

import app.listener2.ValueListener as ChoiceListener

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.ContactDataItem
import com.samsung.android.dialtacts.model.data.ContactNameItem
import com.samsung.android.dialtacts.model.data.DataCursor as TypedCursor

import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction
import io.reactivex.rxjava3.core.CompletableEmitter

import callmessage.StorageAccountHelper as RcsCheckHelper

import app.contactdata.ContactQuery



import app.contacts.data.ContactDataSource as ContactsDataSource





import duplicates.DataCountMerger
import duplicates.DataRowMapper
import duplicates.DuplicateContactModel
import duplicates.GroupSize
import duplicates.NameCountMerger

import features.FeatureFlags

import app.dialer.belvero.BelveRoTabHostFragment as ContactMenuFragment

import io.reactivex.rxjava3.internal.functions.Functions

import androidx.concurrent.futures.CallbackToFutureAdapter

import androidx.core.graphics.Insets

import io.reactivex.rxjava3.functions.Consumer as RxConsumer

import helpers.DuplicateFilter
import helpers.RowMapper

import app.ui2.CustomHeaderHelper as InsetsHandler

import app.action.ListActionData as ContactItem

import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import java.util.function.Function


import listeners.AccountReceiver
import io.reactivex.rxjava3.functions.Action

import coverscreen.search.CoverScreenBelveRoFragment as ContactListFragment


import app.knox.KnoxPolicyProvider as MdmDataSource

import com.google.android.material.navigation.NavigationBarView

import io.reactivex.rxjava3.core.FlowableEmitter

import app.calllog3.CallLogDataSource
import app.factory.ChangeObserver

import androidx.appcompat.widget.PopupMenu

import app.contacts.status.ProviderStatusDataSource

import queries.QuerySpec

import io.reactivex.rxjava3.core.CompletableOnSubscribe
import java.util.concurrent.Callable



import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.SingleOnSubscribe

import app.settings.SettingModel as DisplaySettings

import io.reactivex.rxjava3.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.rxjava3.core.SingleEmitter

import speeddial.SpeedDialModel

import app.contacts.speeddial.SpeedDialDataSource






import provider.uris.CallLogUris

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.PhoneNumbers as PhoneNumberPatterns

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat


/**
 * The fields kind, first and second are fixed at construction; every callback casts first and
 * second itself, so the same pair must match the types that callback expects or a
 * ClassCastException is thrown.
 */
class i(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?): CompletableOnSubscribe, OnApplyWindowInsetsListener, RxConsumer<Any>, PopupMenu.OnMenuItemClickListener, ChoiceListener, SingleOnSubscribe<Any>, FlowableOnSubscribe<Any>, NavigationBarView.OnItemSelectedListener {

    /**
     * Stores countryCode in first and the update source in second under kind 22, the order the
     * SingleOnSubscribe fallback branch reads them back in.
     */
    constructor(appUpdateSource: AppUpdateSource, countryCode: String) : this(22, countryCode, appUpdateSource)

    /**
     * Ignores kind and runs a Callable from the speed dial model on that model's scheduler,
     * through its task queue, completing the emitter when the call finishes.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        val model = first as SpeedDialModel
        val work = second as Callable<*>
        // A disposed model fails the subscriber at once instead of queuing work that could outlive
        // the model.
        if (model.disposables.isDisposed()) {
            emitter.onError(IllegalStateException("Speed dial model is disposed"))
        } else {
            val queue = model.taskQueue
            val task = Action { work.call() }
            // doOnComplete and doOnError forward the outcome to the outer emitter before the error
            // is swallowed below, so the subscriber still sees a failure.
            val completion = CompletableFromAction(task).subscribeOn(model.scheduler).doOnComplete(Action { emitter.onComplete() }).doOnError(RxConsumer<Throwable> { emitter.onError(it) })
            // Wrapping with alwaysTrue turns any error into completion inside the queue, so one
            // failed call does not break the queue; the outer emitter has already received the
            // error.
            queue.enqueue(CompletableOnErrorComplete(completion, Functions.alwaysTrue()))
        }
    }

    /**
     * The emitted value o is not used; each kind just registers second as a listener on the
     * resolver or context that first provides.
     */
    override fun accept(o: Any) {
        when (kind) {
            5 -> {
                val dataSource = first as CallLogDataSource
                val observer = second as ChangeObserver
                val contentResolver = dataSource.resolver
                // notifyForDescendants is true, so changes to any call log row URI under
                // CONTENT_URI also reach the observer.
                contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer)
            }
            6 -> {
                val receiver = second as AccountReceiver
                // The same receiver gets both the account update action and the package actions
                // registered in the next step.
                Logger2.appContext().registerReceiver(receiver, IntentFilter("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED"), 2)
                val filter = IntentFilter("android.intent.action.PACKAGE_ADDED")
                filter.addAction("android.intent.action.PACKAGE_REMOVED")
                filter.addAction("android.intent.action.PACKAGE_CHANGED")
                // Package broadcasts carry a package: data URI, and a filter without this scheme
                // would not match them.
                filter.addDataScheme("package")
                Logger2.appContext().registerReceiver(receiver, filter, 2)
            }
            9 -> {
                val dataSource = first as CallSettingProviderDataSource
                val observer = second as ChangeObserver
                try {
                    val contentResolver = dataSource.resolver
                    // The extra reject-number URI is only watched on KOR op style devices; the
                    // blocked numbers URI below is watched everywhere.
                    if (CscFeatureUtil.isOpStyleKOR()) {
                        contentResolver.registerContentObserver(Uri.parse("content://com.android.phone.callsettings/reject_num"), true, observer)
                    }
                    contentResolver.registerContentObserver(BlockedNumberContract.BlockedNumbers.CONTENT_URI, true, observer)
                } catch (e: SecurityException) {
                    Logger2.logError("CallSettingProviderDataSource", "BlockedNumber register error. provider is not available")
                }
            }
            23 -> {
                val dataSource = first as ProviderStatusDataSource
                val observer = second as ChangeObserver
                dataSource.resolver.registerContentObserver(ContactsContract.ProviderStatus.CONTENT_URI, true, observer)
            }
            24 -> {
                val dataSource = first as SpeedDialDataSource
                val observer = second as android.database.ContentObserver
                try {
                    // notifyForDescendants is false here, so only changes reported on this exact
                    // URI reach the observer.
                    dataSource.resolver.registerContentObserver(Uri.parse("content://com.android.contacts/contacts/speeddial/"), false, observer)
                } catch (e: Exception) {
                    Logger2.logError("SpeedDialDataSource", "can't register speeddial content observer")
                }
            }
            25 -> {
                val dataSource = first as BlockNumberDataSource
                val observer = second as android.database.ContentObserver
                dataSource.resolver.registerContentObserver(CallLogUris.blockedLogsUri, true, observer)
            }
            26 -> {
                val dataSource = first as BlockNumberDataSource
                val observer = second as android.database.ContentObserver
                dataSource.resolver.registerContentObserver(Uri.parse("content://com.sec.android.app.firewall/black_num"), true, observer)
            }
            else -> {
                val dataSource = first as MdmDataSource
                val observer = second as ChangeObserver
                try {
                    val contentResolver = dataSource.resolver
                    contentResolver.registerContentObserver(MdmDataSource.PHONE_RESTRICTION_POLICY_URI, true, observer)
                    // The second URI is the restriction policy URI with the path segment
                    // isLocalContactStorageAllowed appended.
                    contentResolver.registerContentObserver(MdmDataSource.RESTRICTION_POLICY_URI.buildUpon().appendPath("isLocalContactStorageAllowed").build(), true, observer)
                } catch (e: SecurityException) {
                    Logger2.logError("MdmDataSource", "listenChange error : " + e.message)
                }
            }
        }
    }

    /**
     * Copy and delete go to the action mode controller; any other item does nothing.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val controller = first as SelectionModeController
        val navigationView = second as BottomNavigationView?
        if (item.itemId == R.id.menu_copy) {
            SelectionModeController.copyNumber(controller)
        } else if (item.itemId == R.id.menu_delete) {
            // The navigation view may be null for copy, but delete dereferences it (the manager
            // shows the delete dialog anchored to its bottom navigation).
            navigationView!!
            SelectionModeController.deleteSelected(controller)
        }
        // Returning false tells NavigationBarView not to show the tapped item as selected, so the
        // bar keeps no selection state.
        return false
    }

    /**
     * Forwards the chosen position and the row's item to the fragment's presenter.
     */
    override fun onValue(position: Int) {
        val fragment = first as ContactListFragment
        val item = second as ContactItem
        fragment.presenter.updateItemAction(position, item)
    }

    /**
     * Kind 4 counts duplicate contacts in three passes over the contacts provider; every other
     * kind looks up a device id from the country code.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            4 -> {
                // Counts contacts that share a name, an e-mail address or a phone number
                val model = first as DuplicateContactModel
                val signal = second as CancellationSignal
                Logger2.logDebug("DuplicateContactModel", "getDuplicateContactCount")
                val hashMap = HashMap<String, Any?>()
                val contactSource = model.contactSource
                // With displayOrder 1 the query reads display_name through RowMapper(16),
                // otherwise display_name_alt through RowMapper(17), so names are grouped in the
                // order the settings show.
                val nameSpec = if ((model.settings as DisplaySettings).displayOrder == 1) QuerySpec(7, arrayOf("_id", "display_name"), RowMapper(16), false) else QuerySpec(7, arrayOf("_id", "display_name_alt"), RowMapper(17), false)
                FeatureFlags.init()
                val uploadableOnly = FeatureFlags.instance.uploadableOnly
                val dataSource = contactSource as ContactsDataSource
                var nameCursor: Cursor? = null
                var names: TypedCursor? = null
                try {
                    val selection: String?
                    val selectionArgs: Array<String>?
                    if (uploadableOnly) {
                        // When only uploadable contacts are counted, rows must have
                        // sec_supports_uploading equal to 1 or 3; otherwise the selection is null
                        // and all contacts are read.
                        selectionArgs = arrayOf("1", "3")
                        selection = "sec_supports_uploading=? OR sec_supports_uploading=?"
                    } else {
                        selection = null
                        selectionArgs = null
                    }
                    // The CancellationSignal lets the subscriber's owner stop the query; a
                    // cancelled query throws and lands in the catch below.
                    nameCursor = dataSource.resolver.query(ContactsDataSource.CONTACTS_URI, nameSpec.projection, selection, selectionArgs, null, signal)
                    names = if (nameCursor != null) TypedCursor(nameCursor, nameSpec.mapper as Function<Cursor, Any?>) else null
                } catch (e: Exception) {
                    // On failure the raw cursor is closed and names stays null, so nameCount
                    // becomes 0 while the e-mail and phone passes still run.
                    e.printStackTrace()
                    nameCursor?.close()
                    names = null
                }
                if (names != null) {
                    names.use { nameRows ->
                        nameRows.moveToPosition(-1)
                        // moveToPosition(-1) on the wrapper rewinds before reading, and the loop
                        // then advances the underlying cursor.
                        while (nameRows.cursor.moveToNext()) {
                            // A disposed subscriber ends the work without emitting, and use closes
                            // the cursor on this return.
                            if (emitter.isDisposed()) {
                                return
                            }
                            // Rows the mapper turns into null are skipped.
                            val item = nameRows.getTypedData() as ContactNameItem? ?: continue
                            val displayName = item.displayName
                            if (displayName != null && displayName.length != 0) {
                                // Keeps only letters, digits and Khmer signs of the name
                                val charArray = displayName.toCharArray()
                                var length = 0
                                // Compacts the kept characters to the front of the same array:
                                // "Anne-Marie O'Neil" keeps 14 of 17 characters and gives the key
                                // "AnneMarieONeil".
                                for (ch in charArray) {
                                    if (Character.isLetterOrDigit(ch) || ch in '\u17b4'..'\u17d6' || ch in '\u17d8'..'\u17db' || ch in '\u17dd'..'\u17df' || ch in '\u17ea'..'\u17ff') {
                                        charArray[length++] = ch
                                    }
                                }
                                // When no character was dropped the original string is reused
                                // instead of copying it.
                                var key = if (length != charArray.size) String(charArray, 0, length) else displayName
                                if (key.length == 0) {
                                    // A name made only of dropped characters would give an empty
                                    // key, so it falls back to the name without spaces: "* *"
                                    // becomes "**".
                                    key = displayName.replace(" ", "")
                                }
                                // Merges this contact into the group for its key through
                                // NameCountMerger, so names equal after stripping fall in one
                                // group.
                                hashMap.compute(key, NameCountMerger(0, item))
                            }
                        }
                    }
                }
                // Sums GroupSize over the groups DuplicateFilter(1) keeps, then clears the map so
                // name keys cannot mix with e-mail keys.
                val nameCount = hashMap.values.stream().filter(DuplicateFilter(1)).mapToInt(GroupSize(0)).sum()
                hashMap.clear()
                val emailProjection = arrayOf("contact_id", "data1")
                val emailMapper = DataRowMapper(model, 1)
                val emailOrder = "data1" + " COLLATE LOCALIZED ASC"
                // Arguments fill the three placeholders in order: the e-mail mimetype in the
                // subquery, 50 as the link_count limit, and the e-mail mimetype again for the row
                // filter.
                val emailArgs = arrayOf("vnd.android.cursor.item/email_v2", 50.toString(), "vnd.android.cursor.item/email_v2")
                var emailCursor: Cursor? = null
                var emails: TypedCursor? = null
                try {
                    // The subquery keeps only addresses stored more than once; rows must also be
                    // in default_directory, belong to a contact with link_count under 50, not be
                    // preload data, and have sec_supports_uploading 1 or 3, unlike the name pass
                    // where that filter depends on the flag.
                    emailCursor = dataSource.resolver.query(ContactsDataSource.DATA_URI, emailProjection, "data1 IN (SELECT data1 FROM view_data WHERE mimetype = ? GROUP BY data1 HAVING COUNT(*) > 1) AND contact_id IN default_directory AND contact_id IN ( SELECT _id FROM view_contacts WHERE link_count < ?) AND data_set IS NOT 'preload' AND mimetype = ?  AND (sec_supports_uploading = 1 OR sec_supports_uploading = 3)", emailArgs, emailOrder, signal)
                    if (emailCursor != null) {
                        emails = TypedCursor(emailCursor, emailMapper)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    emailCursor?.close()
                    emails = null
                }
                if (emails != null) {
                    emails.use { emailRows ->
                        emailRows.moveToPosition(-1)
                        while (emailRows.cursor.moveToNext()) {
                            if (emitter.isDisposed()) {
                                return
                            }
                            val entry = emailRows.getTypedData() as ContactDataItem? ?: continue
                            val address = entry.data
                            if (address != null && address.length != 0) {
                                // Groups rows by the exact address text through
                                // DataCountMerger(entry, 0); empty or null addresses are skipped.
                                hashMap.compute(address, DataCountMerger(entry, 0))
                            }
                        }
                    }
                }
                // The e-mail total uses DuplicateFilter(2), and the map is cleared again before
                // the phone pass.
                val emailCount = hashMap.values.stream().filter(DuplicateFilter(2)).mapToInt(GroupSize(0)).sum()
                hashMap.clear()
                val phoneProjection = arrayOf("contact_id", "data1", "data4")
                val phoneMapper = DataRowMapper(model, 0)
                val phoneOrder = "data1" + " COLLATE LOCALIZED ASC"
                // Fills the two placeholders in order: 50 for the link_count limit and 2 for
                // data2.
                val phoneArgs = arrayOf(50.toString(), 2.toString())
                var phoneCursor: Cursor? = null
                var phones: TypedCursor? = null
                try {
                    // Picks data rows whose normalized number occurs more than once in
                    // phone_lookup, with the same directory, link_count, preload and upload
                    // filters as the e-mail query.
                    phoneCursor = dataSource.resolver.query(ContactsDataSource.DATA_URI, phoneProjection, "_id  IN (SELECT data_id  FROM phone_lookup WHERE normalized_number IN ( SELECT normalized_number FROM phone_lookup GROUP BY normalized_number HAVING COUNT(*) > 1)) AND contact_id IN default_directory AND contact_id IN ( SELECT _id FROM view_contacts WHERE link_count < ?) AND data2 = ? AND data_set IS NOT 'preload' AND (sec_supports_uploading = 1 OR sec_supports_uploading = 3)", phoneArgs, phoneOrder, signal)
                    if (phoneCursor != null) {
                        phones = TypedCursor(phoneCursor, phoneMapper)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    phoneCursor?.close()
                    phones = null
                }
                if (phones != null) {
                    // This pass groups rows by the provider's normalizedNumber; the cursor stays
                    // open afterwards for a second pass.
                    try {
                        phones.moveToPosition(-1)
                        while (phones.cursor.moveToNext()) {
                            if (emitter.isDisposed()) {
                                // Unlike the name and e-mail passes there is no use block here, so
                                // the cursor is closed by hand on disposal and on any throw.
                                phones.close()
                                return
                            }
                            val entry = phones.getTypedData() as ContactDataItem? ?: continue
                            val normalized = entry.normalizedNumber
                            if (normalized != null && normalized.length != 0) {
                                hashMap.compute(normalized, DataCountMerger(entry, 1))
                            }
                        }
                    } catch (e: Throwable) {
                        phones.close()
                        throw e
                    }
                    // Rewinds the same cursor so the second pass reads every row again.
                    phones.moveToPosition(-1)
                    // Second pass over rows without a normalized number
                    try {
                        while (phones.cursor.moveToNext()) {
                            if (emitter.isDisposed()) {
                                return
                            }
                            val entry = phones.getTypedData() as ContactDataItem? ?: continue
                            val number = entry.data
                            val numberPattern = PhoneNumberPatterns.LETTER_PATTERN
                            // normalizeNumber strips formatting and maps letters to digits, e.g.
                            // "+1 (650) 555-0100" becomes "+16505550100".
                            val normalizeNumber = PhoneNumberUtils.normalizeNumber(number)
                            // Only rows with no provider normalizedNumber are added, so a row
                            // already counted in the first pass is not counted twice.
                            if (normalizeNumber != null && normalizeNumber.length != 0 && TextUtils.isEmpty(entry.normalizedNumber)) {
                                hashMap.compute(normalizeNumber, DataCountMerger(entry, 2))
                            }
                        }
                    } finally {
                        // The finally block closes the cursor after the second pass, including the
                        // early return on disposal.
                        phones.close()
                    }
                }
                // Both phone passes share one map, so numbers matched through either key land in
                // the same groups before DuplicateFilter(3) and GroupSize sum them.
                val phoneCount = hashMap.values.stream().filter(DuplicateFilter(3)).mapToInt(GroupSize(0)).sum()
                hashMap.clear()
                Logger2.logDebug("DuplicateContactModel", "getDuplicateContactCount nameCount : $nameCount, emailCount : $emailCount, phoneCount : $phoneCount")
                if (!emitter.isDisposed()) {
                    // The result is the plain sum of the three totals, e.g. nameCount 4,
                    // emailCount 2 and phoneCount 0 emit 6; nothing is emitted if the subscriber
                    // has gone.
                    emitter.onSuccess(nameCount + emailCount + phoneCount)
                }
            }
            else -> {
                val appUpdateSource = second as AppUpdateSource
                val countryCode = first as String
                // These codes use the device id service when it is installed
                if ("460" == countryCode || "461" == countryCode) {
                    val installed = try {
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, which the catch turns into false.
                        Logger2.appContext().packageManager.getPackageInfo("com.samsung.android.deviceidservice", 128) != null
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                    if (installed) {
                        val intent = Intent()
                        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService")
                        // The Single succeeds later, when the connection's callback delivers an
                        // id; the return keeps the android id fallback from also emitting.
                        Logger2.appContext().bindService(intent, DeviceIdConnection(appUpdateSource, callback.ResultCallback { id -> emitter.onSuccess(id!!) }), 1)
                        return
                    }
                }
                Logger2.logDebug("AppUpdateDataSourceInterface", "EXTUK used android id")
                // Other country codes, or those codes without the service installed, get the
                // Secure settings android_id right away.
                emitter.onSuccess(Settings.Secure.getString(Logger2.appContext().contentResolver, "android_id"))
            }
        }
    }

    /**
     * Only kind 21 is a Flowable source; any other kind fails the subscription with an
     * IllegalStateException.
     */
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        when (kind) {
            21 -> {
                val atomicReference = first as AtomicReference<Any?>
                // The fetched cursor goes into the shared reference before the cancellation check,
                // so whoever holds the reference can reach it.
                atomicReference.set((second as ContactQuery).fetch())
                if (emitter.isCancelled()) {
                    // On cancellation getAndSet(null) takes the cursor out of the reference and
                    // closes it, so nothing downstream receives it.
                    val previous = atomicReference.getAndSet(null) as TypedCursor?
                    if (previous != null) {
                        previous.close()
                    }
                } else {
                    val typedCursor = atomicReference.get() as TypedCursor?
                    if (typedCursor != null) {
                        // A null fetch emits no item, but the stream still completes.
                        emitter.onNext(typedCursor)
                    }
                    emitter.onComplete()
                }
            }

            else -> throw IllegalStateException("i kind $kind is no Flowable source")
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Setting this flag lets the code that showed the popup know an item was picked.
        val clicked = first as kotlin.jvm.internal.Ref.BooleanRef
        clicked.element = true
        val fragment = second as ContactMenuFragment
        // The pick goes to the fragment's own options handling, as the activity's popup does
        // (BelveRoClickListener kind 3).
        fragment.onOptionsItemSelected(item!!)
        // Returning true marks the click as handled by this listener.
        return true
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val handler = first as InsetsHandler
        val container = second as ViewGroup
        var current = insets
        // toWindowInsets can return null, and in that case the handler is not updated and the
        // insets pass to the children unchanged.
        val windowInsets = current.toWindowInsets()
        if (windowInsets != null) {
            handler.updateCaptionBarInsets(windowInsets)
            handler.updateExclusionRects()
            // With the custom header on, inset type 4 is zeroed both normally and when ignoring
            // visibility, so no child pads for it.
            if (handler.isCustomHeaderEnabled) {
                val builder = WindowInsetsCompat.Builder(current)
                val none = Insets.NONE
                builder.setInsets(4, none)
                builder.setInsetsIgnoringVisibility(4, none)
                current = builder.build()!!
            }
        }
        var index = 0
        // Children get the possibly changed insets one by one; a null child aborts with
        // IndexOutOfBoundsException.
        while (index < container.childCount) {
            val childAt = container.getChildAt(index++) ?: throw IndexOutOfBoundsException()
            ViewCompat.dispatchApplyWindowInsets(childAt, current)
        }
        val rect = handler.freeRect
        if (rect != null) {
            // Iterates over a copy of the keys, so changes the handler makes to savedPaddings
            // during the loop do not disturb iteration.
            for (trackedView in handler.savedPaddings.keys.toList()) {
                handler.padViewOutsideRect(rect, trackedView!!)
            }
        }
        // CONSUMED stops the framework from dispatching the insets to the children again, since
        // they were handled above.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The swiped row's data has loaded (kind 17, built by the search list's swipe setup with its
     * row holder and context): the row's swipe configuration is made from it and handed to the
     * holder's swipe animator. The call side shows [callText] with [callIcon], the message side
     * [messageText] with the message icon; a missing text reads "No phone number". Colours, text
     * size, text colour and icon padding are the swipe bar's own resources, as SwipeCommonHelper
     * sets them.
     */
    fun j(callText: String?, messageText: String?, callIcon: android.graphics.drawable.Drawable?, messageIcon: com.samsung.android.dialtacts.model.data.TintedIcon?) {
        val holder = first as app.contactlist.ContactRowHolder
        val context = second as android.content.Context
        val resources = context.resources
        val config = androidx.recyclerview.widget.SeslSwipeListAnimator.SwipeConfiguration()
        // A drawable has empty bounds until they are set, so both icons take their own size.
        callIcon?.setBounds(0, 0, callIcon.intrinsicWidth, callIcon.intrinsicHeight)
        config.icon = callIcon
        // Uses the TintedIcon's drawable when it has one, otherwise loads its icon resource only
        // when that id is positive; with neither the message side has no icon.
        val badge = messageIcon?.drawableIcon ?: messageIcon?.takeIf { it.icon > 0 }?.let { context.getDrawable(it.icon) }
        badge?.setBounds(0, 0, badge.intrinsicWidth, badge.intrinsicHeight)
        config.secondaryIcon = badge
        config.primaryText = callText ?: context.getString(R.string.no_phone_number)
        // Each text falls back to the same no phone number string independently, so one side can
        // show real text while the other shows the fallback.
        config.secondaryText = messageText ?: context.getString(R.string.no_phone_number)
        config.primaryColor = context.getColor(R.color.swipe_call_background_color)
        config.secondaryColor = context.getColor(R.color.swipe_message_background_color_new)
        config.textColor = context.getColor(R.color.swipe_text_color)
        config.iconPadding = resources.getDimensionPixelOffset(R.dimen.swipe_action_bar_padding)
        // Pixels to sp, truncated: 42 px at density 3.0 gives 14.
        config.textSize = (resources.getDimensionPixelSize(R.dimen.swipe_action_bar_text_size) / resources.displayMetrics.density).toInt()
        // When the holder has no item the configuration is built but never applied.
        holder.item?.setSwipeConfiguration(config)
    }
}
