package lambdas

import android.telephony.PhoneNumberUtils
import app.call.block.BlockNumberModel
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailScreenModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * R8 merged several per-item checks into this class; [kind] picks the check, [first] and [second]
 * are the values fixed at construction.
 * - kind 1: the contact detail's block check (first = the screen model, second = the shared
 *   "all blocked" flag): a number that is not on the block list clears the flag.
 */
class BlockCheckConsumer(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val uiModel = first as ContactDetailScreenModel
                val allMatched = second as AtomicBoolean
                val number = value as String
                val blockNumberModel: BlockNumberModel = uiModel.modelSet.stateStore
                if (!blockNumberModel.isNumberBlocked(number, PhoneNumberUtils.stripSeparators(number))) {
                    allMatched.set(false)
                }
            }
            else -> throw IllegalArgumentException("BlockCheckConsumer: kind $kind is not written")
        }
    }
}
