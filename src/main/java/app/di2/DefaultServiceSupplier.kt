/*
 * Supplies a new NtnModel from NtnModelFactory.create() on each invoke call.
 */
package app.di2

import kotlin.Function0
import satellite.ntn.SatelliteCheckerBase as NtnModel
import satellite.ntn.NtnModelFactory

object DefaultServiceSupplier : Function0<NtnModel> {
    override fun invoke(): NtnModel = NtnModelFactory.create()
}
