package app.braravio

import com.samsung.android.dialtacts.model.data.RallaTorData
import kotlin.jvm.internal.Lambda

class RallaTorLookup(
    val owner: RallaTorDataSource,
    val kind: Int,
) : Lambda<RallaTorData>(1), (String) -> RallaTorData {
    /**
     * Both kinds read rallaTorSettings when RallaTor is enabled. Otherwise kind 0 looks up by
     * number alone, and any other kind passes four extra flag strings.
     */
    override fun invoke(p1: String): RallaTorData =
        when (kind) {
            0 -> {
                if (owner.isRallaTorEnabled()) {
                    owner.rallaTorSettings.getRallaTorData(p1)
                } else {
                    owner.rallaTorProvider.lookupCallInfo(p1)
                }
            }
            else -> {
                if (owner.isRallaTorEnabled()) {
                    owner.rallaTorSettings.getRallaTorData(p1)
                } else {
                    owner.rallaTorProvider.lookupCallInfo(p1, "false", "false", "false", "true")
                }
            }
        }
}
