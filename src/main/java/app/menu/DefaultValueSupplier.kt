/*
 * Supplies the reserve-battery state as a Boolean lazy initializer.
 */
package app.menu

import app.common.ReserveBatteryUtil

object DefaultValueSupplier : () -> Boolean {
    override fun invoke(): Boolean = ReserveBatteryUtil.isReserveBatteryOn()
}
