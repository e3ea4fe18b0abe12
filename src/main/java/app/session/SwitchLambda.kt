/*
 * Runs one of three actions chosen by caseIndex, casting arg to the type that case needs. Any
 * other index throws IllegalArgumentException, and an arg of the wrong type throws
 * ClassCastException.
 */
package app.session

import app.rcs.RcsCapabilityDataSource
import com.samsung.android.dialtacts.model.component.receiver.rcsmessage.CmCMessageRcsSettingBroadcastReceiver
import android.view.View
import kotlin.jvm.internal.Lambda
import logging.LogHelper
import cmc.message.CmcMessageRcsModel

class SwitchLambda(
    val caseIndex: Int,
    val arg: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    override operator fun invoke(): Any? {

        return when (caseIndex) {

            3 -> {

                val model = arg as CmcMessageRcsModel

                (model.rcsCapabilityHolder as RcsCapabilityDataSource).isSecondNumberActive()

            }

            // Returns the dimension resource's size as a whole number of pixels, read from the
            // View's resources.
            15 -> (arg as View).resources.getDimensionPixelSize(2131167001)

            19 -> {

                (arg as String).hashCode().let {

                    // True when the string's hash differs from the receiver's stored sequence; the
                    // flag is logged and then returned.
                    it != CmCMessageRcsSettingBroadcastReceiver.sequence

                }.also {

                    LogHelper.logFlag("is different intent : ", "CmCMessageRcsSettingBroadcastReceiver", it)

                }

            }

            else -> throw IllegalArgumentException("no case $caseIndex")
        }

    }

}
