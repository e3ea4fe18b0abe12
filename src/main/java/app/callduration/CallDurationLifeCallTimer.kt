/*
 * Shows lifetime call statistics. The constructor appends a header and a section for call times
 * (dialled, received, total) and another pair for call counts to the caller's list data, then
 * refreshes the adapter and binds a service. Replies sent to replyMessenger reach handler, which
 * calls applyResponse. That method decodes little-endian ints, writes formatted values into the
 * rows, refreshes and unbinds. The row objects are both held in these fields and stored in
 * mDataset, so setting a row's detail changes what the list shows after a refresh.
 */
package app.callduration

import android.content.Context
import android.content.Intent
import android.os.Messenger
import app.Logger2
import app.callhistory.CompositeAdapter
import androidx.appcompat.app.AppCompatActivity
import app.support.SupportUtils
import com.google.android.gms.common.api.internal.a_2
import com.samsung.android.dialer.R
import contactservice.ServiceConnectionHandler

class CallDurationLifeCallTimer {
    val adapter: CompositeAdapter
    val context: AppCompatActivity

    /**
     * Each row's detail starts empty until applyResponse fills it.
     */
    val dialledRow: CallDurationRow
    val receivedRow: CallDurationRow
    val totalTimeRow: CallDurationRow
    val timeSection: ListViewType

    val dialledCountRow: CallDurationRow
    val receivedCountRow: CallDurationRow
    val totalCountRow: CallDurationRow
    val countSection: ListViewType

    var serviceMessenger: Messenger? = null
    /**
     * Property initializers run before the constructor body, so handler and serviceConnection
     * exist before bindService is called. The handler keeps only a weak reference to this.
     */
    val handler = CallDurationHandler(this)
    /**
     * Messages sent through this Messenger are delivered to handler.
     */
    val replyMessenger = Messenger(handler)
    val serviceConnection = ServiceConnectionHandler(1, this)

    constructor(
        context: AppCompatActivity,
        mDataset: ArrayList<Any>,
        adapter: CompositeAdapter,
    ) {
        Logger2.logDebug("CallDurationLifeCallTime", "init class")
        this.context = context
        this.adapter = adapter

        val allCallsString = context.getString(R.string.life_timer_all_calls)
        // The order of additions to mDataset sets the display order: time header, time section,
        // count header, count section.
        mDataset.add(TextViewType(allCallsString))

        dialledRow = CallDurationRow(context.getString(R.string.mpcs_dialled))
        receivedRow = CallDurationRow(context.getString(R.string.mpcs_received))
        totalTimeRow = CallDurationRow(context.getString(R.string.duration_total_call_time))
        timeSection =
            ListViewType(
                SupportUtils.newArrayList(
                    dialledRow,
                    receivedRow,
                    totalTimeRow,
                ),
            )
        mDataset.add(timeSection)

        mDataset.add(TextViewType(context.getString(R.string.duration_total_call_count)))

        dialledCountRow = CallDurationRow(context.getString(R.string.mpcs_dialled))
        receivedCountRow = CallDurationRow(context.getString(R.string.mpcs_received))
        totalCountRow = CallDurationRow(context.getString(R.string.duration_total_call_count))
        countSection =
            ListViewType(
                SupportUtils.newArrayList(
                    dialledCountRow,
                    receivedCountRow,
                    totalCountRow,
                ),
            )
        mDataset.add(countSection)
        adapter.refresh()
        if (serviceMessenger != null) {
            Logger2.logMessage(
                "CallDurationLifeCallTime",
                "disConnectToRilService To Secphone service",
            )
            Logger2.logMessage("CallDurationLifeCallTime", "disConnected")
            context.unbindService(serviceConnection)
        }
        Logger2.logMessage("CallDurationLifeCallTime", "connect To Secphone service")
        // Targets the service by an explicit package and class name. BIND_AUTO_CREATE creates the
        // service if it is not already running.
        context.bindService(
            Intent().apply {
                setClassName("com.sec.phone", "com.sec.phone.SecPhoneService")
            },
            serviceConnection,
            Context.BIND_AUTO_CREATE,
        )
    }

    /**
     * Needs at least 28 bytes for the reads at offsets 0 to 24. A shorter array throws, and
     * CallDurationHandler catches and logs it.
     */
    fun applyResponse(response: ByteArray) {
        // Seven ints: counts (dialled total, dialled, received) and times (total, dialled, received)
        val values =
            intArrayOf(
                a_2.f(0, response),
                a_2.f(4, response),
                a_2.f(8, response),
                a_2.f(12, response),
                a_2.f(16, response),
                a_2.f(20, response),
                a_2.f(24, response),
            )

        // Time values go through formatDuration as seconds, while the counts below are shown as
        // plain decimal integers.
        totalTimeRow.detail = formatDuration(values[3].toLong())
        dialledRow.detail = formatDuration(values[4].toLong())
        receivedRow.detail = formatDuration(values[5].toLong())
        // refresh is called only after all three time rows have new details.
        adapter.refresh()

        totalCountRow.detail = values[0].toString()
        dialledCountRow.detail = values[1].toString()
        receivedCountRow.detail = values[2].toString()
        adapter.refresh()

        Logger2.logMessage(
            "CallDurationLifeCallTime",
            "disConnectToRilService To Secphone service",
        )
        Logger2.logMessage("CallDurationLifeCallTime", "disConnected")
        // Ends the connection opened in the constructor. The rows keep their new values.
        context.unbindService(serviceConnection)
    }

    companion object {
        /**
         * Splits the value into hours, minutes and seconds, each padded to two digits. For
         * example, 3725 gives hour 1 with 125 left, then minute 2 with 5 left, so the result is
         * "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
         */
        fun formatDuration(sec: Long): String {
            var s = sec
            var hour: Long = 0
            var min: Long = 0

            if (s >= 3600) {
                hour = s / 3600
                s -= hour * 3600
            }
            if (s >= 60) {
                min = s / 60
                s -= min * 60
            }

            val sb = StringBuilder()

            if (hour < 10) sb.append('0')
            sb.append(hour)
            sb.append(':')
            if (min < 10) sb.append('0')
            sb.append(min)
            sb.append(':')
            if (s < 10) sb.append('0')
            sb.append(s)

            return sb.toString()
        }
    }
}

/** The duration list shows the rows just added (kind 4 reads mDataset on every bind). */
private fun CompositeAdapter.refresh() = notifyDataSetChanged()

/**
 * One int of the modem's lifetime-call reply: the four bytes at [offset], least significant first
 * (the modem's byte order). The byte order is not shown by any code in the tree.
 */
private fun a_2.f(offset: Int, bytes: ByteArray): Int =
    (bytes[offset].toInt() and 0xff) or
        ((bytes[offset + 1].toInt() and 0xff) shl 8) or
        ((bytes[offset + 2].toInt() and 0xff) shl 16) or
        ((bytes[offset + 3].toInt() and 0xff) shl 24)
