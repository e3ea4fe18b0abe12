/*
 * A Callable with two jobs chosen by type. Type 0, which ChnIndexDataLoader runs on the io
 * scheduler, builds a map from a section's index key to the positions where each new leading CJK
 * character first appears. Any other type reads and advances a stored job id counter in a
 * WorkDatabase, and the id it returns falls within index to offset. So index and offset hold the
 * section and start position in the first case, and the lower and upper bounds in the second.
 */
package app.contactlist2;

import android.text.TextUtils;

import androidx.work.impl.WorkDatabase;

import app.callhistory.CardActionListener;

import app.contactphoto2.ContactListLabels;
import app.contactphoto2.ScanState;

import com.samsung.android.dialtacts.model.data.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;

import app.text.DebugLog;

public final class IndexLoadTask implements Callable {
    public final int type;
    public final Object target;
    public final int index;
    public final int offset;

    public IndexLoadTask(Object target, int index, int offset, int type) {
        this.type = type;
        this.target = target;
        this.index = index;
        this.offset = offset;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                ChnIndexDataLoader chnIndexDataLoader = (ChnIndexDataLoader) this.target;
                int startPosition = this.offset;
                DebugLog.logInt("ChnIndex-softChnIndex sectionIndex:", startPosition, "ContactListChnIndexDataLoaderHelper");
                ContactListDataManager contactListDataManager = chnIndexDataLoader.state;
                int totalCount = contactListDataManager.getTotalCount();
                ArrayList scanStates = new ArrayList();
                HashMap hashMap = new HashMap();
                int sectionIndex = this.index;
                // A section index of -1, from a position past all sections, returns an empty map.
                if (sectionIndex >= 0) {
                    String title = chnIndexDataLoader.indexTitles[sectionIndex];
                    if (!TextUtils.isEmpty(title)) {
                        String titleAt = chnIndexDataLoader.getTitleAt(startPosition);
                        String[] labels = ContactListLabels.LABELS;
                        // The key is the title's first character after trimming. When the title at
                        // the start position equals label 1 or label 5, ignoring case, the key is
                        // the fixed 9733 instead. Both branches yield a char, so every key is a
                        // Character. The list goes into the map before the loop fills it, so the
                        // map sees the entries added below.
                        hashMap.put((labels[1].equalsIgnoreCase(titleAt) || labels[5].equalsIgnoreCase(titleAt)) ? 9733 : title.trim().charAt(0), scanStates);
                    }
                    int sectionCount = chnIndexDataLoader.indexCounts[sectionIndex];
                    HashSet seenLetters = new HashSet();
                    contactListDataManager.requireFeatureSet();
                    // Records the first position of each distinct leading CJK character in the section
                    for (int position = startPosition; position < sectionCount + startPosition && position < totalCount; position++) {
                        // The scan covers at most sectionCount rows starting at the scroll
                        // position, stopping early at the end of the list.
                        ContactInfo baseContact = contactListDataManager.getBaseContact(position);
                        if (!(baseContact == null || TextUtils.isEmpty(baseContact.displayName))) {
                            char charAt = baseContact.displayName.charAt(0);
                            // Example: names whose first characters are A, A and B, all in the
                            // range, at positions 10, 11 and 12 produce entries only for positions
                            // 10 and 12.
                            if (!seenLetters.contains(Character.valueOf(charAt))) {
                                if (String.valueOf(charAt).matches("[一-龥]")) {
                                    seenLetters.add(Character.valueOf(charAt));
                                    ScanState scanState = new ScanState();
                                    scanState.currentChar = charAt;
                                    scanState.position = position;
                                    scanStates.add(scanState);
                                }
                            }
                        }
                    }
                }
                return hashMap;
            default:
                WorkDatabase workDatabase = (WorkDatabase) ((CardActionListener) this.target).database;
                Long storedId = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
                int nextId = 0;
                int currentId;
                // A missing stored value counts as 0.
                if (storedId != null) {
                    currentId = (int) storedId.longValue();
                } else {
                    currentId = 0;
                }
                // The counter is advanced and saved before the range check. At Integer.MAX_VALUE
                // the saved next value becomes 0 instead of overflowing.
                if (currentId != Integer.MAX_VALUE) {
                    nextId = currentId + 1;
                }
                workDatabase.preferenceDao().insertPreference(new androidx.work.impl.model.Preference("next_job_scheduler_id", (long) nextId));
                // Example with bounds 5 to 10: a stored 7 returns 7 and stores 8. A stored 11
                // first stores 12, then falls out of range, so 6 is stored and 5 is returned. A
                // missing value stores 1, then resets, storing 6 and returning 5.
                int minId = this.index;
                // Restarts from the lower bound when the stored id is outside the range
                if (minId > currentId || currentId > this.offset) {
                    workDatabase.preferenceDao().insertPreference(new androidx.work.impl.model.Preference("next_job_scheduler_id", (long) (minId + 1)));
                    currentId = minId;
                }
                return Integer.valueOf(currentId);
        }
    }
}
