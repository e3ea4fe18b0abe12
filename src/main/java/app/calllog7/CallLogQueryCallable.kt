package app.calllog7

import calllog4.CallLogsCommonModel
import android.os.CancellationSignal
import app.calllog.CallLogsBundle
import io.reactivex.rxjava3.functions.Consumer
import app.Logger2
import app.cursor.CallLogCursorSource
import app.device2.DeviceCapabilityModel
import app.settings.SettingModel as SettingModelImpl
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Callable

/**
 * Mode 0 streams the matching call logs as a [Flowable];
 * mode 1 collects at most [limit] items into a list.
 */
class CallLogQueryCallable : Callable<Any> {
    val mode: Int
    val model: CallLogGroupModel
    val query: String
    val limit: Int
    val cancellationSignal: CancellationSignal

    /**
     * Mode 0 passes no row cap, so every matching call log is streamed.
     */
    constructor(model: CallLogGroupModel, query: String, cancellationSignal: CancellationSignal) {
        mode = 0
        this.model = model
        this.query = query
        limit = Int.MAX_VALUE
        this.cancellationSignal = cancellationSignal
    }

    /**
     * Mode 1 does not pass limit to the query; it is applied afterwards with take.
     */
    constructor(model: CallLogGroupModel, query: String, cancellationSignal: CancellationSignal, limit: Int) {
        mode = 1
        this.model = model
        this.query = query
        this.cancellationSignal = cancellationSignal
        this.limit = limit
    }

    override fun call(): Any {
        val model = this.model
        return when (mode) {
            0 -> {
                val tag = model.tag
                Logger2.info(tag, "scg query : " + query + " " + limit)
                // Message logs need both the phone account store enabled and the setting on; mode
                // 1 reads the suggestion variant of the setting instead.
                val showMessageLogs = model.phoneAccountStore.isEnabled() &&
                    (model.contactsRepository as SettingModelImpl).isShowMessageLogs()
                val rallaTorEnabled = model.rallaTorStore.isRallaTorEnabled()
                val notGoogleFiSim = !model.groupCache.isGoogleFiSim()
                // The first flag is true here and false in mode 1; it is the only bundle field
                // that differs between the modes.
                val bundle = CallLogsBundle(true, showMessageLogs, rallaTorEnabled, notGoogleFiSim, null)
                val welnetixAvailable = (model.voicemailStore as DeviceCapabilityModel).isWelnetixAvailable()
                val dataCursor = model.logLoader.searchCallLogs(query, limit, cancellationSignal, bundle, welnetixAvailable)
                if (dataCursor != null) {
                    val cursor = dataCursor.cursor
                    // A non-empty cursor is handed to the Flowable, and doFinally closes it once
                    // the stream completes, fails or is cancelled.
                    if (cursor.count != 0) {
                        Logger2.info(model.tag, "scg cursor: " + dataCursor + " size: " + cursor.count)
                        return Flowable.create(CallLogCursorSource(dataCursor, model, true), BackpressureStrategy.BUFFER)
                            .doOnError(CallLogErrorLogger(model, 2))
                            .doFinally(CursorCloseRunnable(model, dataCursor, 0))
                    }
                }
                // Reached for a null or empty cursor, which is closed here because no Flowable
                // will own it.
                dataCursor?.close()
                Flowable.empty<Any>()
            }
            else -> {
                val showMessageLogs = model.phoneAccountStore.isEnabled() &&
                    (model.contactsRepository as SettingModelImpl).isShowMessageLogsInSuggestion()
                val rallaTorEnabled = model.rallaTorStore.isRallaTorEnabled()
                val notGoogleFiSim = !model.groupCache.isGoogleFiSim()
                val bundle = CallLogsBundle(false, showMessageLogs, rallaTorEnabled, notGoogleFiSim, null)
                val list = ArrayList<Any?>()
                val welnetixAvailable = (model.voicemailStore as DeviceCapabilityModel).isWelnetixAvailable()
                // Fetches every match; take then trims the result, e.g. limit 5 with 40 matches
                // yields 5 items and cancels the source.
                val dataCursor = model.logLoader.searchCallLogs(query, Int.MAX_VALUE, cancellationSignal, bundle, welnetixAvailable)
                // use closes the cursor after blockingForEach returns or throws, and does nothing
                // for a null cursor.
                dataCursor.use {
                    if (dataCursor != null && dataCursor.cursor.count > 0) {
                        // blockingForEach runs on the calling thread, so call returns only after
                        // all taken items are in the list.
                        Flowable.create(CallLogCursorSource(dataCursor, model, true), BackpressureStrategy.BUFFER)
                            .take(limit.toLong())
                            .blockingForEach(CallLogItemCollector(model, 9, list))
                    }
                }
                // Empty when nothing matched.
                list
            }
        }
    }
}

/**
 * The call log search by text (both modes): the provider's AI search when asked for and its index
 * is ready, else the plain call log search; a limit of 0 or less adds none
 * (FenvoTiaSource.searchCallLogsWithAi, the same five values in the same order).
 */
private fun app.calllog.FenvoTiaSource.searchCallLogs(
    query: String,
    limit: Int,
    cancellationSignal: CancellationSignal,
    bundle: CallLogsBundle,
    aiSearch: Boolean
): com.samsung.android.dialtacts.model.data.DataCursor? = searchCallLogsWithAi(query, limit, cancellationSignal, bundle, aiSearch)

/**
 * Mode 1's collector: each call log the cursor source emits (after take(limit)) is appended to the
 * result list in order. The model and kind (9) are the compiled form's; only the list is written.
 */
private class CallLogItemCollector(
    @Suppress("unused") private val model: CallLogGroupModel,
    @Suppress("unused") private val kind: Int,
    private val list: ArrayList<Any?>
) : Consumer<Any> {
    override fun accept(item: Any) {
        list.add(item)
    }
}

/*
 * The three checks the query bundle is built from, under the names this file calls them:
 * - message logs need the phone account store "enabled": Samsung Messages is the default SMS app
 *   (PackageModel.isDefaultSmsApp), the messages the call log shows being that app's;
 * - the suggestion variant of the message-log setting has no key of its own in the setting model, so
 *   it reads the same "show_message_logs" setting;
 * - RallaTor (the whowho caller-id service) is on when the model set's RallaTor model says so
 *   (RallaTorDataSource.isRallaTorEnabled); the dialer preference model holds no such flag.
 */
private fun model2.PackageModel.isEnabled(): Boolean = isDefaultSmsApp()

private fun SettingModelImpl.isShowMessageLogsInSuggestion(): Boolean = isShowMessageLogs()

@Suppress("UnusedReceiverParameter")
private fun app.dialer.data.DialerPreferenceModel.isRallaTorEnabled(): Boolean =
    app.phone.AppServices.shared.getRallaTorModel().isRallaTorEnabled()
