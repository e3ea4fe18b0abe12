/*
 * Copies contact data entries or builds a T9 search candidate, depending on kind. Kind 1 is wired
 * by the secondary constructor: it takes a mime type and copies entries of that type from the
 * source RawContactDelta, held in extra, into the destination, held in source. Any other kind
 * takes a word list and turns it into one SearchCandidate of keypad digits, with positions
 * pointing back into the input string in extra. It then adds that candidate to the list in target.
 */
package app.profile2

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.util.SparseIntArray
import app.Logger2
import app.contactlist.ContactListController
import app.profile.ProfileBinder
import app.search3.SearchCandidate
import app.search3.T9SearchProvider
import consumers.ListCopyConsumer
import contacts.delta.CallRecordHolder
import contacts.delta.RawContactDelta
import contacts.merge.RawContactMerger
import app.contact.data.DataItem
import java.util.function.Consumer
import java.util.stream.IntStream

class DataConsumer(
    val source: Any?, val target: Any?, val extra: Any?, val kind: Int
) : Consumer<Any?> {

    constructor(src: RawContactDelta, dest: RawContactDelta, merger: RawContactMerger)
            : this(dest, merger, src, 1)

    override fun accept(o: Any?) {
        when (kind) {
            // Kinds 0 (profile backup merge) and 2 (mapping worker, with its constructor) are built by nothing here:
            // DataConsumerLegacyKinds.kt.
            1 -> {
                val mimeType = o as String

                val src = extra as RawContactDelta
                val dest = source as RawContactDelta
                // A missing source list counts as empty, and a missing destination list throws at
                // the !!.
                val srcEntries = src.getEntries(mimeType, false) ?: ArrayList()
                val destEntries = dest.getEntries(mimeType, false)!!
                // On a length mismatch nothing is copied.
                if (destEntries.size != srcEntries.size) {
                    Logger2.error("IntegratedEditorModel", "Copy data kind error")
                } else {
                    IntStream.range(0, destEntries.size).forEach(ListCopyConsumer(destEntries, 2, srcEntries))
                }
            }
            else -> {
                val words = o as ArrayList<String>

                val candidate = SearchCandidate()
                val bufferKeys = StringBuilder()
                val bufferDisplay = StringBuilder()

                val inputString = extra as String
                // word index -> number of spaces in the input before that word
                val spaceIndexArray = SparseIntArray(inputString.length / 2)
                var spaceCount = 0
                for (index: Int in inputString.indices) {
                    // The key is the space's index minus the spaces seen before it, and the value
                    // is the running total including this space. In "a b c" the spaces at 1 and 3
                    // give keys 1 and 2 with values 1 and 2. In "a  b" both spaces land on key 1,
                    // and the second overwrites the value with 2.
                    if (Character.isSpaceChar(inputString[index])) spaceIndexArray.append(index - spaceCount, ++spaceCount)
                }
                var spacesBefore = 0
                for (wordIndex: Int in words.indices) {
                    // A word index with no entry keeps the previous total, so "a b c" split into
                    // a, b and c gives positions 0, 2 and 4.
                    spacesBefore = spaceIndexArray.get(wordIndex, spacesBefore)
                    for (charIndex: Int in 0 until words[wordIndex].length) candidate.textPositions.add(wordIndex + spacesBefore)
                    candidate.shortFormPositions.add(wordIndex + spacesBefore)
                    bufferKeys.append(T9SearchProvider.toKeypadDigits(words[wordIndex]))
                    // Reads the first character, so an empty word throws here.
                    bufferDisplay.append(T9SearchProvider.toKeypadDigits(words[wordIndex][0].toString()))
                }
                candidate.text = bufferKeys.toString()
                candidate.shortForm = bufferDisplay.toString()
                (target as MutableList<SearchCandidate>).add(candidate)
            }
        }
    }
}
