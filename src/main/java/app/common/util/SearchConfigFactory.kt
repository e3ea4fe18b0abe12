package app.common.util

import android.content.Context
import app.dialer.search.ChineseSearchFilter
import app.dialer.search.DialpadSearchHelper
import app.dialpad.model.DialpadModel
import search.SearchConfig
import java.util.Locale

/**
 * The dialpad search's result config (its "contacts cache") for the operator style code
 * (DialerHelper.opStyleCode, as ActionHandlerFactory reads it): CHN 30-32 get the yellow page /
 * quantum helper (DialpadSearchHelper mode 0), KOR 20-23 the regex matcher (mode 1), other codes
 * on a Chinese locale the key-sequence filter, and every other code the plain config.
 */
fun DataUsageUtils.createForCode(variationType: Int, context: Context, dialpadModel: DialpadModel?): SearchConfig {
    return when (variationType) {
        30, 31, 32 -> DialpadSearchHelper(context, 0)
        20, 21, 22, 23 -> DialpadSearchHelper(context, 1)
        else -> {
            val locale = Locale.getDefault()
            // The filter reads zh-HK / zh-TW token lists from the model (tokenizeKeyword); without
            // one, those two locales get the plain config.
            val tokenModel = dialpadModel
            val country = locale.country.lowercase(locale)
            if ("zh" == locale.language && (tokenModel != null || (country != "hk" && country != "tw"))) {
                ChineseSearchFilter(context).also {
                    it.locale = locale
                    it.dialpadModel = tokenModel
                }
            } else {
                SearchConfig(context)
            }
        }
    }
}
