/*
 * Listens for one broadcast action and, when it arrives, runs a parse task on the RxJava
 * computation scheduler instead of the receiver's thread. The companion's parseSettings turns a
 * Base64 string into an RcsSettings by decoding it, un-gzipping it, unmarshalling the bytes into a
 * Bundle, and reading the SETTING and CSC maps plus any remaining top-level string keys. In
 * onReceive, one LongRef is shared by the subscribe-time handler and the doFinally runner, so both
 * read and write the same long.
 */
package com.samsung.android.dialtacts.model.component.receiver.rcsmessage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsActionConsumer
import contacts.match.DefaultsProvider
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.HashMap
import java.util.zip.GZIPInputStream
import app.continuity.MessageSetting as RcsSettings
import app.dialer.dispatch.TaskRunner
import app.dispatch.Schedulers as AppSchedulers
import app.calllog.DispatchTask
import app.calllog.SwitchFunction
import app.Logger2
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.functions.Functions

class CmCMessageRcsSettingBroadcastReceiver : BroadcastReceiver() {
    @JvmField
    val lazySettings = lazy(DefaultsProvider(6))

    override fun onReceive(context: Context, intent: Intent) {
        Logger2.i("CmCMessageRcsSettingBroadcastReceiver", "onReceive $intent")
        // Any other action is logged and otherwise ignored.
        if ("com.samsung.android.mdecservice.CMC_MSG_SETTING_RECEIVED" == intent.action) {
            val settings = kotlin.jvm.internal.Ref.LongRef()
            val parseTask = DispatchTask(11, this, intent)
            // fromAction defers parseTask until subscription, so nothing runs on the broadcast
            // thread.
            val source = Completable.fromAction(parseTask)
            val settingsHandler = SwitchFunction(13, settings)
            val errorConsumer = ImsActionConsumer(20, settingsHandler)
            // doOnSubscribe fires errorConsumer before parseTask runs; doFinally runs its
            // TaskRunner after completion, error or disposal.
            val completable: Completable = source.doOnSubscribe(errorConsumer)
                .doFinally(TaskRunner(10, settings))
            // subscribe() has no callbacks, so an error from the chain goes to RxJavaPlugins'
            // global error handler.
            completable
                .subscribeOn(AppSchedulers.computation())
                .subscribe()
        }
    }

    companion object {
        @JvmField
        var sequence = 0

        @JvmStatic
        fun parseSettings(encoded: String): RcsSettings {
            val decoded = Base64.decode(encoded, Base64.DEFAULT)
            // The payload is a gzip-compressed, marshalled Bundle
            val rawBundle = ByteArrayInputStream(decoded).use { bytesInput ->
                ByteArrayOutputStream().use { bytesOutput ->
                    GZIPInputStream(bytesInput).use { gzipInput ->
                        BufferedInputStream(gzipInput).use { gunzipInput ->
                            val buffer = ByteArray(4192)
                            var readLen: Int
                            // The loop ends when read returns -1 at end of stream. Only readLen
                            // bytes are written, so stale bytes left in the buffer from earlier
                            // reads are never copied.
                            while (gunzipInput.read(buffer).also { readLen = it } > 0) {
                                bytesOutput.write(buffer, 0, readLen)
                            }
                            // Closing a ByteArrayOutputStream does nothing, so toByteArray still
                            // returns everything written.
                            bytesOutput.close()
                            bytesOutput.toByteArray()
                        }
                    }
                }
            }
            val parcel = Parcel.obtain()
            parcel.unmarshall(rawBundle, 0, rawBundle.size)
            // unmarshall leaves the read position at the end of the data, so it must be reset
            // before the Bundle is read.
            parcel.setDataPosition(0)
            val bundle = Bundle.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            val setting =
                (bundle.getSerializable("SETTING", HashMap::class.java) as Map<*, *>).map {
                    // Values become strings and nulls stay null. Keys are kept as they are.
                    it.key to it.value?.toString()
                }.toMap()
            val csc =
                (bundle.getSerializable("CSC", HashMap::class.java) as Map<*, *>).map {
                    it.key to it.value?.toString()
                }.toMap()
            // Every other top-level key is read with getString, which gives null for values that
            // are not strings.
            val etc = bundle.keySet().filter { !listOf("CSC", "SETTING").contains(it) }.map { it to bundle.getString(it) }.toMap()
            // The default is used only when the key is absent. For example, if the key is missing,
            // "20" is used and parsed to 20. A non-numeric string throws NumberFormatException.
            val mmsMaxRecipient = (setting.getOrDefault("pref_key_mms_max_recipient", "20") as String).toInt()
            val smsMaxRecipient = (setting.getOrDefault("pref_key_sms_max_recipient", "20") as String).toInt()
            // The default is the MMS value as text. If mms is "25" and this key is absent, the
            // result is 25.
            val rcsMaxAdhocGroupSize = (setting.getOrDefault("pref_key_rcs_max_adhoc_group_size", "$mmsMaxRecipient") as String).toInt()
            val csc_Message_MaxRecipientLengthAs = (csc.getOrDefault("CscFeature_Message_MaxRecipientLengthAs", "100") as String).toInt()
            // toBoolean is true only for "true" in any letter case; any other text gives false.
            val csc_Message_EnableAlias = (csc.getOrDefault("CscFeature_Message_EnableAlias", "false") as String).toBoolean()
            val csc_Message_ConfigDetailErrorPopupWhenSending =
                csc.getOrDefault("CscFeature_Message_ConfigDetailErrorPopupWhenSending", "") as String
            val csc_Message_MinRecipientLengthAs = (csc.getOrDefault("CscFeature_Message_MinRecipientLengthAs", "3") as String).toInt()
            val csc_Message_DisablePlusInputInAddressField =
                (csc.getOrDefault("CscFeature_Message_DisablePlusInputInAddressField", "false") as String).toBoolean()
            val csc_Message_DisableMMS = (csc.getOrDefault("CscFeature_Message_DisableMMS", "false") as String).toBoolean()
            val etc_PD_RCS_OWN_CAPA = (etc.getOrDefault("PD_RCS_OWN_CAPA", "false") as String).toBoolean()
            val etc_pd_enable_tmo_wave_2 = (etc.getOrDefault("pd_enable_tmo_wave_2", "false") as String).toBoolean()
            return RcsSettings().apply {
                maxRecipientLength = csc_Message_MaxRecipientLengthAs
                enableAlias = csc_Message_EnableAlias
                errorPopupConfig = csc_Message_ConfigDetailErrorPopupWhenSending
                minRecipientLength = csc_Message_MinRecipientLengthAs
                disablePlusInput = csc_Message_DisablePlusInputInAddressField
                // Stored inverted: DisableMMS "true" gives isMmsEnabled false.
                isMmsEnabled = !csc_Message_DisableMMS
                ownCapability = etc_PD_RCS_OWN_CAPA
                tmoWave2 = etc_pd_enable_tmo_wave_2
                this.mmsMaxRecipient = mmsMaxRecipient
                this.smsMaxRecipient = smsMaxRecipient
                this.rcsMaxAdhocGroupSize = rcsMaxAdhocGroupSize
            }
        }
    }
}
