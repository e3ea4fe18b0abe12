/*
 * Runs one of several unrelated background jobs chosen by switchId, each reading its inputs by
 * casting firstArg and secondArg to the types that kind expects. Some kinds do their work at once
 * and return a plain value: an update or delete count, a joined string, a rewritten uri or a flag.
 * Others return an Observable, Single or Flowable that does nothing until the caller subscribes.
 * Kinds 23, 24, 27 and 28 hand off to private getters that read the same two arguments. The two
 * classes after it share the same constructor and run() shape: one does a caller-id lookup and a
 * number lookup, the other restores a backed-up profile.
 */
package app.contacts.tasks

import account3.BaseAccountType as AccountTypeInfo
import accounttype.model.AccountTypeModel
import adapters.FunctionWrapper
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import androidx.room.util.query as queryDatabase
import com.airbnb.lottie.LottieCompositionFactory as CompositionFactory
import app.data.CallLogRepository
import calllog.CallLogType
import calllog4.CallLogsModel
import app.calllog3.CallLogChangeObserver
import app.calllog3.CallLogQueries
import app.dialpad3.FenmeVanPresenter
import call.history.VoicemailViewModel as SharedContentInfo
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import canonical.CanonicalUriDataSource
import com.airbnb.lottie.LottieAnimationView
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.PreferredAccount
import app.Logger2 as Logger
import consumers.LogConsumer
import provider.uris.CallLogUris
import provider.uris.ContactDataFilter
import app.contactdata.ContactListDataSource
import app.contacts5.ContentResolverHolder
import contactresolver.SimAccountInfo
import app.contacts.source.RegisterObserverConsumer as RegisterObserverAction
import app.contacts.source.UnregisterObserverRunnable as UnregisterObserverAction
import contacttasks.EmailHistoryTask
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import dialpad3.DialpadQueryMapper
import emailhistory.EmailLogTask
import feature.FeatureChecker
import features.FeatureFlags as FeatureState
import functions.LambdaWrapper
import grouplog.GroupLogMapper
import groups.GroupMemberDataSource
import app.calllog6.CallHistoryModel
import app.calllog6.ContactHistoryFlags
import historytask.RecentsQuery
import icons.IconDrawableLoader
import app.util.ContactsUris as IndexUris
import java.util.stream.Collectors
import lambdas.QueryCallable
import logging.LogBuilder
import logging.LogHelper
import mappers.HistoryMapper
import mapping.ValueMapper
import contacts.source.PhoneAccountModel as PhoneAccountModelImpl
import preferred.PreferredLookupRequest as PreferredSimUpdater
import records.HistoryRecord
import app.calllog4.RecordData as RecordingEntry
import app.calllog4.ItemList as RecordingList
import recording.RecordingFileResolver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.BackpressureStrategy
import services.ServiceModel
import app.settings.SettingModel
import app.telephony.TelephonyModel
import telecom.TelecomDataSource
import dialer.TelephonyDataSource
import uriresolve.UriResolver
import renlato.RenlaToDataSource
import androidx.work.ListenableWorker
import androidx.work.Logger as WorkLog
import androidx.work.WorkInfo
import workrunner.WorkerFailed
import workrunner.WorkerFinished
import workrunner.WorkerInterrupted
import workrunner.WorkerResultEvent
import workrunner.WorkerRunner
import workrunner.WorkerTags

// Moved from BackgroundTask with the kinds below:
import accountprofile.AccountProfileUpdater
import app.filter.BackupProfileData
import contacttasks.ProfileRawContactWriter
import profilebackup.ProfileBackupModel
import contacts.delta.RawContactDelta as RawContact2
import contacts.delta.ContactDeltaList as RawContactList
import restore.BackupItemRestorer
import io.reactivex.rxjava3.subjects.SingleSubject
import rxcompletable.AsyncAction
import sync.ProfileSyncTask
import app.profile6.ProfileModel
import common.FeatureConfig
import config.FeatureSettings
import app.component.DialerComponentHolder
import com.samsung.android.dialtacts.model.data.ContactInfo
import lookup.ContactLookupModel
// The BackgroundTask kinds that nothing here constructs; this file stays out of the build.
internal class BackgroundTaskLegacyKinds(val switchId: Int,
                                         val firstArg: Any?,
                                         val secondArg: Any?) {

    /**
     * An argument of the wrong type for a kind fails with ClassCastException at that kind's first
     * cast, and an unlisted kind throws IllegalArgumentException.
     */
    fun run(): Any? {
        return when (switchId) {
            1 -> {
                val view = firstArg as LottieAnimationView
                val assetName = secondArg as String
                // When view.x holds, the composition is loaded under the cache key "asset_" plus
                // the asset name, so a second load of that asset can reuse it; otherwise the key
                // is null and Lottie keeps no cached copy.
                if (view.x) {
                    CompositionFactory.fromAssetSync(view.context, assetName, "asset_$assetName")
                } else {
                    CompositionFactory.fromAssetSync(view.context, assetName, null)
                }
            }
            3 -> {
                val loader = firstArg as IconDrawableLoader
                val iconName = secondArg as String
                val serviceModel = loader.componentRegistry.getComponents().models.modelHolder.getServiceModel() as ServiceModel
                // The drawable is loaded on the thread that runs this kind; the Single only
                // carries the finished value to its subscriber.
                Single.just(loader.context.resources.getDrawable(serviceModel.getIconInfo(iconName, 0, -1).resId, null))
            }
            4 -> {
                val groupDataSource = firstArg as GroupMemberDataSource
                val groupInfo = secondArg as BaseGroupInfo
                // One CancellationSignal per query: the QueryCallable receives it, and doFinally
                // cancels it on completion, error or disposal, so disposing the subscription tells
                // a running query to stop.
                val signal = CancellationSignal()
                val query = QueryCallable(groupDataSource, groupInfo, signal, 4)
                Observable.fromCallable(query).doFinally(Action { signal.cancel() })
            }
            8 -> {
                val updater = firstArg as PreferredSimUpdater
                val slot = secondArg as Int?
                val contactIds = updater.contactIds
                val contactUpdater = updater.phoneModel
                val selection: String
                // One id gives a selection such as "_id=7 AND has_phone_number=1"; ids 3 and 5
                // give "_id in ( 3 , 5 ) AND has_phone_number=1", so only contacts that have a
                // phone number are updated.
                if (contactIds.size == 1) {
                    selection = "_id=" + (contactIds[0] as Number).toLong() + " AND has_phone_number=1"
                } else {
                    val size = contactIds.size
                    val builder = StringBuilder()
                    for (i in 0 until size) {
                        if (i == 0) {
                            builder.append("( ")
                        } else {
                            builder.append(" , ")
                        }
                        builder.append((contactIds[i] as Number).toLong())
                    }
                    selection = "_id in " + builder.append(" )") + " AND has_phone_number=1"
                }
                FeatureState.load()
                val updatedCount: Int
                // With the preferred-phone-account feature on, three columns are written (account
                // name, account id and SIM slot); with it off, only sec_preferred_sim.
                if (FeatureState.current.preferredPhoneAccountEnabled) {
                    val telephonyModel = updater.lookupSource as TelephonyModel
                    val preferredAccount: PreferredAccount
                    if (slot == null) {
                        preferredAccount = PreferredAccount(slot)
                    } else {
                        val slotValue: Int = slot
                        // The slot's subscription id, and the SIM's phone account id (its ICC id).
                        val telephonySource = telephonyModel.dataSource as TelephonyDataSource
                        // When the slot's subscription id is -1, neither the account name nor the
                        // id is set and the account carries only its slot; a negative slot also
                        // gets no ICC id.
                        val subscriptionId = telephonySource.getSubId2(slotValue)
                        val accountId = if (slot >= 0) telephonyModel.getIccId(slot) else null
                        preferredAccount = PreferredAccount(slot)
                        if (subscriptionId != -1) {
                            val callCapablePhoneAccounts = ((updater.accountSource as PhoneAccountModelImpl).telecomSource as TelecomDataSource)
                                .getTelecomManager().callCapablePhoneAccounts
                            // The first call-capable account whose subscription matches the slot's
                            // is taken; with no match the account name stays unset while the ICC
                            // id is still stored.
                            val handle = callCapablePhoneAccounts.firstOrNull {
                                telephonySource.telephonyManager.getSubscriptionId(it) == subscriptionId
                            }
                            if (handle != null) {
                                preferredAccount.accountName = handle.componentName.flattenToString()
                            }
                            preferredAccount.accountId = accountId
                        }
                    }
                    Logger.info("PreferredPhoneId", "setPreferredPhoneAccount : $preferredAccount")
                    val values = ContentValues()
                    values.put("sec_preferred_phone_account_name", preferredAccount.accountName)
                    values.put("sec_preferred_phone_account_id", preferredAccount.accountId)
                    val simSlot = preferredAccount.simSlot
                    // A simSlot of -1 is written as a null sec_preferred_sim column, not as -1.
                    values.put("sec_preferred_sim", if (simSlot == -1) null else simSlot)
                    // Every contact the selection matches is updated, and the number of updated
                    // rows is the kind's result on both paths.
                    updatedCount = contactUpdater.resolver.update(ContactsContract.Contacts.CONTENT_URI, values, selection, null)
                } else {
                    Logger.info("PreferredPhoneId", "setPreferredSim slot : $slot")
                    val values = ContentValues()
                    // Without the feature, the slot is written as given, so a null slot writes a
                    // null column.
                    values.put("sec_preferred_sim", slot)
                    updatedCount = contactUpdater.resolver.update(ContactsContract.Contacts.CONTENT_URI, values, selection, null)
                }
                updatedCount
            }
            9 -> {
                val presenter = firstArg as FenmeVanPresenter
                val info = secondArg as SharedContentInfo
                val contentModel = presenter.fenmeVanModel
                val fenmeVanModel = contentModel as FenmeVanModelInterface
                val bundle = Bundle()
                // The four uris of the shared content go into one Bundle under fixed keys; a
                // missing uri is put as null.
                bundle.putString("mapUri", info.mapUri as String?)
                bundle.putString("imageUri", info.imageUri as String?)
                bundle.putString("sketchedImageUri", info.sketchedImageUri as String?)
                bundle.putString("sketchedMapUri", info.sketchedMapUri as String?)
                fenmeVanModel.getReadUriPermissions(bundle)
            }
            10 -> {
                val event = firstArg as WorkerResultEvent
                val runner = secondArg as WorkerRunner
                // The kind returns true only when the work was put back to run again: on a Retry
                // result, when the stored state is neither RUNNING nor finished, or when an
                // interruption finds the work unfinished; any other outcome returns false.
                val workSpecId = runner.workSpecId
                val workSpecDao = runner.workSpecDao
                var reschedule = false
                if (event is WorkerFinished) {
                    val result = event.result
                    val state = workSpecDao.getState(workSpecId)
                    // Progress rows are deleted for each WorkerFinished event before the state is
                    // checked, whatever that state turns out to be.
                    runner.workDatabase.workProgressDao().delete(workSpecId)
                    // With no stored state nothing more is done, and the result stays false.
                    if (state != null) {
                        // Only work that is still RUNNING takes the worker's result; finished work
                        // is left as it is, and any other unfinished state is rescheduled further
                        // down.
                        if (state == WorkInfo.State.RUNNING) {
                            val workSpec = runner.workSpec
                            val workDescription = runner.workDescription
                            if (result is ListenableWorker.Result.Success) {
                                WorkLog.get().info(WorkerTags.TAG, "Worker result SUCCESS for $workDescription")
                                // When workSpec.isPeriodic holds, success and failure both go to
                                // resetPeriodic instead of a terminal state, and dependents are
                                // not released.
                                if (workSpec.isPeriodic) {
                                    runner.resetPeriodic()
                                } else {
                                    // The state and the output are written before the dependents
                                    // are checked, so the prerequisite query below already reads
                                    // this work's new state.
                                    workSpecDao.setState(WorkInfo.State.SUCCEEDED, workSpecId)
                                    workSpecDao.setOutput(workSpecId, result.outputData)
                                    // One timestamp is taken for every dependent enqueued in this
                                    // pass.
                                    val currentTimeMillis = System.currentTimeMillis()
                                    val dependencyDao = runner.dependencyDao
                                    for (dependentId in dependencyDao.getDependentWorkIds(workSpecId) as ArrayList<String>) {
                                        // Only BLOCKED dependents are checked. The query yields 1
                                        // when no prerequisite of the dependent is in a state
                                        // other than 2, and 0 otherwise. For example, a dependent
                                        // with two prerequisites, one still outside state 2,
                                        // counts one row, so COUNT(*)=0 is 0 and the dependent
                                        // stays blocked.
                                        if (workSpecDao.getState(dependentId) == WorkInfo.State.BLOCKED) {
                                            val query = RoomSQLiteQuery.acquire(
                                                "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)", 1)
                                            query.bindString(1, dependentId)
                                            val database: RoomDatabase = runner.workDatabase
                                            database.assertNotSuspendingTransaction()
                                            // Room's check is made first, so the blocking query is
                                            // refused inside a suspending transaction; the cursor
                                            // and the pooled query are released in finally even
                                            // when reading fails.
                                            val cursor = queryDatabase(database, query, false, null)
                                            val prerequisitesDone = try {
                                                cursor.moveToFirst() && cursor.getInt(0) != 0
                                            } finally {
                                                cursor.close()
                                                query.release()
                                            }
                                            if (prerequisitesDone) {
                                                WorkLog.get().info(WorkerTags.TAG, "Setting status to enqueued for $dependentId")
                                                workSpecDao.setState(WorkInfo.State.ENQUEUED, dependentId)
                                                workSpecDao.setLastEnqueueTime(dependentId, currentTimeMillis)
                                            }
                                        }
                                    }
                                }
                            } else if (result !is ListenableWorker.Result.Retry) {
                                // Any result that is neither Success nor Retry counts as a
                                // failure.
                                WorkLog.get().info(WorkerTags.TAG, "Worker result FAILURE for $workDescription")
                                if (workSpec.isPeriodic) {
                                    runner.resetPeriodic()
                                } else {
                                    runner.setFailed(result)
                                }
                            } else {
                                WorkLog.get().info(WorkerTags.TAG, "Worker result RETRY for $workDescription")
                                // Retry reschedules the work with -256 and makes the kind return
                                // true.
                                runner.reschedule(-256)
                                reschedule = true
                            }
                        } else if (!state.isFinished) {
                            // A state that is neither RUNNING nor finished is rescheduled with
                            // -512; a finished state is left alone.
                            runner.reschedule(-512)
                            reschedule = true
                        }
                    }
                } else if (event is WorkerFailed) {
                    // A WorkerFailed event marks the work failed whatever its stored state, and
                    // the kind returns false.
                    runner.setFailed(event.result)
                } else {
                    // An event that is none of WorkerFinished, WorkerFailed and WorkerInterrupted
                    // throws NoWhenBranchMatchedException.
                    if (event !is WorkerInterrupted) {
                        throw NoWhenBranchMatchedException()
                    }
                    val stopReason = event.stopReason
                    val state = workSpecDao.getState(workSpecId)
                    // An interruption of work that is missing or already finished changes nothing
                    // and returns false.
                    if (state == null || state.isFinished) {
                        WorkLog.get().debug(WorkerTags.TAG, "Status for $workSpecId is $state ; not doing any work")
                    } else {
                        WorkLog.get().debug(WorkerTags.TAG,
                            "Status for $workSpecId is $state; not doing any work and rescheduling for later execution")
                        // Unfinished interrupted work goes back to ENQUEUED with its stop reason
                        // recorded and its scheduled time reset to -1, and the kind returns true.
                        workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId)
                        workSpecDao.setStopReason(workSpecId, stopReason)
                        workSpecDao.markWorkSpecScheduled(workSpecId, -1L)
                        reschedule = true
                    }
                }
                reschedule
            }
            16 -> {
                val contactListDataSource = firstArg as ContactListDataSource
                val context = secondArg as Context
                val listProvider = contactListDataSource.searchHelper
                // A checkFeature result of 0 is taken as support for the natural-language query.
                val isWelnetixSupport = FeatureChecker.checkFeature(context, "FEATURE_NATURAL_LANGUAGE_QUERY") == 0
                // A failed provider call counts as "not indexing", and so does a null reply,
                // because the !! throws NullPointerException inside the try and the catch turns it
                // into false.
                val isIndexing = try {
                    context.contentResolver.call(IndexUris.statusUri, "contacts_status", null, null)!!
                        .getBoolean("is_indexing", false)
                } catch (e: Exception) {
                    Logger.error("ContactListDataSource", "isIndexing " + e.message)
                    false
                }
                Logger.info("ContactListDataSource", "isWelnetixSupport : $isWelnetixSupport isIndexing : $isIndexing")
                // The observer-backed stream is built only when the feature is supported and no
                // indexing is running; otherwise the search helper's own observeChanges stream is
                // returned.
                if (!isIndexing && isWelnetixSupport) {
                    val changeSubject = PublishSubject.create<Any>()
                    val handler = Handler(Looper.getMainLooper())
                    val observer = CallLogChangeObserver(handler, changeSubject, 5)
                    Logger.info("ContactListDataSource", "listenChange - start")
                    // Registered on subscribe, each change passed on, unregistered when the stream
                    // ends; only the latest change is kept for a slow subscriber.
                    val subscribed = changeSubject.doOnSubscribe(RegisterObserverAction(listProvider, observer, 1))
                    val chained = subscribed.map(LambdaWrapper(6, listProvider))
                    chained.doFinally(UnregisterObserverAction(listProvider, observer, 1)).toFlowable(BackpressureStrategy.LATEST)
                } else {
                    listProvider.observeChanges()
                }
            }
            18 -> {
                val contactListDataSource = firstArg as ContactListDataSource
                val filter = secondArg as ContactDataFilter
                // The same cancel-on-finish pattern as kind 4, here for a contact data query with
                // a ContactDataFilter.
                val signal = CancellationSignal()
                val query = QueryCallable(contactListDataSource, filter, signal, 14)
                Observable.fromCallable(query).doFinally(Action { signal.cancel() })
            }
            19 -> {
                val renlaToDataSource = firstArg as RenlaToDataSource
                val ids = secondArg as ArrayList<*>
                val blockListDataSource = renlaToDataSource.queryHelper
                // The mapped ids are joined with commas into one IN list; for example, mapped
                // values "4" and "9" give "_id in (4,9)".
                val selection = "_id in (" +
                    (ids.stream().map(ValueMapper(27)).collect(Collectors.joining(",")) as String) + ")"
                // The number of deleted blocked-log rows is the kind's result.
                blockListDataSource.resolver.delete(CallLogUris.blockedLogsUri, selection, null)
            }
            20 -> {
                val recordingList = firstArg as RecordingList
                val resolver = secondArg as RecordingFileResolver
                val entries = ArrayList<String>()
                val iterator = recordingList.iterator()
                // Only entries with an STT extra and a non-empty resolved path count, each as
                // "path:STT", and the list is joined with ";". Two such entries at /a and /b give
                // "/a:STT;/b:STT", and none give an empty string.
                while (iterator.hasNext()) {
                    val entry = iterator.next() as RecordingEntry
                    if (entry.hasSttExtra()) {
                        val path = RecordingFileResolver.resolvePath(entry.path, false)
                        if (path.length > 0) {
                            entries.add("$path:STT")
                        }
                    }
                }
                entries.joinToString(";")
            }
            22 -> {
                val callHistoryModel = firstArg as CallHistoryModel
                val record = secondArg as HistoryRecord
                (callHistoryModel.repository as CallLogRepository).insert(-1, record)
                // The same record object that was handed to insert is returned, not a row id.
                record
            }
            23 -> {
                groupCallLog
            }
            24 -> {
                historyItem
            }
            25 -> {
                val uriResolver = firstArg as UriResolver
                var uri = secondArg as Uri
                // The highlight_offset parameter is read from the incoming uri and appended again
                // to the uncanonicalized one, so the caller still gets it after the conversion.
                val highlightOffset = uri.getQueryParameter("highlight_offset")
                val dataSource = uriResolver.dataSource as CanonicalUriDataSource
                val uncanonicalUri = dataSource.contentResolver.uncanonicalize(uri)
                // When uncanonicalize returns null, the incoming uri is returned unchanged, with
                // its parameter.
                if (uncanonicalUri != null) {
                    uri = if (highlightOffset != null) {
                        uncanonicalUri.buildUpon().appendQueryParameter("highlight_offset", highlightOffset).build()
                    } else {
                        uncanonicalUri
                    }
                }
                uri
            }
            27 -> {
                insertItem
            }
            28 -> {
                countCallLog
            }
            else -> throw IllegalArgumentException("kind $switchId")
        }
    }

    /**
     * Counts new call log rows for one of three CallLogType values, each with its own fixed
     * selection; the count is logged and returned as an Int.
     */
    private val countCallLog: Any
        get() {
            val callLogsModel = firstArg as CallLogsModel
            val callLogType = secondArg as CallLogType
            val tag = callLogsModel.tag
            val counter = callLogsModel.counter
            Logger.info(tag, "countCallLog type : $callLogType")
            val intCount: Int
            // The branch goes by ordinal, so reordering the CallLogType constants changes which
            // selection a type gets, and an ordinal above 2 throws.
            when (callLogType.ordinal) {
                0 -> {
                    intCount = counter.count(
                        "(new = 1 AND (type IN (3, 1250)) AND is_read != 1 AND service_type IS NULL) OR (service_type = 10250 AND (type IN (3, 1250)) AND logtype = 1850 AND new = 1 AND is_read != 1)")
                }
                1 -> {
                    intCount = counter.count(
                        "new = 1 AND logtype = 950 AND source_package NOT LIKE 'com.orange%'")
                }
                2 -> {
                    intCount = counter.count("new = 1 AND logtype = 1800 AND type = 1")
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            LogHelper.logCount("countCallLog count ", intCount, callLogsModel.tag)
            return intCount
        }


    /**
     * The same as kind 22, but through a CallLogsModel's repository.
     */
    private val insertItem: Any
        get() {
            val callLogsModel = firstArg as CallLogsModel
            val record = secondArg as HistoryRecord
            (callLogsModel.repository as CallLogRepository).insert(-1, record)
            return record
        }


    /**
     * Builds one Observable of a contact's history. The contact's phone and email data rows are
     * read, the numbers in several forms feed the call and message queries, the emails feed the
     * email history and email log queries, and the parts are joined and mapped at the end.
     */
    private val historyItem: Any
        get() {
            val contactHistoryFlags = firstArg as ContactHistoryFlags
            val callHistoryModel = secondArg as CallHistoryModel
            val contactId = contactHistoryFlags.contactId
            if (contactId != -1L && (contactHistoryFlags.callLog || contactHistoryFlags.message
                        || contactHistoryFlags.includeEmailLogs || contactHistoryFlags.includeEmailHistory)) {
                Logger.info("CallHistoryModel", "getHistoryItem $contactHistoryFlags")
                val strArr = listOf("vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2")
                // In raw mode the data is read by raw contact id; otherwise it is read by contact
                // id, leaving out rows of every listed account type except vnd.sec.contact.phone,
                // matched against the account_type_and_data_set column.
                val phoneNumberItem = if (contactHistoryFlags.raw) {
                    callHistoryModel.dataResolver.queryData(
                        "raw_contact_id = ? " + ContentResolverHolder.mimeTypeSelection(strArr),
                        arrayOf(contactId.toString()))
                } else {
                    val asBinder = callHistoryModel.dataResolver
                    val excludedAccountTypes = ArrayList<String>()
                    val accountTypes = (callHistoryModel.accountTypeModel as AccountTypeModel).getAccountTypes()
                    val namedAccountTypes = accountTypes.filter { it.accountType != null }
                    for (accountTypeInfo: AccountTypeInfo in namedAccountTypes) {
                        // The value of the account_type_and_data_set column: "type/dataSet", or
                        // the type alone when there is no data set.
                        val accountType = if (accountTypeInfo.dataSet == null) accountTypeInfo.accountType
                            else accountTypeInfo.accountType + "/" + accountTypeInfo.dataSet
                        if (accountType != "vnd.sec.contact.phone") {
                            excludedAccountTypes.add(accountType!!)
                        }
                    }
                    // With excluded types A and B/s this gives " AND (account_type_and_data_set !=
                    // 'A' AND account_type_and_data_set != 'B/s')"; with no excluded types it is
                    // empty.
                    val contactListUiModel = if (excludedAccountTypes.isEmpty()) {
                        ""
                    } else {
                        val stringBuilder = StringBuilder(" AND (")
                        val size = excludedAccountTypes.size
                        for (i in 0 until size) {
                            if (i != 0) {
                                stringBuilder.append(" AND ")
                            }
                            stringBuilder.append("account_type_and_data_set != '")
                            stringBuilder.append(excludedAccountTypes[i])
                            stringBuilder.append("'")
                        }
                        stringBuilder.append(")").toString()
                    }
                    asBinder.queryData(
                        "contact_id = ?" + contactListUiModel + ContentResolverHolder.mimeTypeSelection(strArr),
                        arrayOf(contactId.toString()))
                }
                // When the filtered read finds nothing, the data is read again by contact id
                // without the account filter, so a contact whose rows all sit in excluded accounts
                // still gets its numbers and emails.
                val simAccountInfoList = if (!contactHistoryFlags.raw && phoneNumberItem.isEmpty()) {
                    callHistoryModel.dataResolver.queryData(
                        "contact_id = ? " + ContentResolverHolder.mimeTypeSelection(strArr),
                        arrayOf(contactId.toString()))
                } else {
                    phoneNumberItem
                }
                val phoneNumberSet = HashSet<String>()
                val emailDataItem = ArrayList<String>()
                val phoneNumberTypeMap = HashMap<String, Int>()
                val phoneNumberLabelMap = HashMap<String, String?>()
                // Each phone number enters the set as stored, normalized, formatted for the
                // current country and as its normalizedNumber column, so a log row holding any of
                // these forms can match. Type and label are keyed by the formatted form only, and
                // a label is kept only when it is non-empty.
                for (simAccountInfo in simAccountInfoList as ArrayList<SimAccountInfo>) {
                    val mimeType = simAccountInfo.mimeType
                    val label = simAccountInfo.label
                    val type = simAccountInfo.type
                    val data = simAccountInfo.data
                    if (mimeType == "vnd.android.cursor.item/phone_v2") {
                        if (data != null) {
                            phoneNumberSet.add(data)
                            phoneNumberSet.add(PhoneNumberUtils.normalizeNumber(data))
                            val formattedNumber = PhoneNumberUtils.formatNumber(
                                data, (callHistoryModel.countryIsoProvider as CountryIsoProvider).getCountryIso())
                            if (formattedNumber != null) {
                                // A phone row whose number can be formatted but has no type throws
                                // here.
                                val intValue: Int = type!!
                                phoneNumberSet.add(formattedNumber)
                                phoneNumberTypeMap[formattedNumber] = intValue
                                if (label != null && label.length != 0) {
                                    phoneNumberLabelMap[formattedNumber] = label
                                }
                                LogBuilder.appendAndLog(StringBuilder("getHistoryItem ").append(data).append(" type:")
                                    .append(intValue).append(" label:"), label, "CallHistoryModel")
                            }
                        }
                        val normalizedNumber = simAccountInfo.normalizedNumber
                        if (normalizedNumber != null) {
                            phoneNumberSet.add(normalizedNumber)
                        }
                        continue
                    }
                    // An email row without data is skipped. An email with no type throws, and its
                    // label is stored even when it is null.
                    if (mimeType == "vnd.android.cursor.item/email_v2" && data != null) {
                        emailDataItem.add(data)
                        phoneNumberTypeMap[data] = type!!
                        phoneNumberLabelMap[data] = label
                    }
                }
                val emptyObservable: Observable<Any> = Observable.empty<Any>()
                val flowObj: Observable<Any>
                // With neither the call nor the message flag set, or with no numbers, only the
                // message query over emails can run, and only when messages are asked for and the
                // contact has emails.
                if (!contactHistoryFlags.callLog && !contactHistoryFlags.message || phoneNumberSet.isEmpty()) {
                    flowObj = if (contactHistoryFlags.message && emailDataItem.isNotEmpty()) {
                        CallHistoryModel.queryMessageHistory(callHistoryModel, ArrayList(phoneNumberSet), emailDataItem,
                            phoneNumberTypeMap, phoneNumberLabelMap)
                    } else {
                        emptyObservable
                    }
                } else {
                    LogHelper.logSize("getHistoryItem numberList size:", phoneNumberSet.size, "CallHistoryModel")
                    val includeCalls = contactHistoryFlags.callLog
                    // With both flags set, one recents query covers the numbers and the emails,
                    // and message types are filtered out when the message-log setting is off. The
                    // number list comes from a HashSet, so its order is not fixed.
                    if (includeCalls && contactHistoryFlags.message) {
                        val phoneNumberList = ArrayList(phoneNumberSet)
                        val includeMessage = (callHistoryModel.settingModel as SettingModel).isShowMessageLogs()
                        val includeBlocked = callHistoryModel.blockSettings.isBlockedIncluded()
                        Logger.info("CallHistoryModel",
                            "getRecents numberList: $phoneNumberList includeMessage: $includeMessage includeBlocked: $includeBlocked emailList: $emailDataItem")
                        var selection = callHistoryModel.buildNumberSelection(phoneNumberList, emailDataItem)
                        if (!includeMessage) {
                            selection = selection + CallLogQueries.getExcludedTypesFilter()
                        }
                        flowObj = Observable.fromCallable<Any>(RecentsQuery(callHistoryModel, selection, includeMessage,
                            phoneNumberLabelMap, phoneNumberTypeMap))
                    } else if (includeCalls) {
                        val phoneNumberList = ArrayList(phoneNumberSet)
                        Logger.info("CallHistoryModel", "getCallLogs numberList : $phoneNumberList")
                        val selection = callHistoryModel.buildNumberSelection(phoneNumberList, null)
                        val callSelection = selection + CallLogQueries.getExcludedTypesFilter()
                        flowObj = Observable.fromCallable<Any>(RecentsQuery(callHistoryModel, callSelection, false,
                            phoneNumberLabelMap, phoneNumberTypeMap))
                    } else if (contactHistoryFlags.message) {
                        flowObj = CallHistoryModel.queryMessageHistory(callHistoryModel, ArrayList(phoneNumberSet), emailDataItem,
                            phoneNumberTypeMap, phoneNumberLabelMap)
                    } else {
                        flowObj = emptyObservable
                    }
                }
                var flowObj4: Observable<Any> = emptyObservable
                var flowObj5: Observable<Any> = emptyObservable
                // Email history and email logs are queried only when the contact has email rows;
                // the log part merges two EmailLogTask queries, so their items may interleave.
                if (emailDataItem.isNotEmpty()) {
                    LogHelper.logSize("getHistoryItem emailAddressList size:", emailDataItem.size, "CallHistoryModel")
                    if (contactHistoryFlags.includeEmailHistory) {
                        flowObj4 = Observable.fromCallable<Any>(EmailHistoryTask(callHistoryModel, emailDataItem,
                            phoneNumberTypeMap, phoneNumberLabelMap, 1))
                    }
                    if (contactHistoryFlags.includeEmailLogs) {
                        flowObj5 = Observable.merge(
                            Observable.fromCallable<Any>(EmailLogTask(true, callHistoryModel, emailDataItem, 4)),
                            Observable.fromCallable<Any>(EmailLogTask(false, callHistoryModel, emailDataItem, 4)))
                    }
                }
                // concat subscribes to the three parts one after another, so call and message
                // items come before email history, and email history before email logs; an empty
                // part is simply skipped.
                val combined = Observable.concat(flowObj, flowObj4, flowObj5)
                return combined.map(FunctionWrapper(5, HistoryMapper(15)))
            }
            // A contact id of -1, or none of the four history flags set, gives an empty Observable
            // without any query.
            return Observable.empty<Any>()
        }


    /**
     * Duplicates are removed only in the joined string that goes to the log and to
     * DialpadQueryMapper; buildGroupSelection receives the list as given.
     */
    private val groupCallLog: Any
        get() {
            val numbers = firstArg as List<*>
            val callHistoryModel = secondArg as CallHistoryModel
            val joinedNumbers = numbers.distinct().joinToString(", ")
            Logger.info("CallHistoryModel", "getGroupCallLog numbers: $joinedNumbers")
            // The call logs are queried when this getter is read, not on subscription; the
            // Observable only emits the list already fetched.
            val callLogs = callHistoryModel.queryCallLogs(
                null,
                callHistoryModel.buildGroupSelection(numbers),
                DialpadQueryMapper(joinedNumbers, 4))
            Logger.info("CallHistoryModel", "getGroupCallLog count : " + callLogs.size)
            val mapped = Observable.fromIterable(callLogs).map(LambdaWrapper(25, GroupLogMapper(19)))
            return mapped.doOnNext(LogConsumer(5))
        }
}

// BackgroundTask kind 26 (constructed only by the calllog10 adapter, which is out of
// the start's reach), the lookup-model half of kind 6 (PopupDisplayRule, its one constructor, always
// passes a preference model) and kind 5's original flag test: moved unchanged.
internal class BackgroundTaskMovedParts(val switchId: Int,
                                        val firstArg: Any?,
                                        val secondArg: Any?) {
    /**
     * Kind 26 returns a caller-id lookup, kind 6 the result of findByNumber with false as its
     * second argument, and any other kind returns null.
     */
    fun run(): Any? {
        return when (switchId) {
            26 -> {
                phoneNumberInfo
            }
            6 -> {
                if (false) {
                } else {
                    val lookupModel = firstArg as ContactLookupModel
                    val number = secondArg as String
                    lookupModel.dataSource.findByNumber(number, false)
                }
            }
            else -> null
        }
    }
    fun kind5Flag(parsedNumber: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber): Boolean {
                                if (false) {
                                } else if ((FeatureConfig.settings as FeatureSettings).formatNanpNumbers && parsedNumber.countryCode == 1) {
                                }
        return false
    }
    /**
     * The caller-id model is looked up with the contact's phone number and the country ISO of its
     * caller info.
     */
    private val phoneNumberInfo: Any
        get() {
            val componentHolder = firstArg as DialerComponentHolder
            val contactInfo = secondArg as ContactInfo
            return componentHolder.components.callerIdProvider.getCallerIdModel().lookup(
                contactInfo.getPhoneNumber(),
                contactInfo.callerInfo.countryIso)
        }
}

// BackgroundTask kind 11 (the profile backup restore): its one constructing call is in
// app.actions.ProfileOperationFunction's backup branch, a kind nothing constructs (DispatchRunnable
// builds only kind 0); moved unchanged.
internal class BackgroundTaskRestoreKind(val switchId: Int,
                                         val firstArg: Any?,
                                         val secondArg: Any?) {
    /**
     * Restores a backed-up profile and returns a SingleSubject that has already finished when
     * run() returns. It fails when the backup data or the profile bundle is missing; otherwise it
     * succeeds with whether the account profile update reported true.
     */
    fun run(): Any? {
        return when (switchId) {
            11 -> {
                val backupData = firstArg as BackupProfileData?
                val backupModel = secondArg as ProfileBackupModel
                Logger.info("ProfileModel-Backup", "restoreBackupProfileData")
                val subject = SingleSubject.create<Any>()
                // A null backup, or one without data, fails the subject with
                // IllegalArgumentException.
                if (backupData != null && backupData.isExistBackupData) {
                    val profileModel = backupModel.profileSource as ProfileModel
                    val bundle = profileModel.getSAProfileBundle()
                    if (bundle == null) {
                        Logger.warn("ProfileModel-Backup", "restoreBackupProfileData profileBundle is null")
                        subject.onError(NullPointerException())
                    } else {
                        // Every backup item is restored into one new raw contact, and that
                        // one-item list is written into the profile bundle.
                        val rawContactList = RawContactList()
                        val rawContact = RawContact2(null)
                        backupData.dataItems.forEach(BackupItemRestorer(bundle, backupModel, rawContact))
                        rawContactList.add(rawContact)
                        (backupModel.rawContactWriter as ProfileRawContactWriter).writeToBundle(rawContactList, bundle)
                        val currentPhoto = profileModel.getPhoto()
                        // The backed-up photo is added only when it is valid and the profile has
                        // no photo (null or zero length), so an existing photo is kept. It goes
                        // into the bundle's singleData values as contact_photo_blob, in a new
                        // ContentValues when the bundle has no singleData.
                        if (ProfileBackupModel.isValidPhoto(backupData.photo) && (currentPhoto == null || currentPhoto.size == 0)) {
                            var values: ContentValues? = ContentValues()
                            if (bundle.containsKey("singleData")) {
                                values = bundle.getParcelable("singleData")
                            }
                            values!!.put("contact_photo_blob", backupData.photo)
                            bundle.putParcelable("singleData", values)
                            val photo = backupData.photo!!
                            LogHelper.logCount("restoreBackupProfileData update photo length : ", photo.size,
                                "ProfileModel-Backup")
                        }
                        AsyncAction(2, ProfileSyncTask(false, backupModel)).subscribe()
                        var updated = false
                        // Without hasElsaNor, updated stays false and the subject still succeeds,
                        // with false.
                        if (profileModel.hasElsaNor()) {
                            val accountSource = profileModel.saDataSource
                            Logger.info("ProfileModel-SA", "updateSAProfile")
                            updated = (accountSource.d as AccountProfileUpdater).updateProfile(bundle)
                        } else {
                            Logger.warn("ProfileModel", "updateSAProfile is not available")
                        }
                        subject.onSuccess(updated)
                    }
                } else {
                    subject.onError(IllegalArgumentException("backupProfileData is null or empty!"))
                }
                subject
            }
            else -> null
        }
    }
}
