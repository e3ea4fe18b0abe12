/*
 * Maps flat list positions onto a chain of loaded cursors and builds the row items the contact
 * list shows. Each lookup walks the cursors list in order, adding up each open cursor's row count
 * until the position falls inside one. getItem then picks a row shape from that cursor's data
 * type, and createContactItem works out first/last flags, a section label and a sort key, from
 * either the cursor's address-book index extras or the sectionTitles/sectionCounts arrays. The
 * section helpers share one rule: they skip section zero while the adapter is enabled and either
 * suggestions are on or the adapter holds items. The counts, flags and section arrays are public,
 * filled by callers, and read on every lookup.
 */
package app.contactlist2;

import android.database.Cursor;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.ContactInfo;
import com.samsung.android.dialtacts.model.data.ContactNameInfo;
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;

import app.Logger2;
import app.PhoneNumbers;
import app.bootstrap.ContactUtils;
import app.bootstrap.ListFeatureSet;
import app.bootstrap.ListType;
import app.contacts.list2.ContactListPresenter;
import app.contactphoto2.ContactListItem;
import app.text.DebugLog;
import app.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ContactListDataManager {
    public final ListType listType;
    /**
     * Parallel to sectionCounts: entry i is the title for the sectionCounts[i] consecutive rows of
     * section i. Both start empty, so section lookups answer null or false until a load sets them.
     */
    public String[] sectionTitles;
    public int[] sectionCounts;
    /**
     * Holds CallLogCursor wrappers in list order; list positions run across them end to end.
     */
    public ArrayList cursors;
    public ArrayList loadedItems;
    /**
     * Returned by getItem for type 46 rows once the adapter holds items.
     */
    public ContactListItem placeholderItem;
    public ArrayList selectedItems;
    public ContactListItem expandedItem;
    public long[] timestamps;
    public ContactInfo cachedContact;
    /**
     * -9 is the "nothing focused" value, the same value indexOfContactId returns for a miss. A row
     * is drawn in the selected color when its base contact id matches and the list is not
     * filtered; the favorite header row uses -10 instead.
     */
    public long focusedContactId;
    public ListFeatureSet featureSet;
    /**
     * Keyed by boxed contact id with BirthdayEntry values. Whether it is empty also decides
     * whether the "more birthdays" row gets its header.
     */
    public final ConcurrentHashMap birthdayNames;
    public volatile boolean birthdayEnabled;
    public MultiTypeAdapter multiTypeAdapter;
    /**
     * Set by the search helper: true while a non-empty query is stored. It changes how rows find
     * their section bounds and turns off the header corrections in the counts.
     */
    public boolean isSearchMode;
    /**
     * The action mode's checked count when the last load finished; the data loader keeps it
     * outside search, so a search load does not overwrite it.
     */
    public int loadedCheckedCount;
    public boolean isFiltered;
    public boolean hasHeader;
    public int favoriteCount;
    public int suggestionCount;
    public int frequentCount;
    public int recentCount;
    public int todayBirthdayCount;
    /** The group rows' count the index bar publishes with the other section counts. */
    public int groupsCount;
    public final int maxCount;
    public final int maxOffset;
    /**
     * Contact id to ContactNameInfo, read through getContactInfo.
     */
    public final ConcurrentHashMap nameCache;
    /**
     * The RCS capability bits per separator-stripped number, as the list's RCS checks read them
     * (the selection count and the row's RCS icon: a number missing here is never RCS-enabled).
     * Nothing in this tree fills it yet, so it stays empty.
     */
    public final ConcurrentHashMap rcsDataInfo = new ConcurrentHashMap();
    public final ConcurrentHashMap recentCache;
    /**
     * Contact ids whose birthday row is marked RCS-enabled.
     */
    public final ConcurrentHashMap.KeySetView birthdayIdSet;
    public ContactListPresenter view;
    public CallLogCursor currentCursor;
    public ContactInfo lastBaseContact;
    public int headerCount;
    public boolean isSuggestionEnabled;
    public boolean hasHeaderRow;
    /**
     * Set false by the contact list's action mode when it starts (setDeviceOwner). Nothing in the
     * tree sets it true or reads it yet, so it starts false.
     */
    public boolean deviceOwner;

    public final void setDeviceOwner(boolean deviceOwner) {
        this.deviceOwner = deviceOwner;
    }
    /**
     * Index into cursors of the cursor drawn as a single favorite header row outside search. -1
     * turns that off; onCursorsLoaded sets it to 0 when there is no enabled adapter.
     */
    public int favoriteHeaderIndex;

    /**
     * Builds a PHONE-type manager with empty lists and empty section arrays. The presenter and
     * adapter given here are the ones the action-mode, expand and search checks read.
     */
    public ContactListDataManager(ListFeatureSet featureSet, ContactListPresenter view, MultiTypeAdapter multiTypeAdapter) {
        this.hasHeader = false;
        this.favoriteHeaderIndex = -1;
        this.focusedContactId = -9L;
        this.recentCount = 0;
        this.todayBirthdayCount = 0;
        this.birthdayNames = new ConcurrentHashMap();
        this.birthdayIdSet = ConcurrentHashMap.newKeySet();
        this.birthdayEnabled = false;
        this.maxCount = Integer.MAX_VALUE;
        this.maxOffset = Integer.MAX_VALUE;
        this.nameCache = new ConcurrentHashMap();
        this.recentCache = new ConcurrentHashMap();
        this.lastBaseContact = null;
        this.isSuggestionEnabled = false;
        this.listType = ListType.PHONE;
        this.featureSet = featureSet;
        this.view = view;
        this.loadedItems = new ArrayList();
        this.selectedItems = new ArrayList();
        this.cursors = new ArrayList();
        // The loaded cursors are one list under two names: the loads fill selectedItems (ContactListObserver, the
        // fake load), and the rows, counts and sections are read from cursors.
        this.cursors = this.selectedItems;
        this.sectionTitles = new String[0];
        this.sectionCounts = new int[0];
        this.multiTypeAdapter = multiTypeAdapter;
    }

    /**
     * Builds an OTHER-type manager that leaves the cursor lists, feature set, presenter and
     * adapter null. These must be assigned before any cursor-walking method is called.
     */
    public ContactListDataManager() {
        this.hasHeader = false;
        this.favoriteHeaderIndex = -1;
        this.focusedContactId = -9L;
        this.recentCount = 0;
        this.todayBirthdayCount = 0;
        this.birthdayNames = new ConcurrentHashMap();
        this.birthdayIdSet = ConcurrentHashMap.newKeySet();
        this.birthdayEnabled = false;
        this.maxCount = Integer.MAX_VALUE;
        this.maxOffset = Integer.MAX_VALUE;
        this.nameCache = new ConcurrentHashMap();
        this.recentCache = new ConcurrentHashMap();
        this.lastBaseContact = null;
        this.isSuggestionEnabled = false;
        this.listType = ListType.OTHER;
    }

    /**
     * Only row 0 of types 20 and 33 gets a label from resources; every other type or index, 18
     * included, returns null. createContactItem treats a label at cursorOffset as a section start,
     * and a label at cursorOffset + 1 as meaning the current row ends one.
     */
    public static String getHeaderLabel(int type, int index) {
        switch (type) {
            case 18: {
                return null;
            }
            case 20: {
                if (index == 0) {
                    return Logger2.getContext().getString(R.string.subtitle_suggested_contacts);
                }
                return null;
            }
            case 33: {
                if (index == 0) {
                    return Logger2.getContext().getString(R.string.primary_contacts);
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Finds the cursor that holds a list position and returns its contact. Closed cursors are
     * skipped and add nothing to the running total. Example: open cursors with 3 and 5 rows and
     * offset 4. The first gives the range [0,3), so it is skipped. The second gives [3,8), so
     * local row 1 is read. A negative offset, or one past every open cursor, falls through to
     * null.
     */
    public final ContactInfo getBaseContact(int offset) {
        ContactInfo baseContact = null;
        int accumulatedSize = 0;
        for (CallLogCursor dataCursor : (ArrayList<CallLogCursor>) this.cursors) {
            if (dataCursor.cursor.isClosed()) {
                Logger2.warn("ContactListPresenter.ContactListDataManageHelper", "getBaseContact dataCursor.isClosed()");
            }
            else {
                final int size;
                accumulatedSize += (size = dataCursor.cursor.getCount());
                if (offset < accumulatedSize - size || offset >= accumulatedSize) {
                    continue;
                }
                // Reads the wrapper's data cache first. On a miss, the move and the read happen
                // inside the wrapper's monitor, so another thread that also synchronizes on it
                // cannot reposition the cursor between the two steps.
                baseContact = (ContactInfo) ((sparse.ResourceSparseArray) dataCursor.dataCache).get(offset - (accumulatedSize - size));
                if (baseContact == null) {
                    synchronized (dataCursor) {
                        dataCursor.moveToPosition(offset - (accumulatedSize - size));
                        baseContact = (ContactInfo) dataCursor.readContact();
                    }
                    return baseContact;
                }
                return baseContact;
            }
        }
        Logger2.log("ContactListPresenter.ContactListDataManageHelper", "getBaseContact, position : " + offset);
        return null;
    }

    /**
     * cursorOffset is the row within callLogCursor, and globalOffset is the list-wide position
     * used to fetch the base contact. The two must describe the same row.
     */
    public final ContactListItem createContactItem(CallLogCursor callLogCursor, int cursorOffset, int globalOffset, int dataType) {
        boolean selectedColor = false;
        boolean isLast = false;
        String s = null;
        boolean isFirst = false;
        final Cursor cursor = callLogCursor.cursor;
        final ContactInfo baseContact = this.getBaseContact(globalOffset);
        long baseContactId = 0L;
        if (baseContact != null) {
            baseContactId = baseContact.contactId;
        }
        if (baseContactId == this.focusedContactId && !this.isFiltered) {
            selectedColor = true;
        }
        final BaseBundle extras = cursor.getExtras();
        if (!this.isSearchMode) {
            this.requireFeatureSet();
        }
        // In search, and for types 33 and 20, section bounds come from the provider's address-book
        // index extras. Otherwise they come from sectionCounts. When extras are null on this path,
        // only the cursor-edge rules below set the flags.
        if (this.isSearchMode || dataType == 33 || dataType == 20) {
            if (extras != null && extras.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES") && extras.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS")) {
                final int[] counts = extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
                if (counts != null) {
                    // Subtracts section sizes until the remainder reaches zero exactly at a
                    // boundary. With counts {2,3}, offset 2 gives 2, then 0 at i=1, so the row is
                    // first. Offset 1 never reaches zero, so it is not.
                    int remaining = cursorOffset;
                    for (int count = counts.length, i = 0; i < count; ++i) {
                        if (remaining == 0) {
                            isFirst = true;
                            break;
                        }
                        remaining -= counts[i];
                    }
                }
                if (isFirst) {
                    final String[] titles = extras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
                    final int[] titleCounts = extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
                    if (titles != null && titleCounts != null) {
                        // The first section whose running remainder turns negative supplies the
                        // title. With counts {2,3}, offset 3 leaves 1 after j=0 and -2 after j=1,
                        // so titles[1] is used.
                        int remaining = cursorOffset;
                        for (int j = 0; j < Math.min(titles.length, titleCounts.length); ++j) {
                            if ((remaining -= titleCounts[j]) < 0) {
                                s = titles[j];
                                break;
                            }
                        }
                    }
                }
                final int[] nextCounts = extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
                if (nextCounts != null) {
                    // A row is last when the next row starts a section. With counts {2,3}, offset
                    // 1 tests 2: that is 2 at i=0 and 0 at i=1, so it is last.
                    int remaining = cursorOffset + 1;
                    for (int count = nextCounts.length, k = 0; k < count; ++k) {
                        if (remaining == 0) {
                            isLast = true;
                            break;
                        }
                        remaining -= nextCounts[k];
                    }
                }
            }
            else if (extras != null) {
                s = getHeaderLabel(dataType, cursorOffset);
                isFirst = s != null;
                if (getHeaderLabel(dataType, cursorOffset + 1) != null) {
                    isLast = true;
                }
            }
        }
        else {
            // Outside search, the section arrays decide the flags, and only a section's first row
            // carries its label.
            isFirst = this.isSectionStart(cursorOffset);
            if (isFirst) {
                s = this.getSectionLabel(cursorOffset);
            }
            isLast = this.isSectionStart(cursorOffset + 1);
        }
        // Throws NullPointerException when no feature set is assigned, so no row item is built
        // without one.
        this.requireFeatureSet();
        // The cursor's own first and last rows are flagged whatever the section data says.
        if (cursorOffset == 0) {
            isFirst = true;
        }
        if (cursor.getCount() - 1 == cursorOffset) {
            isLast = true;
        }
        ContactListItem contactListItem;
        if (baseContact == null) {
            Logger2.debug("ContactListPresenter.ContactListDataManageHelper", "baseContact is null, offset : " + cursorOffset);
            contactListItem = new ContactListItem();
        }
        else {
            contactListItem = new ContactListItem(baseContact, dataType, s);
        }
        contactListItem.setFirst(isFirst);
        contactListItem.setLast(isLast);
        contactListItem.setSelectedColor(selectedColor);
        // Sort key: the cursor's slot in thousands plus the one-based section index
        final long cursorBase = 1000L * (1 + this.cursors.indexOf(callLogCursor));
        int section = 0;
        // Skips section zero under the same rule getSectionLabel and isSectionStart use, so the
        // three agree on which section a row is in.
        if (this.isSearchEnabled() && (this.isSuggestionEnabled || this.getCountFor(this.isSearchEnabled()) > 0)) {
            section = 1;
        }
        int remainingOffset = cursorOffset;
        int sectionIndex = -1;
        for (; section < this.sectionCounts.length; ++section) {
            if ((remainingOffset -= this.sectionCounts[section]) < 0) {
                sectionIndex = section;
                break;
            }
        }
        // Example: the cursor at index 1 whose row falls in section 2 gets 2000 + 3 = 2003. An
        // offset past every section leaves sectionIndex at -1 and adds 0. A cursor missing from
        // the list gets base 0.
        contactListItem.setSortKey(cursorBase + (sectionIndex + 1));
        final String string = Logger2.getContext().getString(R.string.birthdayFriendsLabel);
        // Only rows whose section label is the literal TODAYBIRTHDAY or the birthday-friends
        // string can be selected, and only those rows get the birthday treatment below.
        final boolean isSelectable = "TODAYBIRTHDAY".equals(this.getSectionLabel(cursorOffset))
                || string.equals(this.getSectionLabel(cursorOffset));
        contactListItem.setSelectable(isSelectable);
        if (baseContact != null && isSelectable) {
            final ConcurrentHashMap birthdayNames = this.birthdayNames;
            // Contact id -4 marks the "more birthdays" entry
            if (baseContactId == -4L) {
                contactListItem.setEnabled(true);
                contactListItem.setSelectable(false);
                // True when at least one birthday entry is loaded. The "more birthdays" row only
                // gets its header when none are loaded.
                final boolean b = birthdayNames.isEmpty() ^ true;
                if (birthdayNames.isEmpty()) {
                    final String string2 = Logger2.getContext().getString(R.string.birthday_contacts_title);
                    if (!TextUtils.isEmpty((CharSequence)string2)) {
                        contactListItem.setHasHeader(true);
                        contactListItem.setHeaderName(string2);
                    }
                    else {
                        contactListItem.setHasHeader(false);
                    }
                }
                contactListItem.setMainText(Logger2.getContext().getString(R.string.recent_and_upcoming));
                contactListItem.setSubText(null);
                DebugLog.logFlag("configureMoreBirthdayItem, hasTodayBirthday : ", "ContactListPresenter.ContactListDataManageHelper", b);
                return contactListItem;
            }
            // The long id is boxed to Long for the lookup, so both maps must be keyed by Long. A
            // missing id leaves subText null.
            // The loader keeps each contact's BirthdayEntry; the row shows its birthday date.
            final birthday.BirthdayEntry birthdayEntry = (birthday.BirthdayEntry) birthdayNames.get(baseContactId);
            contactListItem.setSubText(birthdayEntry == null ? null : birthdayEntry.getBirthdayDate());
            // The RCS flag comes only from birthdayIdSet membership, keyed by the same boxed id.
            contactListItem.setRcsEnabled(this.birthdayIdSet.contains(baseContactId));
        }
        return contactListItem;
    }

    /**
     * Passing true returns the adapter's item count when an adapter exists; otherwise, or when
     * false is passed, it returns favoriteCount. The section helpers pass isSearchEnabled(), so
     * they only reach favoriteCount when the adapter is absent or disabled.
     */
    public final int getCountFor(boolean isCurrentVisibleTab) {
        if (isCurrentVisibleTab) {
            final MultiTypeAdapter adapter = this.multiTypeAdapter;
            if (adapter != null) {
                return adapter.getItemCount();
            }
        }
        return this.favoriteCount;
    }

    public final void requireFeatureSet() {
        Objects.requireNonNull(this.featureSet);
    }

    /**
     * The feature-set check under the names the row strategies call it (app.calls.ui's base calls it
     * ensureInitialized, the variants checkState) right before they bind a normal row.
     */
    public final void checkState() {
        requireFeatureSet();
    }

    public final void ensureInitialized() {
        requireFeatureSet();
    }

    /** Selection mode under the name the row strategies read (isSelectionMode). */
    public final boolean isSelectionMode() {
        return getSelectionMode();
    }

    /**
     * Example: counts {2,3}, titles {A,B} and no skipped section. Position 2 leaves 0 after
     * section 0 and -3 after section 1, so the result is B. A position at or beyond the total
     * returns null.
     */
    public final String getSectionLabel(int position) {
        int index;
        if (this.isSearchEnabled() && (this.isSuggestionEnabled || this.getCountFor(this.isSearchEnabled()) > 0)) {
            index = 1;
        }
        else {
            index = 0;
        }
        for (; index < this.sectionCounts.length; ++index) {
            position -= this.sectionCounts[index];
            if (position < 0) {
                return this.sectionTitles[index];
            }
        }
        return null;
    }

    /** The row at a list position, under the name the group-detail strategy reads it (getItem). */
    public final ContactListItem getContactAt(int position) {
        return getItem(position);
    }

    /**
     * Walks the cursors the way getBaseContact does, but returns null as soon as it meets a closed
     * cursor instead of skipping it. cursorIndex counts the cursors passed so far.
     */
    public final ContactListItem getItem(int offset) {
        int start = 0;
        int cursorIndex = 0;
        for (final CallLogCursor callLogCursor : (ArrayList<CallLogCursor>) this.cursors) {
            final Cursor dataCursor = callLogCursor.cursor;
            if (dataCursor.isClosed()) {
                Logger2.warn("ContactListPresenter.ContactListDataManageHelper", "getItem dataCursor.isClosed()");
                return null;
            }
            final int end = dataCursor.getCount() + start;
            if (offset >= start && offset < end) {
                final int cursorOffset = offset - start;
                final boolean isSearchMode = this.isSearchMode;
                // The favorite header cursor is drawn from its row 0 whatever the offset within
                // it. It is a single first-and-last row, selected only when the focus id is -10.
                if (!isSearchMode && this.favoriteHeaderIndex == cursorIndex) {
                    final boolean selectedColor = this.focusedContactId == -10L && !this.isFiltered;
                    callLogCursor.moveToPosition(0);
                    final ContactListItem item = new ContactListItem((ContactInfo) callLogCursor.readContact(), 0);
                    item.setFirst(true);
                    item.setLast(true);
                    item.setSelectedColor(selectedColor);
                    return item;
                }
                final ListFeatureSet featureSet = this.featureSet;
                if (!isSearchMode && -1 == cursorIndex) {
                    final BaseBundle extras = dataCursor.getExtras();
                    final int defaultType = featureSet.dataType;
                    return this.createContactItem(callLogCursor, cursorOffset, offset,
                            extras != null ? extras.getInt("DATA_TYPE_KEY", defaultType) : defaultType);
                }
                final BaseBundle extras = dataCursor.getExtras();
                // The row type comes from the cursor's DATA_TYPE_KEY extra, defaulting to the
                // feature set's data type. Types 40 and 32 produce no item.
                int type = featureSet.dataType;
                if (extras != null) {
                    type = extras.getInt("DATA_TYPE_KEY", type);
                }
                switch (type) {
                    default: {
                        return this.createContactItem(callLogCursor, cursorOffset, offset, type);
                    }
                    case 40:
                    case 32: {
                        return null;
                    }
                    case 46: {
                        // Needs multiTypeAdapter set. While it is empty the row is built directly,
                        // with id -2; once it has items, the shared placeholder is returned.
                        if (this.multiTypeAdapter.getItemCount() == 0) {
                            callLogCursor.moveToPosition(cursorOffset);
                            final ContactListItem item = new ContactListItem((ContactInfo) callLogCursor.readContact(), 2);
                            item.setFirst(true);
                            item.setLast(true);
                            item.setSelectedColor(false);
                            item.setId(-2L);
                            return item;
                        }
                        return this.placeholderItem;
                    }
                    case 0: {
                        // Type 0 is drawn from row 0 whatever the offset.
                        callLogCursor.moveToPosition(0);
                        final ContactListItem item = new ContactListItem((ContactInfo) callLogCursor.readContact(), type);
                        item.setFirst(true);
                        item.setLast(true);
                        return item;
                    }
                }
            }
            ++cursorIndex;
            start = end;
        }
        // Reached when the offset lies outside all cursors.
        Logger2.error("ContactListPresenter.ContactListDataManageHelper", "getItem, position : " + offset);
        return null;
    }

    /** The contact id at a list position (0 for none), under the name the swipe helper reads it. */
    public final long getContactIdAt(int position) {
        return getContactId(position);
    }

    /** Every row of the loaded cursors: the positions a swipe may reach. */
    public final int getContactCount() {
        return getTotalCount();
    }

    /** Whether the list is in action (selection) mode, when rows are checked rather than swiped. */
    public final boolean getActionMode() {
        return this.view != null && this.view.mListModel.mIsActionMode;
    }

    /**
     * Data management (selecting rows) is on while the action mode is: ContactListAccessibilityDelegate
     * announces a row's checked state only then (read as the action mode, as selectionMode is).
     */
    public final boolean isEnabled() {
        return getActionMode();
    }

    /** Selection mode is the action mode (ItemAccessibilityDelegate reads it as selectionMode). */
    public final boolean getSelectionMode() {
        return getActionMode();
    }

    /**
     * Returns 0 when the position has no contact, so a real id of 0 cannot be told apart from a
     * miss.
     */
    public final long getContactId(int position) {
        final ContactInfo baseContact = this.getBaseContact(position);
        if (baseContact == null) {
            Logger2.log("ContactListPresenter.ContactListDataManageHelper", "baseContact is null : " + position);
            return 0L;
        }
        return baseContact.contactId;
    }

    /**
     * Closed cursors add nothing here, while getItem stops at them, so the two can disagree once a
     * cursor closes.
     */
    public final int getTotalCount() {
        int n = 0;
        for (final CallLogCursor callLogCursor : (ArrayList<CallLogCursor>) this.cursors) {
            if (callLogCursor.cursor.isClosed()) {
                Logger2.warn("ContactListPresenter.ContactListDataManageHelper", "dataCursor.isClosed()");
            }
            else {
                n += callLogCursor.cursor.getCount();
            }
        }
        return n;
    }

    /**
     * Outside search, removes one row each for a header the list type does not count, a suggestion
     * block, a recent block and the suggestion row. It then subtracts favorites, frequents and
     * today's birthdays in every mode. Example: 20 rows, a non-counted header, suggestionCount 2,
     * nothing else extra, 3 favorites and 1 birthday: 20 - 1 - 1 = 18, then 18 - 3 - 0 - 1 = 14.
     */
    public final int getOnlyContactCount() {
        int totalCount = this.getTotalCount();
        if (!this.isSearchMode && totalCount > 0) {
            if (this.hasHeader) {
                if (this.listType.countsHeader()) {
                    Objects.requireNonNull(this.featureSet);
                }
                else {
                    --totalCount;
                }
            }
            if (this.suggestionCount > 0) {
                --totalCount;
            }
            if (this.recentCount > 0) {
                --totalCount;
            }
            if (this.isSuggestionEnabled) {
                --totalCount;
            }
        }
        final StringBuilder sb = new StringBuilder("getOnlyContactCount count : ");
        sb.append(totalCount);
        sb.append(" mFavoriteCount : ");
        sb.append(this.favoriteCount);
        sb.append(" mFrequentCount : ");
        sb.append(this.frequentCount);
        sb.append(" mTodayBirthdayCount : ");
        sb.append(this.todayBirthdayCount);
        sb.append(" mDefaultIceCount : 0 mEmergencyContactsCount : 0");
        Logger2.warn("ContactListPresenter.ContactListDataManageHelper", sb.toString());
        return totalCount - this.favoriteCount - this.frequentCount - this.todayBirthdayCount;
    }

    /**
     * Scans positions one by one, each getContactId walking the cursors again, and re-reads the
     * total on every pass. Unboxing a null id throws. Returns -9 when the id is absent.
     */
    public final int indexOfContactId(final Long n) {
        for (int i = 0; i < this.getTotalCount(); ++i) {
            if (this.getContactId(i) == n.longValue()) {
                return i;
            }
        }
        return -9;
    }

    /**
     * A cache miss yields a new empty ContactNameInfo that is not stored. An unformatted name is
     * stripped in place on the cached object, so later reads see the stripped form.
     */
    public final ContactNameInfo getContactInfo(final long n) {
        ContactNameInfo contactNameInfo;
        if ((contactNameInfo = (ContactNameInfo) this.nameCache.get(n)) == null) {
            contactNameInfo = new ContactNameInfo();
        }
        if (!TextUtils.isEmpty((CharSequence)contactNameInfo.name) && !ContactUtils.isFormatted(contactNameInfo.name)) {
            contactNameInfo.name = PhoneNumbers.stripFormatting(contactNameInfo.name);
        }
        return contactNameInfo;
    }

    /** The same cached info, under the name the selection count reads a contact's main number by. */
    public final ContactNameInfo getContactItem(final long n) {
        return getContactInfo(n);
    }

    /**
     * The RCS capability per number: recentCache, the one map filled from the dual RCS repository
     * (RcsModeTask 1 through SecondInfoResultConsumer 1), under the name the selection count and
     * the row strategies read it.
     */
    public final ConcurrentHashMap getRcsDataInfo() {
        return this.recentCache;
    }

    /** The list's UI model (the presenter's), under the name the selection count reads it. */
    public final app.contacts.list2.ContactListUiModel getUiModel() {
        return this.view.model;
    }

    /**
     * Example: 5 rows, a header, suggestionCount 1 and recentCount 2 give 5 - 1 - 1 = 3, then 3 -
     * 2 = 1 > 0, so the result is true. recentCount is subtracted in search as well.
     */
    public final boolean hasExtraContacts() {
        int n = this.getTotalCount();
        if (!this.isSearchMode && n > 0) {
            if (this.hasHeader) {
                --n;
            }
            if (this.suggestionCount > 0) {
                --n;
            }
        }
        return n - this.recentCount > 0;
    }

    /**
     * Reads the expanded row again from the presenter's expand helper (its expanded position, -1 for
     * none), so isExpandedItem answers for the row expanded now: nothing else sets expandedItem. The
     * swipe and sweep checks call it (also as syncAdapter) before they ask isExpandedItem.
     */
    public final void ensureExpandState() {
        if (this.view == null) {
            return;
        }
        int position = this.view.getExpandHelper().getExpandedPosition();
        this.expandedItem = position > -1 && position < getTotalCount() ? getItem(position) : null;
    }

    /** The same refresh under the name the sweep helper calls it. */
    public final void syncAdapter() {
        ensureExpandState();
    }

    /**
     * A row counts as expanded only when its directory id and its id both match the stored item.
     * Callers should refresh with ensureExpandState first.
     */
    public final boolean isExpandedItem(final ContactListItem contactListItem) {
        if (this.expandedItem != null && contactListItem != null && this.expandedItem.getDirectoryId() == contactListItem.getDirectoryId() && this.expandedItem.getId() == contactListItem.getId()) {
            final StringBuilder sb = new StringBuilder("isExpandContactListItem : ");
            sb.append(this.expandedItem.getId());
            sb.append(" ");
            sb.append(SensitiveDataFormatter.maskValue(this.expandedItem.getMainText()));
            Logger2.debug("ContactListPresenter.ContactListDataManageHelper", sb.toString());
            return true;
        }
        return false;
    }

    public final boolean isSearchEnabled() {
        return this.multiTypeAdapter != null && this.multiTypeAdapter.enabled;
    }

    /**
     * Example: counts {2,3}. Position 0 and position 2 are starts. Position 5, one past the end,
     * is not, because the loop runs out first. Negative positions are never starts.
     */
    public final boolean isSectionStart(int position) {
        int i;
        if (this.isSearchEnabled() && (this.isSuggestionEnabled || this.getCountFor(this.isSearchEnabled()) > 0)) {
            i = 1;
        }
        else {
            i = 0;
        }
        for (; i < this.sectionCounts.length; ++i) {
            if (position == 0) {
                return true;
            }
            position -= this.sectionCounts[i];
        }
        return false;
    }

    /**
     * True only for an in-range position whose contact id is -4 and whose built item is enabled.
     * createContactItem enables a -4 row only inside a selectable birthday section.
     */
    public final boolean isBirthdayHeader(final int n) {
        if (n >= 0 && this.getTotalCount() > n) {
            final ContactInfo baseContact = this.getBaseContact(n);
            if (baseContact != null && baseContact.contactId == -4L) {
                final ContactListItem item = this.getItem(n);
                if (item != null && item.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without an enabled adapter, cursor 0 becomes the favorite header. With one, the header is
     * turned off, and a first cursor tagged favorite_contact_cursor is handed to the adapter.
     * hasHeader is set true either way.
     */
    public final void onCursorsLoaded(final List list) {
        final MultiTypeAdapter adapter = this.multiTypeAdapter;
        if (adapter == null || !adapter.enabled) {
            this.favoriteHeaderIndex = 0;
        }
        else {
            this.favoriteHeaderIndex = -1;
            if (!list.isEmpty()) {
                final CallLogCursor target = (CallLogCursor) list.get(0);
                if ("favorite_contact_cursor".equals(target.tag)) {
                    adapter.favoriteCursor = target;
                }
            }
        }
        this.hasHeader = true;
    }

    /**
     * The contact shown in the split view's detail pane (MultiModeHolder): the row the list highlights,
     * held in focusedContactId.
     */
    public final long getSelectedContactId() {
        return this.focusedContactId;
    }

    public final void setSelectedContactId(long contactId) {
        this.focusedContactId = contactId;
    }
}
