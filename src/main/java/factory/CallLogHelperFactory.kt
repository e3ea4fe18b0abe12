package factory

import android.content.Context
import app.calllog.variant.CallLogGroupBuilder
import app.calllog.variant.CallLogHelperBrazil
import app.calllog.variant.CallLogHelperTmb
import app.calllog.variant.CallLogHelperUsa
import app.calllog.variant.CallProtectCallLogHelper
import app.calllog.variant.FenmeVanCallLogHelper
import app.calllog.variant.SpecialCallLogHelper
import app.calllog.variant.YellowPageCallLogHelper
import app.phone.AppServices
import calllog3.CallLogHelper
import calllog3.WhoWhoCallLogFormatter

/**
 * Builds the call log's row helper for the operator style code (DialerHelper.opStyleCode, the
 * value CarrierIds returns), as actionfactory.ActionHandlerFactory does for the dialpad:
 * - USA: 13 TMB gets the T-Mobile helper (operator-assistant icons), 12 ATT the FenmeVan helper
 *   (it logs as CallLogHelperATT), 10/11/14 the USA helper (ECID).
 * - KOR: 22 KTT gets the call-protect helper ("*77", KT spam provider, +82 numbers); the other
 *   Korean codes get the Korean common rules (CallLogHelperBrazil variant 1, the base both Korean
 *   helpers build on).
 * - CHN 30-32: the Yellow Pages / QuickMemo helper (China spam tags).
 * - JPN 40-43: the AnswerMemo helper (SpecialCallLogHelper's variant 3 constructor).
 * - 63 Brazil: CallLogHelperBrazil variant 0.
 * - Every other code gets the common CallLogGroupBuilder.
 */
object CallLogHelperFactory {

    /** The list's helper (calllog3.CallLogContext); the flag is the voicemail-only list. */
    @JvmStatic
    fun create(opStyleCode: Int, modelSet: AppServices, context: Context, flag: Boolean): CallLogGroupBuilder =
        when (opStyleCode) {
            10, 11, 14 -> CallLogHelperUsa(context, modelSet, flag)
            12 -> FenmeVanCallLogHelper(context, modelSet, flag)
            13 -> CallLogHelperTmb(0, modelSet, context, flag)
            20, 21, 23 -> CallLogHelperBrazil(1, modelSet, context, flag)
            22 -> CallProtectCallLogHelper(context, modelSet, flag)
            30, 31, 32 -> YellowPageCallLogHelper(context, modelSet, flag)
            40, 41, 42, 43 -> SpecialCallLogHelper(context, modelSet, flag)
            63 -> CallLogHelperBrazil(0, modelSet, context, flag)
            else -> CallLogGroupBuilder(context, modelSet, flag)
        }

    /**
     * The calllog3.CallLogHelper used outside the list (search, widget, notifications): the
     * WhoWho formatter for 22 KTT (the "whowho" spam provider), the common helper otherwise.
     */
    @JvmStatic
    fun createFeatureHandler(opStyleCode: Int, context: Context, modelSet: AppServices, flag: Boolean): CallLogHelper =
        when (opStyleCode) {
            22 -> WhoWhoCallLogFormatter(context, modelSet, flag)
            else -> CallLogHelper(context, modelSet, flag)
        }
}
