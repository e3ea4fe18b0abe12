/*
 * Decorates ProfileFactory(27) and casts the result, so it must implement SatelliteCheckerBase.
 */
package satellite.ntn

import app.callfilter.ProfileFactory
import decorator.Decorator

abstract class NtnModelFactory {
    companion object {
        @JvmStatic
        fun create(): SatelliteCheckerBase {
            return Decorator.decorate(ProfileFactory(27)) as SatelliteCheckerBase
        }
    }
}
