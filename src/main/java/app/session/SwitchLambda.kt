package app.session

import app.rcs.RcsCapabilityDataSource
import com.samsung.android.dialtacts.model.component.receiver.rcsmessage.CmCMessageRcsSettingBroadcastReceiver
import com.samsung.android.dialtacts.model.data.ScpmAccount
import app.config.GoogleDeviceContactsSyncDataSource
import android.view.View as StateLayout
import java.util.Base64
import kotlin.jvm.internal.Lambda
import logging.LogHelper
import cmc.message.CmcMessageRcsModel
import app.service3.ServiceInitializer

/**
 * Each caseIndex selects one branch, and arg is cast to the type that branch expects, so a
 * mismatched arg throws ClassCastException.
 */
class SwitchLambda(
    val caseIndex: Int,
    val arg: Any?
) : Lambda<Any>(0), Function0<Any?> {

    override operator fun invoke(): Any? {

        return when (caseIndex) {

            3 -> {

                val model = arg as CmcMessageRcsModel

                (model.rcsCapabilityHolder as RcsCapabilityDataSource).isSecondNumberActive()

            }

            5 -> {

                // Both halves of each pair are Base64 text decoded as UTF-8 into an ScpmAccount.
                // Invalid Base64 makes decode throw IllegalArgumentException.
                val array = (arg as ServiceInitializer).lazyService.value as Array<Pair<*, *>>

                array.map {

                    Pair(
                        String(Base64.getDecoder().decode(it.first as String), Charsets.UTF_8),

                        String(Base64.getDecoder().decode(it.second as String), Charsets.UTF_8)
                    )

                }.map { ScpmAccount(it.first, it.second) }.also { LogHelper.logValue("get default scpm accounts : ", it.size.toString(), "ScpmModel") }

            }

            7 -> {

                val context = (arg as GoogleDeviceContactsSyncDataSource).context

                val backgroundDispatcher = c3.b_2.a

                val mainDispatcher = c3.e_2.c

                val api = s3.l_2.j

                // The background dispatcher is passed before the main one.
                s3.l_2(

                    context,

                    api,

                    backgroundDispatcher,

                    mainDispatcher

                )

            }

            15 -> (arg as StateLayout).resources.getDimensionPixelSize(2131167001)

            19 -> {

                (arg as String).hashCode().let {

                    // Equal hashes can come from different strings, so a match does not prove the
                    // strings are the same.
                    it != CmCMessageRcsSettingBroadcastReceiver.sequenceNumber

                }.also {

                    LogHelper.logFlag("is different intent : ", "CmCMessageRcsSettingBroadcastReceiver", it)

                }

            }

            else -> throw IllegalArgumentException("no case $caseIndex")
        }

    }

}
