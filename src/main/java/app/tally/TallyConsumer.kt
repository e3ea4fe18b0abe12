/*
 * Tallies each contact it is handed into a caller-owned IntArray, using the contact's category and
 * flag strings. Counts build up across calls, so the caller reads the array once iteration ends.
 */
package app.tally

import com.samsung.android.dialtacts.model.data.ContactInfo
import java.util.function.Consumer

// Mode 0 counts the three buckets independently; any other mode counts a single combined bucket per contact.
class TallyConsumer(
    @JvmField val mode: Int,
    @JvmField val counts: IntArray,
) : Consumer<Any?> {

    override fun accept(contactObj: Any?) {
        // A null or non-ContactInfo argument makes this cast throw.
        val c = contactObj as ContactInfo

        when (this.mode) {
            // Mode 0 uses indices 0 to 2. A category "2" contact can raise index 0 and also one of
            // index 1 or 2.
            0 -> {
                val categoryZeroOrTwo = "0" == c.category || "2" == c.category
                val arr = this.counts
                if (categoryZeroOrTwo) {
                    arr[0] += 1
                }

                var sum = 0
                val categoryOneOrTwo = "1" == c.category || "2" == c.category
                // Index 2 takes category "1" or "2" contacts whose flag is "1". Sum records this
                // so index 1 skips them.
                if (categoryOneOrTwo && "1" == c.flag) {
                    sum = 1
                    arr[2] += 1
                }

                val arr2 = this.counts
                if ("1" == c.category || "2" == c.category) {
                    val flagNotOne = "1" != c.flag
                    if (sum == 0 && flagNotOne) {
                        arr2[1] += 1
                    }
                }
            }
            else -> {
                // Slot starts at 1 for categories "0" and "2", and 0 otherwise. Examples: "2" with
                // flag "1" gives 5, so counts[4]; "1" with flag "0" gives 2, so counts[1]; "0"
                // gives 1, so counts[0].
                var slot = if ("0" == c.category || "2" == c.category) 1 else 0

                if (("1" == c.category || "2" == c.category) && "1" == c.flag) {
                    slot = if (slot != 0) 5 else 3
                } else {
                    if (("1" == c.category || "2" == c.category) && "1" != c.flag) {
                        slot = if (slot != 0) 4 else 2
                    }
                }

                // Slot 0 means no bucket applies, for example an unknown category. This mode needs
                // at least five entries.
                if (slot > 0) {
                    this.counts[slot - 1] += 1
                }
            }
        }
    }
}
