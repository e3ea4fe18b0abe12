package app.sim2

import com.samsung.android.dialtacts.util.CscFeatureUtil
import kotlin.jvm.internal.Lambda
import satellite.ntn.NtnModelFactory
import sysprops.SystemPropertyReader

/**
 * Function0 구현 class + kind-switch 로 두 lambda 를 하나의 class 로 합침.
 *
 * - kind 0: [isChinaOperator] — SystemPropertyReader 의 sales code 가 중국 operator 목록
 *            (`CHM/CHU/CHC/CHN/BNZ/CBK/TGY/STN/BRI`) 에 속하면 true.
 * - kind 1: [operatorStyle] — [CscFeatureUtil.isOpStyleCHN] 가 true 면 [NtnModelFactory.create]
 *            결과 반환, 아니면 null.
 */
class ChinaOperatorCheck(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function0<Any?> {
    companion object {
        val isChinaOperator = ChinaOperatorCheck(0, 0)
        val operatorStyle = ChinaOperatorCheck(0, 1)
    }

    /**
     * Kind 0 yields a Boolean, any other kind the NtnModelFactory.create() result or null, so
     * callers cast by which instance they hold.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Uppercased first, so "chm" matches; a null sales code gives false.
            val code = SystemPropertyReader.getSalesCode()?.uppercase()
            code == "CHM" || code == "CHU" || code == "CHC" ||
                code == "CHN" || code == "BNZ" || code == "CBK" ||
                code == "TGY" || code == "STN" || code == "BRI"
        }
        else -> if (CscFeatureUtil.isOpStyleCHN()) NtnModelFactory.create() else null
    }
}
