/*
 * Produces a value on each call: kind 0 builds a new p_2 from p_2.b, and any other kind returns
 * z.c.
 */
package compose.ui

import g2.z
import app.ui3.p_2

class FactoryLambda(
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> p_2(p_2.b)
            else -> z.c
        }

    companion object {
        @JvmField
        val Default = FactoryLambda(0)

        @JvmField
        val Alternate = FactoryLambda(1)
    }
}
