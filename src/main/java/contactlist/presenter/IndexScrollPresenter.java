/*
 * Keeps the contact list's fast-scroll index in step with the loaded cursor and with scrolling.
 * updateIndex reads the provider's section titles and counts, normalises them and records the
 * special-section counts (favorites, frequent, new, groups, '#'). It copies them into the adapter
 * and, unless told to skip, sets up the index bar either as fixed key lists for Hong Kong stroke
 * sorting or as a grouped indexer built from cursor extras. updateIndexScrollVisibility turns
 * scroll-state changes into delayed completables on the main thread that show or hide the bar,
 * held in a shared CompositeDisposable so dispose() cancels whatever is still pending.
 */
package contactlist.presenter;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import app.dispatch.Schedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.indexscroll.widget.SeslIndexScrollView;

import app.accessibility.AccessibilityDataSource;
import app.background.ContactSymbols;
import app.Logger2;
import app.contacts5.ContactsHelper;
import app.text.DebugLog;
import com.samsung.android.dialtacts.common.contactslist.util.DvfsHelper;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import contactlist.ContactListUiModel;
import app.contacts.list.IndexScrollController;
import listeners.IndexBarEventListener;
import logging.LogUtils;
import render.MediaLoader;
import app.rx.RxHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import app.calls.ui.ContactListAdapter;

public class IndexScrollPresenter
{
    /**
     * Pending task queued by scheduleIndexScrollCheck (mode 0, which shows the bar); kept so the
     * next scheduling call can cancel it first.
     */
    public Disposable hideSubscription;
    /**
     * Pending task queued by scheduleShow (mode 1, which hides the bar); both scheduling methods
     * dispose it, so at most one such task waits at a time.
     */
    public Disposable showSubscription;
    public final ContactListView listView;
    public final ContactListAdapter model;
    public final CompositeDisposable subscriptions;
    public final ContactsHelper scheduler;
    public final ContactListUiModel settings;
    public final MediaLoader pool;
    /**
     * When false, updateIndex does not offer the indexer and a mode 0 task does not show the bar.
     */
    public boolean enabled;
    /**
     * Receives the per-handle counts in the Hong Kong branch of updateIndex; a handle-key array
     * longer than its 49 slots would make arraycopy throw, and slots past the copied length keep
     * earlier values.
     */
    public final int[] groupOffsets;
    /**
     * Latest state passed to updateIndexScrollVisibility; the delayed hide task reads it when it
     * fires, not when it was queued.
     */
    public int scrollState;
    public boolean hasFavoritesIndex;
    public int favoritesCount;
    public boolean hasNewIndex;
    public int newCount;
    public boolean pendingHide;
    /**
     * Parallel title and count arrays. They start empty, so getIndexTitle finds nothing before the
     * first updateIndex, which rewrites the titles in place.
     */
    public String[] titles;
    public int[] counts;
    public int unknownCount;
    public final int viewType;
    public int indexMode;
    public boolean hasFrequentIndex;
    public int frequentCount;
    public boolean hasGroupsIndex;
    public int groupsCount;

    public IndexScrollPresenter(ContactListView contactListView, int type, ContactListAdapter model, ContactsHelper exceptionHandle, ContactListUiModel settings) {
        this.unknownCount = 0;
        this.enabled = true;
        this.titles = new String[0];
        this.counts = new int[0];
        this.listView = contactListView;
        this.viewType = type;
        this.indexMode = 3;
        // Type 1 keeps mode 3, and types 2 and 5 are forced to 3 before the list-type check; for
        // example type 0 gives mode 2. Only mode 2 or 4 lets the delayed show task display the
        // bar.
        if (type != 1) {
            if (type != 2 && type != 5 && (type == 0 || DebugLog.isContactListType(type))) {
                this.indexMode = 2;
            } else {
                this.indexMode = 3;
            }
        }

        this.groupOffsets = new int[49];
        this.model = model;
        this.settings = settings;
        this.scheduler = exceptionHandle;
        this.subscriptions = new CompositeDisposable();
        this.pool = new MediaLoader(7);
    }

    public void dispose() {
        // clear() disposes every queued show or hide task but, unlike
        // CompositeDisposable.dispose(), leaves the container usable, so scheduling can resume
        // afterwards.
        this.subscriptions.clear();
    }

    /**
     * Maps an adapter position to the title of the index section it falls in, or returns null
     * outside the contact range.
     */
    public final String getIndexTitle(int position) {
        ContactListAdapter model = this.model;
        int total;
        // With a header the running total starts at 1, so position 0, the header row, returns
        // null.
        if (model.hasHeader) {
            total = 1;
        } else {
            total = 0;
        }

        if (position >= total && position < model.getContactCount()) {
            String frequentTitle = Logger2.getContext().getString(2131952254);
            String favoritesTitle = Logger2.getContext().getString(2131952000);
            String newTitle = Logger2.getContext().getString(2131952003);
            String groupsTitle = Logger2.getContext().getString(2131952308);

            // Only the favorites, frequent, new, groups and symbols[14] titles add their stored
            // counts to the total; other titles leave it unchanged. For example, with no header,
            // favoritesCount 3 and titles [favorites, A], positions 0 to 2 return the favorites
            // title and position 3 returns null. The loop is bounded by counts, so titles must be
            // at least as long.
            for (int index = 0; index < this.counts.length; index++) {
                String title = this.titles[index];
                String[] symbols = ContactSymbols.SPECIAL_CHARS;
                if (title.equals(symbols[1]) || title.equals(symbols[5]) || favoritesTitle.equals(title)) {
                    total += this.favoritesCount;
                } else if (title.equals(symbols[0]) || title.equals(symbols[6]) || frequentTitle.equals(title)) {
                    total += this.frequentCount;
                } else if (title.equals(symbols[2]) || title.equals(symbols[7]) || newTitle.equals(title)) {
                    total += this.newCount;
                } else if (title.equals(symbols[5]) || title.equals(symbols[8]) || groupsTitle.equals(title)) {
                    total += this.groupsCount;
                } else if (title.equals(symbols[14])) {
                    total += this.unknownCount;
                }

                if (total > position) {
                    return this.titles[index];
                }
            }
        }

        return null;
    }

    /**
     * Cancels any earlier task of this kind, then queues a mode 1 IndexScrollTask that runs on the
     * main thread 1500 ms later and hides the bar unless scrolling has resumed.
     */
    public final void scheduleShow() {
        if (this.showSubscription != null) {
            this.showSubscription.dispose();
            this.subscriptions.delete(this.showSubscription);
        }

        // The delay runs on the computation scheduler, and observeOn moves the callback to the
        // main thread because the task touches views.
        Completable completable = Completable.complete().delay(1500, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()).subscribeOn(Schedulers.io());
        completable = completable.observeOn(Schedulers.mainThread());
        IndexScrollTask task = new IndexScrollTask(this, 1);
        // With ON_ERROR_MISSING, any error goes to RxJavaPlugins' global error handler, since no
        // local handler is given.
        Disposable observer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, task);
        completable.subscribe((io.reactivex.rxjava3.core.CompletableObserver) observer);
        // Stored both in the field and in the composite, so a later scheduling call or dispose()
        // can cancel it.
        this.showSubscription = observer;
        this.subscriptions.add(observer);
    }

    public void onIndexSelected(int position, IndexScrollController controller) {
    }

    public final void scrollToIndex(int position, IndexScrollController controller) {
        DvfsHelper.boost();
        // Index positions leave out the extra rows at the top of the adapter; adding extraCount
        // turns them into adapter positions. For example, 10 with extraCount 2 scrolls to 12, with
        // offset 0 putting that row at the top.
        position += this.model.extraCount;
        controller.scrollToPositionWithOffset(position, 0);
        DebugLog.logAppendingText(new StringBuilder("scrollPosition : ").append(position), " offset0", "ContactListPresenter.IndexScrollPresenter");
    }

    /**
     * Each call starts from zero counts and cleared flags, so sections missing from the new bundle
     * do not carry over from an earlier load. titles and counts keep their old arrays when the
     * bundle lacks the titles key.
     */
    public final void updateIndex(Bundle bundle, Cursor cursor, boolean skipIndexer) {
        this.favoritesCount = 0;
        this.frequentCount = 0;
        this.newCount = 0;
        this.groupsCount = 0;
        this.unknownCount = 0;
        this.hasFavoritesIndex = false;
        this.hasFrequentIndex = false;
        this.hasNewIndex = false;
        this.hasGroupsIndex = false;
        if (bundle != null && bundle.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES")) {
            this.titles = bundle.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
            this.counts = bundle.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
            LogUtils.logAppendingCount(new StringBuilder("mIndexCounts.length : ").append(this.counts.length).append(" mIndexTitles.length : "),
                    this.titles.length, "ContactListPresenter.IndexScrollPresenter");

            // The loop stops at the shorter of the two arrays. FAVORITES and FREQUENT match
            // case-sensitively, and NEW, GROUPS and UNKNOWN ignoring case, each also matching its
            // localized string. A matched title is replaced by the localized string, and the first
            // four also set their has-flag and count.
            for (int index = 0; index < this.counts.length && index < this.titles.length; ++index) {
                String frequentTitle = Logger2.getContext().getString(2131952254);
                String favoritesTitle = Logger2.getContext().getString(2131952000);
                String newTitle = Logger2.getContext().getString(2131952003);
                String unknownTitle = Logger2.getContext().getString(2131952004);
                String groupsTitle = Logger2.getContext().getString(2131952308);
                // Empty and '#' titles both become '#', and their count goes to unknownCount.
                if (!TextUtils.isEmpty(this.titles[index]) && !"#".equals(this.titles[index])) {
                    if (!"FAVORITES".equals(this.titles[index]) && !favoritesTitle.equals(this.titles[index])) {
                        if (!"FREQUENT".equals(this.titles[index]) && !frequentTitle.equals(this.titles[index])) {
                            if (!"NEW".equalsIgnoreCase(this.titles[index]) && !newTitle.equals(this.titles[index])) {
                                if (!"GROUPS".equalsIgnoreCase(this.titles[index]) && !groupsTitle.equals(this.titles[index])) {
                                    if (!"UNKNOWN".equalsIgnoreCase(this.titles[index]) && !unknownTitle.equals(this.titles[index])) {
                                        // A lone space is kept as it is, since trim would turn it
                                        // into an empty title; any other letter title loses
                                        // surrounding whitespace.
                                        if (!this.titles[index].equals(" ")) {
                                            String[] titles = this.titles;
                                            titles[index] = titles[index].trim();
                                        }
                                    } else {
                                        // UNKNOWN is renamed but, unlike the other special titles,
                                        // sets no flag or count.
                                        this.titles[index] = unknownTitle;
                                    }
                                } else {
                                    this.hasGroupsIndex = true;
                                    this.groupsCount = this.counts[index];
                                    this.titles[index] = groupsTitle;
                                }
                            } else {
                                this.hasNewIndex = true;
                                this.newCount = this.counts[index];
                                this.titles[index] = newTitle;
                            }
                        } else {
                            this.hasFrequentIndex = true;
                            this.frequentCount = this.counts[index];
                            this.titles[index] = frequentTitle;
                        }
                    } else {
                        this.hasFavoritesIndex = true;
                        this.favoritesCount = this.counts[index];
                        this.titles[index] = favoritesTitle;
                    }
                } else {
                    this.titles[index] = "#";
                    this.unknownCount = this.counts[index];
                    int[] currentCounts = this.counts;
                    // For example, titles ['', '#'] with counts [3, 2]: index 0 moves its 3 into
                    // index 1, giving counts [0, 5] and unknownCount 5, and index 1 then sets
                    // unknownCount to 5 again.
                    int next = index + 1;
                    // Merge a following "#" or empty entry into this one
                    if (next < currentCounts.length && ("#".equals(this.titles[next]) || TextUtils.isEmpty(this.titles[next]))) {
                        currentCounts = this.counts;
                        currentCounts[next] += currentCounts[index];
                        currentCounts[index] = 0;
                        this.unknownCount = currentCounts[next];
                    }
                }
            }
        }

        Logger2.info("ContactListPresenter.IndexScrollPresenter", "IndexTitles : " + Arrays.toString(this.titles));
        ContactListAdapter model = this.model;
        // The adapter receives the same array references the presenter holds, together with the
        // four special-section counts.
        model.indexTitles = this.titles;
        model.indexCounts = this.counts;
        model.favoritesCount = this.favoritesCount;
        model.frequentCount = this.frequentCount;
        model.newCount = this.newCount;
        model.groupsCount = this.groupsCount;
        if (!skipIndexer) {
            RxHelper.logAppendingFlag(new StringBuilder("setSeslIndexer : "), this.enabled, "ContactListPresenter.IndexScrollPresenter");
            boolean showIndexer;
            // The indexer is offered only when no search is active, indexing is enabled and the
            // cursor is open with at least one row; a null or closed cursor turns it off.
            if (!model.searchActive && this.enabled && cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                showIndexer = true;
            } else {
                showIndexer = false;
            }

            boolean useHkIndex;
            if (showIndexer) {
                String locale = Locale.getDefault().toString();
                // The Hong Kong path needs both the stroke-sort feature flag and a default locale
                // string containing zh_HK, such as zh_HK or zh_HK_#Hant.
                if (CscFeatureUtil.getEnableStrokeSortList() && locale != null && locale.contains("zh_HK")) {
                    useHkIndex = true;
                } else {
                    useHkIndex = false;
                }
            } else {
                useHkIndex = false;
            }

            ContactListView listView = this.listView;
            // Read before the indexer is rebuilt; the TalkBack step at the end passes this earlier
            // value.
            boolean indexScrollEnabled = listView.isIndexScrollEnabled();
            IndexScrollController controller = (IndexScrollController) listView.contactListController.indexScrollController;
            Logger2.debug("ContactListIndexScroll", "setSeslIndexer : " + showIndexer);
            if (showIndexer) {
                if (useHkIndex) {
                    SeslIndexScrollView indexScrollView = controller.indexScrollView;
                    // This branch reads flags, titles and counts from controller.presenter, not
                    // from this.
                    IndexScrollPresenter presenter = controller.presenter;
                    int indexBarPosition = controller.indexBarPosition;
                    IndexScrollCallback callback = new IndexScrollCallback(1, controller);
                    // With no index scroll view the bar is left untouched, but
                    // controller.indexCount is still copied from the manager further down.
                    if (indexScrollView != null) {
                        Context context = (Activity) controller.hkIndexManager.activity;
                        int width = (int) context.getResources().getDimension(2131166108);
                        if (controller.indexer != null) {
                            controller.indexer = null;
                        }

                        // Four key arrays cover the four combinations of a favorites section and a
                        // groups section being present.
                        String[] indexKeys = context.getResources().getStringArray(presenter.hasFavoritesIndex
                                ? (presenter.hasGroupsIndex ? 2130903047 : 2130903050)
                                : (presenter.hasGroupsIndex ? 2130903048 : 2130903049));
                        // An IllegalStateException from the view is logged, and setup continues
                        // with the rest of the bar.
                        try {
                            indexScrollView.b(width, indexKeys);
                        } catch (IllegalStateException e) {
                            Logger2.error(e, "ContactListHkIndexScrollManager", "IllegalStateException.");
                        }

                        indexScrollView.invalidate();
                        // Bar position 1 maps to gravity 0; any other position maps to gravity 1.
                        if (indexBarPosition == 1) {
                            indexScrollView.setIndexBarGravity(0);
                        } else {
                            indexScrollView.setIndexBarGravity(1);
                        }

                        // The handle count is the key count plus 3, and the bar height is that
                        // many handle heights plus twice a second dimension. For example, 20 keys
                        // with a 10 px handle and 8 px for the other give 23 handles and 230 + 16
                        // = 246 px.
                        int indexCount = controller.hkIndexManager.indexCount = indexKeys.length + 3;
                        int handlesHeight = context.getResources().getDimensionPixelOffset(2131166104) * indexCount;
                        controller.indexBarHeight = context.getResources().getDimensionPixelOffset(2131166107) * 2 + handlesHeight;
                        Logger2.debug("ContactListPresenter.IndexScrollPresenter", "setNewHandleCountsForHk");
                        String[] presenterTitles = presenter.titles;
                        int[] presenterCounts = presenter.counts;
                        String[] handleKeys;
                        // Handle keys come from a second set of four arrays, chosen by the same
                        // two flags and kept apart from the keys shown on the bar.
                        if (presenter.hasFavoritesIndex) {
                            handleKeys = Logger2.getContext().getResources().getStringArray(presenter.hasGroupsIndex ? 2130903043 : 2130903046);
                        } else {
                            handleKeys = Logger2.getContext().getResources().getStringArray(presenter.hasGroupsIndex ? 2130903044 : 2130903045);
                        }

                        // Copy the count of the matching index title to each handle key
                        int length = handleKeys.length;
                        int[] handleCounts = new int[length];
                        boolean found = false;
                        for (int keyIndex = 0; keyIndex < handleKeys.length; keyIndex++) {
                            for (int titleIndex = 0; presenterTitles != null && titleIndex < presenterTitles.length; titleIndex++) {
                                String key = handleKeys[keyIndex];
                                String title = presenterTitles[titleIndex];
                                String[] symbols = ContactSymbols.SPECIAL_CHARS;
                                // A key takes a title's count when the two are equal ignoring
                                // case, or when both belong to the same special pair
                                // (symbols[1]/[5] or symbols[4]/[8]), so either spelling in a pair
                                // matches the other. Counts are read by title position, so titles
                                // and counts must line up.
                                if ((symbols[1].equalsIgnoreCase(key) || symbols[5].equalsIgnoreCase(key))
                                        && (symbols[1].equalsIgnoreCase(title) || symbols[5].equalsIgnoreCase(title))
                                        || key.equalsIgnoreCase(title)
                                        || (symbols[4].equalsIgnoreCase(key) || symbols[8].equalsIgnoreCase(key))
                                        && (symbols[4].equalsIgnoreCase(title) || symbols[8].equalsIgnoreCase(title))) {
                                    handleCounts[keyIndex] = presenterCounts[titleIndex];
                                    found = true;
                                    break;
                                }
                            }

                            // found is reset after each key so the next key starts unmatched; a
                            // key with no matching title gets 0.
                            if (found) {
                                found = false;
                            } else {
                                handleCounts[keyIndex] = 0;
                            }
                        }

                        // Only the first handleKeys.length slots are overwritten; later slots of
                        // groupOffsets keep whatever an earlier call left there.
                        System.arraycopy(handleCounts, 0, presenter.groupOffsets, 0, length);
                        indexScrollView.setOnIndexBarEventListener(new IndexBarEventListener(presenter, 8, callback));
                    }

                    controller.indexCount = controller.hkIndexManager.indexCount;
                } else {
                    IndexScrollPresenter presenter = controller.presenter;
                    if (cursor != null) {
                        Bundle extras = cursor.getExtras();
                        // When the cursor extras carry provider titles, a grouped title and count
                        // set is built from them and written back into the extras under
                        // indexscroll_ keys, which the next step prefers.
                        if (extras != null && extras.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES")) {
                            String[] indexTitles = extras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
                            int[] indexCounts = extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
                            ArrayList<String> titleList = new ArrayList<>();
                            ArrayList<Integer> countList = new ArrayList<>();
                            Pair<List<String>, List<Integer>> filtered;
                            if (indexTitles != null && indexTitles.length > 0) {
                                Collections.addAll(titleList, indexTitles);
                                for (int count : indexCounts) {
                                    countList.add(Integer.valueOf(count));
                                }

                                Context context = Logger2.getContext();
                                String[] ignoredTitles = new String[]{
                                        context.getString(2131952000),
                                        context.getString(2131952003),
                                        context.getString(2131952254),
                                        context.getString(2131952308),
                                        context.getString(2131952354),
                                        context.getString(2131952355),
                                        context.getString(2131952357),
                                        context.getString(2131952356),
                                        ",",
                                        " ",
                                        "[",
                                        "]",
                                        "#"
                                };
                                // Drop special sections from the titles and their counts
                                for (int ignoredIndex = 0; ignoredIndex < 13; ignoredIndex++) {
                                    String ignored = ignoredTitles[ignoredIndex];
                                    // The substring test on the list's printed form, such as [A,
                                    // B, #], only decides whether to scan; the scan itself removes
                                    // exact, case-insensitive matches. countList.remove(position)
                                    // removes by index, which keeps both lists aligned, and
                                    // position-- rechecks the element that slid into the freed
                                    // slot.
                                    if (titleList.toString().contains(ignored)) {
                                        for (int position = 0; position < titleList.size(); position++) {
                                            if (!TextUtils.isEmpty(ignored) && ignored.equalsIgnoreCase(titleList.get(position))) {
                                                titleList.remove(position);
                                                countList.remove(position);
                                                position--;
                                            }
                                        }
                                    }
                                }

                                filtered = new Pair<>(titleList, countList);
                            } else {
                                Logger2.warn("ContactListPresenter.IndexScrollPresenter", "EXTRA_ADDRESS_BOOK_INDEX_TITLES is empty");
                                filtered = new Pair<>(titleList, countList);
                            }

                            if (filtered.first.size() > 0) {
                                List<String> first = filtered.first;
                                List<Integer> second = filtered.second;
                                String[] sectionTitles = first.toArray(new String[first.size()]);
                                int size = second.size();
                                int[] sectionCounts = new int[size];
                                for (int position = 0; position < second.size(); position++) {
                                    sectionCounts[position] = second.get(position);
                                }

                                Bundle cursorExtras = cursor.getExtras();
                                String[] groupedTitles = new String[sectionTitles.length];
                                int[] groupedCounts = new int[size];
                                // Merge consecutive titles that start with the same character
                                char currentInitial = '\0';
                                int groupIndex = 0;
                                int runningCount = 0;
                                // For example, titles [A, Ab, B] with counts [2, 3, 4]: A opens
                                // group 0 with 2, Ab brings it to 5, and B opens group 1 with 4,
                                // giving [A, B] and [5, 4]. The null character means no group is
                                // open yet, and each group's title is only its first character.
                                for (int position = 0; position < sectionTitles.length; position++) {
                                    char initial = sectionTitles[position].charAt(0);
                                    int count = sectionCounts[position];
                                    runningCount += count;
                                    if (currentInitial == '\0') {
                                        groupedTitles[groupIndex] = String.valueOf(initial);
                                        groupedCounts[groupIndex] = runningCount;
                                        currentInitial = initial;
                                    } else if (currentInitial != initial) {
                                        groupIndex++;
                                        groupedTitles[groupIndex] = String.valueOf(initial);
                                        groupedCounts[groupIndex] = count;
                                        currentInitial = initial;
                                        runningCount = count;
                                    } else {
                                        groupedCounts[groupIndex] = runningCount;
                                    }
                                }

                                // groupedTitles is sized for the worst case of one group per
                                // title, so only the first groupIndex + 1 slots are copied out.
                                int groupCount = groupIndex + 1;
                                String[] resultTitles = new String[groupCount];
                                int[] resultCounts = new int[groupCount];
                                for (int position = 0; position <= groupIndex; position++) {
                                    resultTitles[position] = groupedTitles[position];
                                    resultCounts[position] = groupedCounts[position];
                                }

                                // Stored under separate keys, so the provider's original titles
                                // stay available as the fallback below.
                                cursorExtras.putStringArray("indexscroll_index_titles", resultTitles);
                                cursorExtras.putIntArray("indexscroll_index_counts", resultCounts);
                                cursor.setExtras(cursorExtras);
                            }
                        }

                        // moveToFirst is false on an empty cursor, which skips the indexer;
                        // showIndexer already requires at least one row.
                        if (cursor.moveToFirst()) {
                            Context context = Logger2.getContext();
                            // Same labels as the filter above plus the string used as unknownTitle
                            // in the earlier loop; here they are removed by plain substring
                            // replacement.
                            String[] removedLabels = new String[]{
                                    context.getString(2131952254),
                                    context.getString(2131952000),
                                    context.getString(2131952003),
                                    context.getString(2131952004),
                                    context.getString(2131952308),
                                    context.getString(2131952354),
                                    context.getString(2131952355),
                                    context.getString(2131952357),
                                    context.getString(2131952356),
                                    ",",
                                    " ",
                                    "[",
                                    "]",
                                    "#"
                            };
                            Bundle cursorExtras = cursor.getExtras();
                            String[] sectionTitles = cursorExtras.getStringArray("indexscroll_index_titles");
                            // The array returned from the extras is edited element by element.
                            if (sectionTitles != null) {
                                // Replace Hangul double initial consonants with their compatibility jamo
                                for (int position = 0; position < sectionTitles.length; position++) {
                                    sectionTitles[position] = sectionTitles[position].replace("\u1101", "\u3132")
                                            .replace("\u1104", "\u3138").replace("\u1108", "\u3143")
                                            .replace("\u110a", "\u3146").replace("\u110d", "\u3149");
                                }
                            }

                            // Falls back to the provider's raw titles when no grouped titles are
                            // stored, for example when filtering removed every title.
                            if (sectionTitles == null) {
                                sectionTitles = cursorExtras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
                            }

                            ArrayList<String> titleList = new ArrayList<>();
                            String[] sections;
                            if (sectionTitles != null) {
                                Collections.addAll(titleList, sectionTitles);
                                // The list prints as, for example, [A, B, C], and stripping the
                                // labels, which include the comma, space and brackets, leaves ABC.
                                // That single string is the only section handed to the indexer,
                                // and a label inside a longer title is cut out of it too.
                                String joined = titleList.toString();
                                for (int labelIndex = 0; labelIndex < 14; labelIndex++) {
                                    joined = joined.replace(removedLabels[labelIndex], "");
                                }

                                sections = new String[]{joined};
                            } else {
                                Logger2.warn("ContactListPresenter.IndexScrollPresenter", "INDEX_TITLES in bundle is null");
                                sections = null;
                            }

                            if (sections != null) {
                                int favorites = presenter.favoritesCount;
                                int frequent = presenter.frequentCount;
                                // The row offset passed for the first letter section counts the
                                // header row plus, when a new section exists, its rows. For
                                // example, a header and newCount 4 pass 5, while without a new
                                // section just the header's 0 or 1 is passed.
                                int headerCount = presenter.model.hasHeader ? 1 : 0;
                                controller.setIndexer(cursor, sections, favorites, frequent,
                                        presenter.hasNewIndex ? headerCount + presenter.newCount : headerCount,
                                        presenter.groupsCount, presenter.unknownCount, presenter.newCount);
                            }
                        }
                    }
                }
            }

            // Runs whether or not the indexer was offered, so with TalkBack on the bar's
            // visibility follows showIndexer at once.
            if (((AccessibilityDataSource) controller.presenter.settings.dependencies.accessibilityDataSource.getValue()).isTalkBackEnabled()) {
                Logger2.debug("ContactListIndexScroll", "showSeslIndexScrollbarIfTalkBackEnabled");
                controller.showIndexScrollbar(indexScrollEnabled, showIndexer);
            }
        }
    }

    /**
     * Cancels both pending tasks, including a queued hide, then queues a mode 0 task that shows
     * the bar 100 ms later on the main thread.
     */
    public final void scheduleIndexScrollCheck() {
        if (this.hideSubscription != null) {
            this.hideSubscription.dispose();
            this.subscriptions.delete(this.hideSubscription);
        }

        if (this.showSubscription != null) {
            this.showSubscription.dispose();
            this.subscriptions.delete(this.showSubscription);
        }

        Completable completable = Completable.complete().delay(100L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation()).subscribeOn(Schedulers.io());
        completable = completable.observeOn(Schedulers.mainThread());
        IndexScrollTask task = new IndexScrollTask(this, 0);
        Disposable observer = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, task);
        completable.subscribe((io.reactivex.rxjava3.core.CompletableObserver) observer);
        this.hideSubscription = observer;
        this.subscriptions.add(observer);
    }

    /**
     * RecyclerView's idle state 0 queues the delayed hide, and dragging state 1 cancels it and
     * queues the quick show. Any other state, such as settling 2, only updates scrollState, which
     * the hide task checks before acting.
     */
    public final void updateIndexScrollVisibility(int scrollState) {
        this.scrollState = scrollState;
        DebugLog.logWithValue(this.scrollState, "updateIndexScrollVisibility scrollState ", "ContactListPresenter.IndexScrollPresenter");
        if (scrollState != 0) {
            if (scrollState == 1) {
                this.scheduleIndexScrollCheck();
            }
        } else {
            this.scheduleShow();
        }
    }
}
