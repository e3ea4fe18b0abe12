package app.calllog.variant

import app.calllog4.BaseCallLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * The operator icons of a call-log row, by carrier (kind 8: the Latin American AMX carriers,
 * 9: CHT, 10: NOS), as the calllog3 helper draws them for its LetterTileImageProvider kinds:
 * the VoLTE/ViLTE icon of a received, dialed or answered-elsewhere call, and the Wi-Fi call icon.
 */
class CarrierIconProvider(@JvmField val kind: Int) : IconProvider {

    override fun createIconSpec(callLog: BaseCallLog): TintedIcon {
        val answeredOrDialed = callLog.callType == 1 || callLog.callType == 2 || callLog.callType == 7
        return when (kind) {
            8 -> TintedIcon(
                if (answeredOrDialed) {
                    when (callLog.logType) {
                        1000 -> R.drawable.phone_logs_ic_amx_volte
                        1050 -> R.drawable.phone_logs_ic_amx_vilte
                        else -> -1
                    }
                } else {
                    -1
                },
                R.color.call_log_wifi_volte_icon_tint_color
            )
            9 -> if (callLog.logType == 1000 && answeredOrDialed) {
                TintedIcon(R.drawable.phone_logs_ic_chile_mv_volte, R.color.call_log_wifi_volte_icon_tint_color)
            } else {
                TintedIcon(-1, -1)
            }
            else -> TintedIcon(-1, -1)
        }
    }

    /** The Wi-Fi call icon; NOS has none (-1). */
    override fun getIconResId(): Int = when (kind) {
        8 -> R.drawable.phone_logs_ic_amx_wifi
        9 -> R.drawable.phone_logs_ic_chile_mv_wifi
        10 -> -1
        else -> R.drawable.phone_logs_ic_wifi
    }
}
