package model.service

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.function.BooleanSupplier

/**
 * A precondition of profile sharing that needs no model, picked by kind. It answers true when the
 * condition holds, that is when sharing must stay off. Kinds, as MobileServiceModel registers them:
 * 0 live demo, 1 Contact News test mode, 2 Knox mode, 3 sub user mode.
 */
class PreConditionCheck(
    val kind: Int
) : BooleanSupplier {
    override fun getAsBoolean(): Boolean {
        return when (kind) {
        0 -> CscFeatureUtil.isLiveDemo()

        // The tree holds no switch for the Contact News test mode, so it is never on here.
        1 -> false

        2 -> Logger2.isKnoxMode()

        else -> Logger2.isSubUserMode()
    }
    }
}
