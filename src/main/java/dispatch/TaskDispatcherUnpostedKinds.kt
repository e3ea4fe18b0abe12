package dispatch

import app.dialer.presenter2.RecentSearchPresenter
import app.jallera.JalleRaFragment
import app.drasanor.BottomBarController
import bottombar.BottomBarFragment
import calllog4.CallLogGroup as CallLogType
import contactitem.ContactListItemHelper
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import countrysource.CountryIsoSource
import app.csc.CscCustomerPathReader
import csc.CscCustomerPathReaderImpl
import app.addtocontacts.dialog.AddTagDialogFragment
import app.calllog.picker.AppBarOffsetListener
import app.profilecard.preview.ItemMatcher
import app.action.MultiNumberItem
import app.dialer.provider2.PhoneNumberItemFactory
import selection.NumberSelectionState
import calllog.ui.SelectModeCallback
import app.telephony.TelephonyModel
import app.PhoneNumbers
import app.geo.HistorySource
import app.dialer.support2.MobileServiceModel
import mobileservice.MobileServiceTask
import app.rcs.RcsCapabilityDataSource
import rcsrepository.RcsCapabilityRepository
import app.inject.DefaultService
import com.samsung.android.dialtacts.model.data.ScpmAccount
import java.util.Base64
import android.content.ContentResolver
import logging.LogUtils as LogUtil

// The kinds of TaskDispatcher that nothing in this program constructs (2, 4, 5, 8, 10-13, 17, 19, 20, 24, 26; kind 19 is built only
// by app.flow.support.SwitchLambda, itself constructed by nothing), moved here unchanged; this file stays out of the build.
internal class TaskDispatcherUnpostedKinds(@JvmField val kind: Int, @JvmField val payload: Any?) {
    fun invoke(): Any? {
        return when (kind) {
            2 -> loadCountryIso(payload as CountryIsoProvider)
            4 -> arrayIterator(payload as Array<Any?>)
            5 -> iterator(payload as Iterable<*>)
            8 -> createBottomBarController(payload as BottomBarFragment)
            10 -> hasCustomerPath(payload as CscCustomerPathReader)
            11 -> getHelper(payload as t6.h_2)
            12 -> getDefaultAction(payload)
            13 -> containsSelectedNumber(payload as NumberSelectionState)
            17 -> createOffsetListener(payload as SelectModeCallback)
            19 -> sendNotifications(payload as y0.p_2)
            20 -> matchesKey(payload as ContactListItemHelper)
            24 -> tagDialogBinding(payload as AddTagDialogFragment)
            26 -> resources(payload as PhoneNumberItemFactory)
            else -> throw IllegalArgumentException()
        }
    }

    private fun loadCountryIso(provider: CountryIsoProvider): Any? {
        return (provider.countryIsoSource as CountryIsoSource).getCountryIso()
    }

    private fun arrayIterator(arr: Array<Any?>): Any? {
        return arr.iterator()
    }

    fun iterator(itr: Iterable<*>): Any? {
        return itr.iterator()
    }

    fun createBottomBarController(fragment: BottomBarFragment): Any? {
        val view = fragment.view
        val context = fragment.requireContext()
        return BottomBarController(context, view)
    }

    fun hasCustomerPath(reader: CscCustomerPathReader): Any? {
        // A null or empty customer path gives false.
        return !((reader as CscCustomerPathReaderImpl).customerPath.isNullOrEmpty())
    }

    fun getHelper(frameworkOpenHelper: t6.h_2): Any? {
        val helper = make(frameworkOpenHelper)
        // Write-ahead logging is applied after construction, from the configuration flag.
        helper.setWriteAheadLoggingEnabled(frameworkOpenHelper.q)
        return helper
    }

    fun getDefaultAction(payload: Any?): Any? {
        return payload
    }

    fun containsSelectedNumber(state: NumberSelectionState): Any? {
        val items = state.items as List<*>
        // With zero or one item this is always false, and the state's number is neither cast nor
        // normalized.
        return if (items.size <= 1) {
            false
        } else {
            // Both sides are normalized, so differently formatted copies of one number still
            // match.
            items.map {
                (it as MultiNumberItem).normalizedNumber
            }.contains(
                PhoneNumbers.normalize(
                    state.number as String
                )
            )
        }
    }

    fun createOffsetListener(callback: SelectModeCallback): Any? {
        return AppBarOffsetListener(4, callback)
    }

    fun sendNotifications(observer: y0.p_2): Any? {
        // Each pass takes the observer's lock. Flag c stops a nested call from sending while a
        // send is in progress. The loop repeats while observer.a() returns true.
        do {
            synchronized(observer.g) {
                if (!observer.c) {
                    observer.c = true
                    try {
                        val scopeMaps = observer.f
                        val content = scopeMaps.a
                        val size = scopeMaps.c
                        for (index in 0 until size) {
                            val scopeMap = content[index] as y0.o_2
                            val invalidated = scopeMap.g
                            val onChanged = scopeMap.a
                            val elements = invalidated.b
                            val metadata = invalidated.a
                            // The last metadata word is never scanned. With fewer than two words,
                            // nothing is scanned.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var slot = metadata[group]
                                    // Skips groups of eight slots that hold no element
                                    if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        // Gives 8 for groups before lastIndex and 7 for the group
                                        // at lastIndex. For lastIndex 5, group 3 gives (-2).inv()
                                        // ushr 31 = 0, so 8, while group 5 gives (0).inv() ushr 31
                                        // = 1, so 7.
                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (offset in 0 until count) {
                                            // A control byte below 0x80 marks a full slot
                                            if ((slot and 0xffL) < 128L) {
                                                // The element index is group * 8 + offset, so group
                                                // 2 at offset 3 reads element 19.
                                                onChanged.invoke(elements[(group shl 3) + offset])
                                            }
                                            // Moves the next slot's control byte into the low
                                            // eight bits.
                                            slot = slot shr 8
                                        }
                                        // Only the final group is short, so the scan ends there.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                            // Runs once per scope map after all of its elements are delivered,
                            // including when none were.
                            invalidated.b()
                        }
                    } finally {
                        // Reset in finally, so a throwing callback does not block later sends.
                        observer.c = false
                    }
                }
            }
        } while (observer.a())

        return Unit
    }

    fun matchesKey(item: ContactListItemHelper): Any? {
        return ItemMatcher.matches(
            (item.owner.model as TelephonyModel).getValues(),
            item.key
        )
    }

    fun tagDialogBinding(dialog: AddTagDialogFragment): Any? {
        return dialog.binding
    }

    fun resources(factory: PhoneNumberItemFactory): Any? {
        return factory.context.getResources()
    }


    private fun make(frameworkOpenHelper: t6.h_2): SQLiteOpenHelper {
        val name = frameworkOpenHelper.b
        val callback = l8.d_2(21, 0.toByte())
        // An unnamed database, or one whose flag d is off, gets the name passed through unchanged.
        // Otherwise the database file is placed under noBackupFilesDir by absolute path.
        if (name == null || !frameworkOpenHelper.d) {
            return t6.g_2(frameworkOpenHelper.a, name, callback, frameworkOpenHelper.c, frameworkOpenHelper.o)
        }
        return t6.g_2(frameworkOpenHelper.a, File(frameworkOpenHelper.a.noBackupFilesDir, name).absolutePath, callback, frameworkOpenHelper.c, frameworkOpenHelper.o)
    }
}

// Kinds 3, 7, 14 and 18 of TaskDispatcher: nothing constructs kind 14, kind 18 is built only by
// app.inject.DefaultService (constructed by nothing), and kinds 3 and 7 are built by SmartSuggestionsSource /
// CmcMessageRcsModel, whose lazies expect a Boolean, while these bodies read classes that exist nowhere
// (HistorySource, RcsCapabilityRepository); this file stays out of the build.
// TaskDispatcher answers kind 7 itself (the second-number state, as SwitchLambda kind 3 reads it).
internal class TaskDispatcherUnmatchedKinds(@JvmField val kind: Int, @JvmField val payload: Any?) {
    fun invoke(): Any? {
        return when (kind) {
            3 -> contentResolver(payload as HistorySource)
            7 -> getTokenErrorReason(payload as RcsCapabilityDataSource)
            14 -> executeTask(payload as MobileServiceModel)
            18 -> defaultScpmAccounts(payload as DefaultService)
            else -> throw IllegalArgumentException("no kind $kind")
        }
    }

    private fun contentResolver(source: HistorySource): Any? {
        return source.contentResolverFactory.invoke() as ContentResolver
    }

    fun getTokenErrorReason(rcsCapabilityDataSource: RcsCapabilityDataSource): Any? {
        return (rcsCapabilityDataSource.repository as RcsCapabilityRepository).getTokenErrorReason()
    }

    fun executeTask(model: MobileServiceModel): Any? {
        return model.execute(MobileServiceTask(model, 6))
    }

    fun defaultScpmAccounts(service: DefaultService): Any? {
        // Each pair holds Base64 text decoded as UTF-8; for example "YQ==" becomes "a". Malformed
        // input throws IllegalArgumentException, and the basic decoder also rejects line breaks.
        return (service.defaultAccounts.value as Array<Pair<*, *>>)
            .map {
                Pair(
                    String(Base64.getDecoder().decode(it.first as String), Charsets.UTF_8),
                    String(Base64.getDecoder().decode(it.second as String), Charsets.UTF_8)
                )
            }.map {
                ScpmAccount(it.first, it.second)
            }.also {
                LogUtil.log("get default scpm accounts : ", it.size.toString(), "ScpmModel")
            }
    }
}

// Kind 1 of TaskDispatcher: posted only as RecentSearchHandler's overscroll callback, which moved aside
// (RecentSearchPresenter.overScroll is set by nothing; q60 is obfuscated kotlin collections).
internal class TaskDispatcherOverScrollKind(@JvmField val kind: Int, @JvmField val payload: Any?) {
    fun invoke(): Any? {
        return when (kind) {
            1 -> recentSearchItems(payload as RecentSearchPresenter)
            else -> null
        }
    }

    private fun recentSearchItems(presenter: RecentSearchPresenter): Any? {
        return q60.o_2.B0(q60.o_2.o1(presenter.items as Collection<*>))
    }
}
