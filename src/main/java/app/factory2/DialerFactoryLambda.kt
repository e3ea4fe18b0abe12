/*
 * Produces one of two values on each invoke, chosen by kind. Kind 0 gives a new ContextComponent
 * wrapping the app context, and any other kind gives a feature-check result. The two shared
 * instances live in the companion.
 */
package app.factory2

import feature.FeatureChecker
import app.Logger2
import app.entity.ContextComponent
import kotlin.jvm.internal.Lambda

class DialerFactoryLambda(
    number: Int,
    private val kind: Int,
) : Lambda<Any>(number), Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> createContextComponent()
            else -> {
                createFeatureCheck()
            }
        }

    /**
     * This returns a Boolean, true only when checkFeature returns 0.
     */
    private fun createFeatureCheck(): Any =
        FeatureChecker.checkFeature(Logger2.getAppContext(), "FEATURE_TEXT_GET_ENTITY_PHONE_NUMBER") == 0

    private fun createContextComponent(): Any {
        return ContextComponent(Logger2.getAppContext())
    }

    companion object {
        @JvmField
        val contextFactory = DialerFactoryLambda(0, 0)

        @JvmField
        val featureCheck = DialerFactoryLambda(0, 1)
    }
}
