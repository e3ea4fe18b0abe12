/*
 * Helpers around caller-ID provider entries. They build the provider line as a Spanned whose <img
 * src=cp_image> tag CpImageGetter resolves by calling getCpLogo, which loads the logo from a file
 * path or over HTTP. They also insert a fixed logo span, assemble the spam-report intent sent to
 * the messaging package, and decide whether spam or verification details are shown. Those
 * decisions chain: isSpamServiceCall requires shouldShowStirShaken, which combines
 * hasRallaTorName, isBlockedCallType and the VerifyResult. Settings.Global and CscFeatureUtil
 * flags are read on every call, and the only stored value is the log tag.
 */
package app.place.review
import com.samsung.android.dialer.R

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.calldata.VerifyResult
import app.Logger2
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import logging.LogFormatter
import app.regex.StringUtils
import app.sim2.SimModel
import app.sim2.SimModel as SimModelImpl
import app.rallator.RallaTorUtil
import app.viewitem.CpLogoItem
import app.coroutine.CoroutineUtils
import com.samsung.android.dialtacts.model.data.RallaTorData as RallaTorEntry
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object RallaTorUtils {
    private val TAG = "RallaTorCpLogoUtil"

    @JvmStatic
    fun appendCpLogoSpan(spannableStringBuilder: SpannableStringBuilder, context: Context, isItem: Boolean) {
        val logoResId: Int
        if (isItem) {
            logoResId = R.drawable.logo_whowho_item
        } else {
            logoResId = R.drawable.logo_whowho
        }
        val logoSpan = CpImageSpan(context, logoResId)
        // Inserts a one-character placeholder at index 0 so the span covers exactly it; existing
        // text and spans shift right by one. Each call adds another placeholder.
        spannableStringBuilder.insert(0, "B")
        spannableStringBuilder.setSpan(logoSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }

    @JvmStatic
    fun getCpLogo(context: Context, imageUrl: String): Bitmap? {
        var connection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        try {
            // An empty URL returns null before any I/O is attempted.
            if (imageUrl.isEmpty()) {
                return null
            }
            // Anything not starting with "http" is treated as a local file path opened through the
            // content resolver. The prefix test also covers "https" URLs.
            if (!StringUtils.startsWith(imageUrl, "http")) {
                inputStream = context.contentResolver.openInputStream(Uri.fromFile(File(imageUrl)))
            } else {
                Logger2.d(TAG, "Connect HttpURLConnection")
                val newConnection = URL(imageUrl).openConnection() as HttpURLConnection
                // Both the connect and the read are limited to 3 seconds. The whole fetch blocks
                // the calling thread.
                newConnection.connectTimeout = 3000
                newConnection.readTimeout = 3000
                newConnection.doInput = true
                newConnection.connect()
                // Only released once the connection has been established
                connection = newConnection
                inputStream = newConnection.inputStream
            }
            // decodeStream returns null for data it cannot decode, and that null is passed back to
            // the caller.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            release(connection, inputStream)
            return bitmap
        } catch (e: IOException) {
            Logger2.e(TAG, "getCpLogo IOException : $e")
            e.printStackTrace()
            release(connection, inputStream)
            return null
        } catch (e: SecurityException) {
            Logger2.e(TAG, "SecurityException occurred : $e")
            e.printStackTrace()
            release(connection, inputStream)
            return null
        } catch (t: Throwable) {
            release(connection, inputStream)
            throw t
        }

    }

    /**
     * Disconnects before closing the stream. A close failure is logged and swallowed, so release
     * itself never throws an IOException.
     */
    private fun release(urlConnection: HttpURLConnection?, inputStream: InputStream?) {
        if (urlConnection != null) {
            Logger2.i(TAG, "Disconnect HttpURLConnection")
            urlConnection.disconnect()
        }
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (e: IOException) {
                Logger2.e(TAG, "inputStream close IOException : $e")
                e.printStackTrace()
            }

        }
    }

    @JvmStatic
    fun buildCpLogoSpannedWithFlag(context: Context, rallaTorData: RallaTorEntry, useFallback: Boolean): CpLogoItem {
        val rallaTorInfo = rallaTorData.info
        var cpImageUrl = rallaTorInfo?.contentProviderImageUrl
        if (cpImageUrl == null) {
            cpImageUrl = ""
        }
        val providerText = context.getString(R.string.smart_call_data_provider, " <img src=cp_image> ")
        return CpLogoItem(
            Html.fromHtml(providerText, Html.FROM_HTML_MODE_LEGACY, CpImageGetter(context, cpImageUrl, context.getResources().getDimensionPixelSize(if (CoroutineUtils.isTablet()) R.dimen.rallator_title_view_text_tablet_height else R.dimen.rallator_title_view_height), useFallback), null),
            rallaTorData.getProviderName(),
            Uri.parse(rallaTorInfo?.contentProviderUrl ?: "")
        )
    }

    @JvmStatic
    fun buildCpLogoSpanned(context: Context, rallaTorData: RallaTorEntry): CpLogoItem {
        val rallaTorInfo = rallaTorData.info
        var cpImageUrl = rallaTorInfo?.contentProviderImageUrl
        if (cpImageUrl == null) {
            cpImageUrl = ""
        }
        val providerText = context.getString(R.string.smart_call_data_provider, " <img src=cp_image> ")
        return CpLogoItem(
            Html.fromHtml(providerText, Html.FROM_HTML_MODE_LEGACY, CpImageGetter2(context, cpImageUrl, context.getResources().getDimensionPixelSize(if (CoroutineUtils.isTablet()) R.dimen.rallator_title_view_text_tablet_height else R.dimen.rallator_title_view_height)), null),
            rallaTorData.getProviderName(),
            Uri.parse(rallaTorInfo?.contentProviderUrl ?: "")
        )
    }

    @JvmStatic
    fun getKisaReportIntent(callId: Long, addr: String?, timestamp: String?, source: String?, type: Int, fileName: String?,
                            attachmentUri: Uri?, simSlot: Int, isDeleteCallHistory: Boolean, isChina: Boolean): Intent {
        // The attachment's presence selects the spelling of the type value and decides whether the
        // sender, file and result PendingIntent extras are added.
        val hasAttachment = attachmentUri != null
        Logger2.d("CallHistoryIntentUtil", "getKisaReportIntent hasFileUri: $hasAttachment")

        val kisaIntent = Intent("com.samsung.intent.action.KISA_SPAM_REPORT").apply {
            setPackage("com.samsung.android.messaging")
        }

        val extras = Bundle().apply {
            putString("recipient", addr)
            putString("receivingTimestamp", timestamp)

            // Types 500, 1050 and 1450 (the set isSpecialCallType checks) count as video. For
            // example, type 1050 with an attachment gives "VideoCall", and any other type without
            // one gives "voice_call".
            val callTypeStr = if (type != 500 && type != 1050 && type != 1450) {
                if (hasAttachment) "VoiceCall" else "voice_call"
            } else {
                if (hasAttachment) "VideoCall" else "vt_call"
            }

            putString("type", callTypeStr)
            putString("callLogUri", "content://logs/call/$callId")

            if (hasAttachment) {
                putString("sender", source)
                putString("filename", fileName)
                putString("attachmentUri", attachmentUri.toString())

                val resultIntent = Intent("com.samsung.intent.action.KISA_SPAM_RESULT").apply {
                    putExtra("EXTRA_DELETE_CALL_HISTORY", isDeleteCallHistory)
                }

                // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same
                // PendingIntent and overwrites its extras, so the latest isDeleteCallHistory value
                // wins. FLAG_IMMUTABLE supplies the mutability flag that newer Android releases
                // require.
                val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or
                                         PendingIntent.FLAG_IMMUTABLE
                val pendingIntent = PendingIntent.getBroadcast(
                    Logger2.getContext(), 0, resultIntent, pendingIntentFlags
                )

                putParcelable("pendingIntent", pendingIntent)
            }

            putInt("simSlot", simSlot)
            putString("manufacturer", if (isChina) "0000" else "VP")
        }

        // All fields travel as one Bundle under the single extra "request_spam_report".
        kisaIntent.putExtra("request_spam_report", extras)
        return kisaIntent
    }

    @JvmStatic
    fun mapCarrierCode(carrierCode: String): String = when (carrierCode) {
        "CHT" -> "CM"
        "CDR", "CHL", "COM", "CRC",
        "CTI", "CTP", "CTU", "ECO",
        "NEN", "PCT", "PET", "PGU",
        "TCE", "ZTA" -> "AMX"
        else -> carrierCode
    }

    @JvmStatic
    fun getSimCardIcon(simModel: SimModel?, simSlot: Int): Int {
        // SimModelImpl is an alias of SimModel, so the cast only enforces non-null: a null
        // simModel makes it throw.
        val icon = (simModel as SimModelImpl).getSimIconIdWithCmc(simSlot)
        LogFormatter.logIntPair("SimCardId: ", simSlot, ", SimCardIcon: ", icon, "CallHistoryIconUtils")
        // An icon id of -1 is reported as 0.
        return if (icon == -1) 0 else icon
    }

    @JvmStatic
    fun isChinaSettingEnabled(settingModel: SettingModel): Boolean {
        val isOpStyleChn = CscFeatureUtil.isOpStyleCHN()
        val isSpamCallEnabled = settingModel.isSpamCallEnabled()
        return isOpStyleChn && isSpamCallEnabled
    }

    @JvmStatic
    fun isSpamServiceCall(rallaTorData: RallaTorEntry, verifyResult: VerifyResult): Boolean {
        // When the Settings.Global value is 1, only a provider name containing the literal
        // (ignoring case) enables the service. Any other value, including -1 when unset, needs a
        // non-"KTT" variation and RallaTorUtil.isSpamCallEnabled().
        val isEnabled = if (Settings.Global.getInt(Logger2.getContext().getContentResolver(), "kt_spam_call_service_provider", -1) == 1) {
            StringUtils.containsIgnoreCase(rallaTorData.getProviderName(), "Hiya", true)
        } else {
            "KTT" != CscFeatureUtil.getOpStyleVariation() && RallaTorUtil.isSpamCallEnabled()
        }

        return isEnabled && shouldShowStirShaken(rallaTorData, verifyResult)
    }

    @JvmStatic
    fun isBlockedCallType(rallaTorData: RallaTorEntry): Boolean {
        val reputationLevel = rallaTorData.getSpamReputation()
        // Only reputation levels 2 and 3 count as blocked.
        return reputationLevel == 2 || reputationLevel == 3
    }

    @JvmStatic
    fun isReportPhishingSettingAvailable(): Boolean {
        val intent = Intent().apply {
            setPackage("com.samsung.android.messaging")
            action = "com.samsung.android.messaging.action.REPORT_PHISHING_SETTING_UI"
            putExtra("extra_report_phishing_setting_ui_collection_info", true)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // True when some activity resolves the intent; the intent is built only for this check and
        // never started.
        return intent.resolveActivity(Logger2.getContext().packageManager) != null
    }

    @JvmStatic
    fun hasRallaTorName(rallaTorData: RallaTorEntry): Boolean {
        // A non-empty caller name or spam category is enough.
        return rallaTorData.getCallerName().isNotEmpty() || rallaTorData.getSpamCategory().isNotEmpty()
    }

    @JvmStatic
    fun shouldShowStirShaken(rallaTorData: RallaTorEntry, verifyResult: VerifyResult): Boolean {
        val isStirShakenPassed = verifyResult == VerifyResult.PASSED
        val isStirShakenFailed = verifyResult == VerifyResult.FAILED
        val isBlocked = isBlockedCallType(rallaTorData)
        // Without a name this is always false. PASSED shows only unblocked entries, FAILED shows
        // only blocked ones, and any other result shows either. For example, PASSED with
        // reputation 2 gives false.
        return hasRallaTorName(rallaTorData) &&
               (isStirShakenPassed && !isBlocked ||
                isStirShakenFailed && isBlocked ||
                !isStirShakenPassed && !isStirShakenFailed)
    }

    @JvmStatic
    fun isSpecialCallType(callType: Int): Boolean {
        return callType == 500 ||
               callType == 1050 ||
               callType == 1450
    }

    @JvmStatic
    fun isWhoWhoCnapMatch(rallaTorData: RallaTorEntry, cnapName: String): Boolean {
        val isSpamCallEnable = Settings.Global.getInt(Logger2.getContext().getContentResolver(), "kt_spam_call_service_provider", -1)
        // A setting value of 0 skips the CSC check; any other value, including -1 when unset,
        // returns false unless isWhoWhoRallaTorCp(1) holds.
        if (isSpamCallEnable != 0) {
            val isWhoWhoRallaTorCpAvailable = CscFeatureUtil.isWhoWhoRallaTorCp(1)
            if (!isWhoWhoRallaTorCpAvailable) {
                return false
            }
        }
        // A match also needs an empty cnapName, a provider name containing the literal (ignoring
        // case), and a caller name or spam category.
        return cnapName.isEmpty() && StringUtils.containsIgnoreCase(rallaTorData.getProviderName(), "whowho", true) && hasRallaTorName(rallaTorData)
    }
}
