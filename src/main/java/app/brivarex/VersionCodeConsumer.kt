/*
 * Caches a fetched store version code in updatePrefs under the key chosen by kind (0 dialer, 1
 * in-call, 2 telephony UI, 3 call assistant, any other SIM transfer), the same keys BadgeCallable
 * kind 0 reads back.
 */
package app.brivarex

import app.settings.SettingModel as SettingModelImpl
import java.util.function.Consumer

class VersionCodeConsumer(val owner: BrivaRexModel, val kind: Int) : Consumer<Int> {
    override fun accept(versionCode: Int) {
        when (kind) {
            0 -> {
                owner.updatePrefs.putInt(versionCode, "market_version_code_for_dialer")
            }
            1 -> {
                owner.updatePrefs.putInt(versionCode, "market_version_code_for_incall")
            }
            // Kind 2 also writes the code to the settings store as telephonyui_stub_version.
            2 -> {
                owner.updatePrefs.putInt(versionCode, "market_version_code_for_teleponyui")
                (owner.settingModel as SettingModelImpl).store.putInt(versionCode, "telephonyui_stub_version")
            }
            3 -> {
                owner.updatePrefs.putInt(versionCode, "market_version_code_for_call_assistant")
            }
            else -> {
                owner.updatePrefs.putInt(versionCode, "market_version_code_for_sim_transfer")
            }
        }
    }

}
