package app.mapping

import android.telephony.satellite.wrapper.SatelliteManagerWrapper
import android.telephony.satellite.wrapper.SatelliteSubscriberInfoWrapper
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanWithSimModel

// The kinds of CursorMapper that nothing in this program constructs (0, 1, 10, 11, 17; the constructed ones are 3, 4, 5,
// 7, 8 and 18), moved here unchanged; this file stays out of the build.
internal class CursorMapperUnconstructedKinds(val kind: Int) {
    fun apply(source: Any?): Any? =
        when (kind) {
            0-> (source as ParsedRow).value
            // The input string is ignored, and every call returns a new ParsedRow with value 0.
            1-> (source as String?).let{ ParsedRow().also { it.value = 0 } }
            10-> SatelliteManagerWrapper.a(source as SatelliteSubscriberInfoWrapper)
            11-> SatelliteManagerWrapper.b(source as SatelliteSubscriberInfoWrapper)
            17 -> (source as Int?).let{ set -> FenmeVanWithSimModel.d(set) }
            else -> throw IllegalArgumentException("no kind $kind")
        }
}
