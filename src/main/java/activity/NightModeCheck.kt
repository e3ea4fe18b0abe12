/*
 * Returns true when the configuration's uiMode, masked with 48, equals 32.
 */
package activity

import android.content.res.Resources

object NightModeCheck : Function1<Resources, Boolean> {
    override fun invoke(p: Resources): Boolean {
        return (p.configuration.uiMode and 48) == 32
    }
}
