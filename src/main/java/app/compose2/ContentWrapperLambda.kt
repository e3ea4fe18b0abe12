/*
 * Invoking it hands the stored content to AppServices.Provide with the composer, passing the
 * stored flags ORed with 1 through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda
import app.phone.AppServices

class ContentWrapperLambda(
    val content: Function2<*, *, *>,
    val flags: Int
): Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, changed: Int) {
        AppServices.Provide(
            content as Function2<Composer, Int, Unit>,
            composer,
            updateChangedFlags(flags or 1)
        )
    }
}
