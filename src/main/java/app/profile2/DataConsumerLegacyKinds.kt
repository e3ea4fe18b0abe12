/*
 * Adds a data item to a raw contact delta (kind 0) or starts background work for a mapping result
 * (kind 2), according to the kind fixed at construction; accept picks the branch. Kind 0 reads
 * source as a Bundle and extra as a RawContactDelta, and fills gaps in the item's name and note
 * from the backed-up values under "singleData". Kind 2 hands source, target and extra, cast to a
 * controller, a Uri and a candidate list, to a WorkRunnable.
 */
package app.profile2

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.util.SparseIntArray
import app.Logger2
import app.contacts.prefs.PhoneNumberCharFilter
import app.contactlist.ContactListController
import app.mapping.MappingResult
import app.profile.ProfileBinder
import app.search3.SearchCandidate
import app.search3.T9SearchProvider
import app.work.WorkRunnable
import consumers.ListCopyConsumer
import contacts.delta.CallRecordHolder
import contacts.delta.RawContactDelta
import contacts.merge.RawContactMerger
import app.contact.data.DataItem as CallItemBase
import dataitem.PathPoint
import java.util.function.Consumer
import java.util.stream.IntStream


// Kinds 0 and 2 of DataConsumer (and kind 2's constructor) are constructed by nothing here; moved unchanged.
internal class DataConsumerLegacyKinds(
    val source: Any?, val target: Any?, val extra: Any?, val kind: Int
) {
    /**
     * This fixes kind 2 with a null target, so each WorkRunnable gets a null Uri and the candidate
     * list travels in extra.
     */
    constructor(controller: ContactListController, candidates: List<SearchCandidate>)
            : this(controller, null, candidates, 2)

    /**
     * A kind other than 0 or 2 does nothing. Fields of the wrong type for the kind fail at their
     * cast.
     */
    fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val dataItem = o as CallItemBase
                val rawContactDelta = extra as RawContactDelta

                if ("vnd.sec.cursor.item/profile_card" != dataItem.mimeType) {
                    val bundle = source as Bundle
                    // This is null when the bundle has no "singleData". The name and note merges
                    // below then add nothing, but the entry is still added.
                    val contentValues = bundle.getParcelable<ContentValues>("singleData")
                    val valuesDelta = CallRecordHolder()
                    // Only after values are set; before stays null.
                    valuesDelta.before = null
                    valuesDelta.after = dataItem.values
                    // Each new entry takes the current nextTempId, and nextTempId is then
                    // decremented, so successive entries get distinct ids: n, then n-1.
                    valuesDelta.after!!.put(valuesDelta.idColumn, CallRecordHolder.nextTempId)
                    --CallRecordHolder.nextTempId
                    // Structured and phonetic name parts are checked separately, so a name item
                    // may get one set of values, both sets or neither.
                    if (dataItem.mimeType == "vnd.android.cursor.item/name") {
                        val nameItem = dataItem as PathPoint
                        // Backed-up name parts are applied only when the item has no structured
                        // name and the backup has some.
                        if (!ProfileBinder.hasStructuredName(nameItem)) {
                            if (contentValues != null) {
                                if (ProfileBinder.hasStructuredNameValues(contentValues)) {
                                    // Backup keys map onto the StructuredName columns: prefix to
                                    // data4, given to data2, middle to data5, family to data3 and
                                    // suffix to data6.
                                    valuesDelta.putValue(
                                        "data4", contentValues.getAsString("profile_prefix_name")
                                    )
                                    valuesDelta.putValue(
                                        "data2", contentValues.getAsString("profile_given_name")
                                    )
                                    valuesDelta.putValue(
                                        "data5", contentValues.getAsString("profile_middle_name")
                                    )
                                    valuesDelta.putValue(
                                        "data3", contentValues.getAsString("profile_family_name")
                                    )
                                    valuesDelta.putValue(
                                        "data6", contentValues.getAsString("profile_suffix_name")
                                    )
                                }
                            }
                        }
                        // The phonetic parts go to data7 (given), data8 (middle) and data9
                        // (family), under the same two conditions as the structured name parts.
                        if (!ProfileBinder.hasPhoneticName(nameItem)) {
                            if (contentValues != null) {
                                if (ProfileBinder.hasPhoneticNameValues(contentValues)) {
                                    valuesDelta.putValue(
                                        "data7",
                                        contentValues.getAsString("profile_phonetic_given_name")
                                    )
                                    valuesDelta.putValue(
                                        "data8",
                                        contentValues.getAsString("profile_phonetic_middle_name")
                                    )
                                    valuesDelta.putValue(
                                        "data9",
                                        contentValues.getAsString("profile_phonetic_family_name")
                                    )
                                }
                            }
                        }
                    } else if (dataItem.mimeType == "vnd.android.cursor.item/note" && (contentValues?.getAsString("profile_note")) != null && PhoneNumberCharFilter.isValidNote(
                            contentValues.getAsString("profile_note")
                        )
                    ) {
                        // The backed-up note goes before the existing note, separated by a
                        // newline.
                        valuesDelta.putValue(
                            "data1", "${contentValues.getAsString("profile_note")}\n${
                                valuesDelta.getValue("data1")
                            }"
                        )
                    }
                    // Every item that is not a profile card ends up here, whatever its mime type
                    // and whether or not any backed-up value was merged.
                    rawContactDelta.addEntry(valuesDelta)
                } else {
                    // Profile card items are never copied into the delta; they are only logged.
                    val sb = StringBuilder("profile_card_id is : ")
                    sb.append(dataItem.profileCardId)
                    Logger2.info("ProfileModel-Backup", sb.toString())
                }
            }
            2 -> {
                // Each result goes to a new WorkRunnable along with the same controller, Uri and
                // candidate list.
                val result = o as MappingResult
                // Each mapping result gets its own new thread.
                Thread(
                    WorkRunnable(source as ContactListController, target as Uri?, extra as List<SearchCandidate>, result)
                ).start()
            }
        }
    }
}
