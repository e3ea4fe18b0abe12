/*
 * Supplies the initial value for each lazily built state holder in SimStateSnapshot. Each invoke
 * returns a new object: indexes 0 to 9 give AtomicBoolean(false), 10 gives AtomicInteger(0), and
 * 11 or any other index gives AtomicInteger(-1). The shared companion instances therefore carry no
 * state beyond their index and never hand out a shared holder.
 */
package app.contact2

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class StateFlagFactory(private val index: Int): Function0<Any> {
    companion object {
        @JvmField
        public val chnSatelliteModeFlag: StateFlagFactory = StateFlagFactory(index = 0)

        @JvmField
        public val cmcSupportiveFlag: StateFlagFactory = StateFlagFactory(index = 1)

        @JvmField
        public val manualSimSelectFlag: StateFlagFactory = StateFlagFactory(index = 2)

        @JvmField
        public val multiSimInsertedFlag: StateFlagFactory = StateFlagFactory(index = 3)

        @JvmField
        public val phoneFlag: StateFlagFactory = StateFlagFactory(index = 4)

        @JvmField
        public val sim1EnabledFlag: StateFlagFactory = StateFlagFactory(index = 5)

        @JvmField
        public val sim2EnabledFlag: StateFlagFactory = StateFlagFactory(index = 6)

        @JvmField
        public val smsCapableFlag: StateFlagFactory = StateFlagFactory(index = 7)

        @JvmField
        public val tabletFlag: StateFlagFactory = StateFlagFactory(index = 8)

        @JvmField
        public val voiceCapableFlag: StateFlagFactory = StateFlagFactory(index = 9)

        @JvmField
        public val preferredSmsSlotFlag: StateFlagFactory = StateFlagFactory(index = 10)

        @JvmField
        public val preferredVoiceSlotFlag: StateFlagFactory = StateFlagFactory(index = 11)
    }

    /**
     * Boolean flags must keep indexes 0 to 9; a boolean flag given index 10 or above would get an
     * AtomicInteger and fail the AtomicBoolean casts in SimStateSnapshot.
     */
    override fun invoke() = when (this.index) {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
            AtomicBoolean(false)
        }
        10 -> {
            AtomicInteger(0)
        }
        else -> {
            AtomicInteger(-1)
        }
    }
}
