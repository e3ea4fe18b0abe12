/*
 * For one index, pairs the src and dest deltas at that position and passes each mimetype key of
 * the dest delta to a DataConsumer built from both.
 */
package contacts.merge

import app.profile2.DataConsumer
import contacts.delta.ContactDeltaList
import java.util.function.IntConsumer

class PairMerger(val src: ContactDeltaList, val dest: ContactDeltaList, val outer: RawContactMerger) : IntConsumer {

    override fun accept(index: Int) {
        val delta = src[index]
        val deltaI = dest[index]
        val dataConsumer = DataConsumer(delta, deltaI, outer)
        deltaI.mimeTypeEntries.keys.forEach(dataConsumer)
    }
}
