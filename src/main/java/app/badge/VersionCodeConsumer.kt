/*
 * Records a fetched market version code under a preference key chosen by kind, so a fetch callback
 * can store its result for one component. Kinds 0 to 3 each write a single dialer preference key.
 */
package app.badge

import app.settings.SettingModel
import java.util.function.Consumer

class VersionCodeConsumer(val owner: BrivaRexModel, val kind: Int) : Consumer<Int> {
    override fun accept(versionCode: Int) {
        when (kind) {
            0 -> owner.dialerPrefs.putInt(versionCode, "market_version_code_for_call_assistant")
            1 -> owner.dialerPrefs.putInt(versionCode, "market_version_code_for_sim_transfer")
            2 -> owner.dialerPrefs.putInt(versionCode, "market_version_code_for_dialer")
            3 -> owner.dialerPrefs.putInt(versionCode, "market_version_code_for_incall")
            else -> {
                // Any other kind, negative values included, writes the teleponyui key and also
                // writes telephonyui_stub_version in the stub's settings store.
                owner.dialerPrefs.putInt(versionCode, "market_version_code_for_teleponyui")
                (owner.telephonyStub as SettingModel).store.putInt(versionCode, "telephonyui_stub_version")
            }
        }
    }
}
