/*
 * A Callable whose work depends on the constructor used. The ContactsDelegate form hands out the
 * next job id stored in a WorkDatabase preference and writes the following value back. The
 * ChnIndexDataLoader form scans one index section of the contact list and collects the first
 * offset of each distinct CJK leading character. The two int fields mean minimum and maximum id in
 * the first form, and section and offset in the second.
 */
package contactlist.presenter

import android.text.TextUtils
import androidx.work.impl.WorkDatabase
import app.background.ContactSymbols
import app.background.NameSegment
import profile.ContactsDelegate
import app.dialer.Preference2
import app.text.DebugLog
import java.util.concurrent.Callable

class IndexOrIdTask : Callable<Any?> {
    val `type`: Int
    val owner: Any
    val sectionOrMinId: Int
    val offsetOrMaxId: Int

    constructor(contactsDelegate: ContactsDelegate, maxId: Int) {
        `type` = 1
        owner = contactsDelegate
        // The minimum id is fixed at 0 for this form.
        sectionOrMinId = 0
        offsetOrMaxId = maxId
    }

    constructor(chnIndexDataLoader: ChnIndexDataLoader, section: Int, offset: Int) {
        `type` = 0
        owner = chnIndexDataLoader
        sectionOrMinId = section
        offsetOrMaxId = offset
    }

    /**
     * Id path: a missing preference reads as 0. The stored next value is id + 1, wrapping to 0 at
     * Int.MAX_VALUE. An id outside [min, max] is replaced by min, and min + 1 is stored. Example:
     * stored 11, max 10 writes 12, then 1, and returns 0.
     */
    override fun call(): Any? {
        if (`type` != 0) {
            val contactsDelegate = owner as ContactsDelegate
            val workDatabase = contactsDelegate.delegate as WorkDatabase
            val i: Int = sectionOrMinId
            val jobSchedulerId = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id")
            var id = jobSchedulerId?.toInt() ?: 0
            val j = if (id != Int.MAX_VALUE) id + 1 else 0
            workDatabase.preferenceDao().insertPreference(Preference2("next_job_scheduler_id", j.toLong()))
            if (i > id || id > offsetOrMaxId) {
                workDatabase.preferenceDao().insertPreference(Preference2("next_job_scheduler_id", (i + 1).toLong()))
                id = i
            }
            return id
        } else {
            val dataLoader = owner as ChnIndexDataLoader
            val i: Int = offsetOrMaxId
            DebugLog.appendAndLog(StringBuilder("ChnIndex-softChnIndex sectionIndex:"), i, "ContactListChnIndexDataLoaderHelper")
            val dataHelper = dataLoader.model
            val totalCnt = dataHelper.contactCount
            val indexAlphabet = ArrayList<NameSegment>()
            val hashMap = HashMap<Char, ArrayList<NameSegment>>()
            val index = sectionOrMinId
            // A negative section returns an empty map. The section's list is put in the map before
            // it is filled, so later additions show through the same reference.
            if (index >= 0) {
                val indexStr = dataLoader.titles[index]
                if (!TextUtils.isEmpty(indexStr)) {
                    val getIndexTitleStr = dataLoader.getIndexTitle(i)
                    val title = if (ContactSymbols.SPECIAL_CHARS[1].equals(getIndexTitleStr, true) || ContactSymbols.SPECIAL_CHARS[5].equals(getIndexTitleStr, true)) '\u2605' else indexStr.trim()[0]
                    hashMap.put(title, indexAlphabet)
                }
                val size = dataLoader.counts[index]
                val contain = HashSet<Char>()
                var j = 0
                // Stops at the section size or the end of the list. Example: offset 3, size 4,
                // with names led by 张, 李, 张 and A, gives 张 at 3 and 李 at 4.
                while (j < size && j + i < totalCnt) {
                    // Rows are read past extraCount leading rows, but the stored offset leaves
                    // extraCount out.
                    val baseContact = dataHelper.getBaseContact(j + i + dataHelper.extraCount)
                    if (baseContact != null && !TextUtils.isEmpty(baseContact.displayName)) {
                        val title = baseContact.displayName[0]
                        // Only CJK unified ideographs become index entries
                        if (!contain.contains(title) && title.toString().matches("[\u4e00-\u9fa5]".toRegex())) {
                            contain.add(title)
                            val nameSegment = NameSegment()
                            nameSegment.separator = title
                            nameSegment.offset = j + i
                            indexAlphabet.add(nameSegment)
                        }
                    }
                    j++
                }
            }
            return hashMap
        }
    }
}
