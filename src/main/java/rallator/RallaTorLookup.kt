package rallator

import app.braravio.WhoWhoRallaTorSource
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * Mode 0 queries the fallback provider with fixed flags, and other modes use its getRallaTorData.
 * When WhoWho is enabled, both modes ask WhoWho instead.
 */
class RallaTorLookup(val model: RallaTorModel, val mode: Int) : (String) -> RallaTorData? {
    override fun invoke(input: String): RallaTorData? {
        val data =
            when (mode) {
                0 -> {
                    if (model.isWhoWhoEnabled()) {
                        (model.whoWhoSource as WhoWhoRallaTorSource).getRallaTorData(input)
                    } else {
                        model.fallbackSource.queryRallaTorInfo(input, "false", "false", "false", "true")
                    }
                }
                else -> {
                    if (model.isWhoWhoEnabled()) {
                        (model.whoWhoSource as WhoWhoRallaTorSource).getRallaTorData(input)
                    } else {
                        model.fallbackSource.queryRallaTorInfo(input)
                    }
                }
            }
        return data
    }
}
