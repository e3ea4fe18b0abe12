package actionfactory

import action.helper.IntentLauncher
import actions.ChmActionHelper
import actions.IntentHandler
import actions.VariantActionHelper
import actions.VvmActionHelper
import actions.XaaActionHelper
import android.content.Context
import app.dialer.ActionHelper
import app.phone.AppServices

/**
 * Builds the dialpad's action helper for the operator style code (DialerHelper.opStyleCode):
 * USA 10 open market (XAA), 11 VZW and 13 TMB (USA helper), 12 ATT and 14 SPR (their voicemail
 * apps), CHN 30/32 and 31 CHM; every other code gets the common helper. Intents the helper builds
 * are handed to [launcher].
 */
object ActionHandlerFactory {
    @JvmStatic
    fun create(variationType: Int, context: Context, modelSet: AppServices, launcher: IntentLauncher): ActionHelper {
        val handler = IntentHandler { intent -> launcher.launch(intent) }
        return when (variationType) {
            10 -> XaaActionHelper(context, handler, modelSet)
            11, 13 -> VariantActionHelper(1, modelSet, handler, context)
            12 -> VvmActionHelper(0, modelSet, handler, context)
            14 -> VvmActionHelper(1, modelSet, handler, context)
            30, 32 -> VariantActionHelper(0, modelSet, handler, context)
            31 -> ChmActionHelper(context, handler, modelSet)
            else -> ActionHelper(context, handler, modelSet)
        }
    }
}
