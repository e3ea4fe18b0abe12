/*
 * Receives bind and unbind events for a bound service and stores the service handle in the owner
 * that kind selects, clearing it again on disconnect. For kind 0 it stores the raw binder on the
 * data source's holder, guarded by the MoveContactsDataSource class lock shared with the result
 * receiver. For kind 1 it wraps the binder in a Messenger and at once sends a fixed four-byte
 * request. For other kinds it wraps the binder and asks the parser data source to request its
 * data.
 */
package contactservice

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import app.Logger2
import app.callduration.CallDurationLifeCallTimer
import app.dialer.controller.ForwardingDelegate
import app.service2.ServiceBinder
import app.loader2.ScParserDataSource
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * One ServiceConnection for three owners chosen by kind: 0 a MoveContactsDataSource, 1 a
 * CallDurationLifeCallTimer, and anything else a ScParserDataSource. The target must match the kind
 * or the casts throw.
 */
class ServiceConnectionHandler(
    val kind: Int,
    val target: Any,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (kind) {
            0 -> {
                synchronized(MoveContactsDataSource::class.java) {
                    // With no live bindings and an empty counter, the connection is ignored and
                    // the holder keeps its previous value.
                    if ((target as MoveContactsDataSource).liveBindings.size() == 0 && MoveContactsDataSource.sCounter.size() == 0) {
                        return
                    }
                }
                Logger2.debug("MoveContactsDataSource", "connected to service:${name.shortClassName}")
                val holder = (target as MoveContactsDataSource).serviceHolder
                // The binder is written here before it is read back below; a disconnect later sets
                // this field to null.
                holder.target = service
                // The receiver is created but not passed on
                MoveContactsResultReceiver(
                    Handler(Looper.getMainLooper()),
                    ForwardingDelegate(8, target),
                )
                val binder = holder.target as IBinder?
                if (binder != null) {
                    binder as ServiceBinder
                } else {
                    Logger2.error("MoveContactsServiceModelWrapper", "no callback is registered")
                }
                synchronized(MoveContactsDataSource::class.java) {
                    val dataSource = target
                    val bindings = dataSource.liveBindings
                    if (bindings.size() > 0) {
                        bindings.keyAt(0)
                        if (bindings.valueAt(0) == null) {
                            throw NullPointerException("MoveContactsRequest")
                        }
                        throw ClassCastException()
                    }
                    bindings.clear()
                }
            }
            1 -> {
                Logger2.debug("CallDurationLifeCallTime", "onServiceConnected()")
                val timer = target as CallDurationLifeCallTimer
                // The send below reads the Messenger back from this field and skips sending when
                // the field is null.
                timer.serviceMessenger = Messenger(service)
                val byteArrayOutputStream = ByteArrayOutputStream()
                val dataOutputStream = DataOutputStream(byteArrayOutputStream)
                try {
                    // The request is a byte, a byte and a big-endian short, four bytes in all: 0B
                    // 0A 00 04.
                    dataOutputStream.writeByte(11)
                    dataOutputStream.writeByte(10)
                    dataOutputStream.writeShort(4)
                    dataOutputStream.close()
                    byteArrayOutputStream.close()
                } catch (e: IOException) {
                    Logger2.debug("CallDurationLifeCallTime", "getOemData(int, int).. exception occurred during operation 10 $e")
                    return
                }
                Logger2.debug("CallDurationLifeCallTime", " getOemData with 10")
                val byteArray = byteArrayOutputStream.toByteArray()
                // The Message carries what = 10, with the bytes stored under the key request.
                val msg = timer.handler.obtainMessage(10)
                val bundle = msg.data
                bundle.putByteArray("request", byteArray)
                msg.data = bundle
                // replyTo routes the service's answer to the timer's reply Messenger.
                msg.replyTo = timer.replyMessenger
                try {
                    val messenger = timer.serviceMessenger
                    if (messenger != null) {
                        messenger.send(msg)
                        return
                    }
                    Logger2.debug("CallDurationLifeCallTime", "mServiceMessenger is null. Do nothing.")
                    return
                } catch (e: android.os.RemoteException) {
                    Logger2.debug("CallDurationLifeCallTime", "RemoteException: $e")
                    return
                }
            }
            else -> {
                val manager = target as ScParserDataSource
                // The Messenger is stored before requestData runs.
                manager.service = Messenger(service)
                manager.requestData()
            }
        }
    }
    /**
     * Each kind clears only the handle it set on connect; the owner's other fields stay as they
     * are.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        when (kind) {
            0 -> {
                Logger2.debug("MoveContactsDataSource", "disconnected from service:${name.shortClassName}")
                (target as MoveContactsDataSource).serviceHolder.target = null
            }
            1 -> {
                Logger2.debug("CallDurationLifeCallTime", "onServiceDisconnected()")
                (target as CallDurationLifeCallTimer).serviceMessenger = null
            }
            else -> {
                Logger2.error("ScParserDataSource", "service is disconnected")
                (target as ScParserDataSource).service = null
            }
        }
    }
}
