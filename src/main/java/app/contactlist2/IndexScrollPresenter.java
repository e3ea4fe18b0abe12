/*
 * Builds the section titles and counts for the contact list's fast-scroll index bar and controls
 * when that bar is shown or hidden. setIndexData reads the provider's title and count arrays from
 * the cursor extras, normalizes the special sections (favorites, frequent, groups, birthday,
 * unknown, "#"), and writes the results into the shared ContactListDataManager. On non-async loads
 * it then configures the strategy's ContactListIndexScroll, which keeps this presenter as its
 * sectionScroller, with either a stroke-based bar or a letter indexer built from the cursor.
 * getIndexCount and getTitleAt read the counts that setIndexData leaves behind, so they return
 * header-only or null results until it has run. scheduleShow and scheduleHide debounce visibility
 * with Rx timers held in one CompositeDisposable, which dispose() clears.
 */
package app.contactlist2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.indexscroll.widget.SeslIndexScrollView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;
import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.AccountFilter;
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import app.dispatch.Schedulers;
import app.contacts.list2.ContactListUiModel;
import app.common.CompositeCallback;
import app.contactphoto2.ContactListLabels;
import app.contacts.list.ChnIndexScrollController;
import app.contacts.list.IndexScrollController2;
import androidx.appcompat.app.AppCompatActivity;
import dialer.presenter.MultiTypeHolder;
import app.multitype.MultiTypeAdapter;
import app.accessibility.AccessibilityDataSource;
import app.bootstrap.DvfsHelper;
import app.text.DebugLog;
import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.delegate.TaggedDelegate;
import app.indexbar.HkIndexInfo;
import app.indexbar.IndexBarEventAdapter;
import app.indexer.BaseIndexer;
import app.indexer.ContactIndexer;
import app.registry.ObserverRegistry;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import strategy.ContactListStrategy;
import indexscroll.ContactListIndexScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class IndexScrollPresenter {

    /**
     * Supplies the list strategy whose index bar setIndexData configures, and whether the index is
     * visible at that moment.
     */
    public final ContactListView view;
    public final CompositeDisposable disposables;
    /**
     * Provides the account filter used in the dummy-starred check and the components whose
     * accessibility model decides whether the bar is shown for TalkBack.
     */
    public final ContactListUiModel filterProvider;
    public int indexMode;
    /**
     * Starts true. When false, setIndexData installs neither kind of indexer but still hands
     * itself to the bar and runs the TalkBack check.
     */
    public boolean indexEnabled;
    /**
     * Per-section row counts. setIndexData resets all of them to zero on each call and fills each
     * one only from a matching section title.
     */
    public int favoritesCount;
    public int frequentCount;
    public int groupsCount;
    public int recentCount;
    public int birthdayCount;
    /**
     * Row count of the "#" section after consecutive "#" or empty entries are merged. A value
     * above zero adds a hash slot to the letter indexer.
     */
    public int hashCount;
    /**
     * Parallel to indexCounts, index by index. Both start empty so that prependIndex and
     * getTitleAt work before any data arrives. They are later replaced by the bundle's arrays and
     * edited in place.
     */
    public String[] indexTitles;
    public int[] indexCounts;
    /**
     * Set only when a favorites title is seen. Together with hasGroups, it chooses which of the
     * four stroke resource arrays the Hong Kong bar uses.
     */
    public boolean hasHeader;
    public boolean hasFrequent;
    public boolean hasGroups;
    /**
     * Pending show and hide timers, kept so that a new request can dispose of the previous one
     * before it fires.
     */
    public Disposable showDisposable;
    public Disposable hideDisposable;
    /**
     * Fixed 49 slots, filled from the front by the stroke path. Slots past the compare array's
     * length keep whatever value they held before.
     */
    public final int[] strokeCounts;
    public final Schedulers schedulers;
    public final CompositeCallback comparator;
    /**
     * Last value passed to updateScrollVisibility. Only 0 and 1 trigger any action.
     */
    public int scrollState;
    public boolean dummyStarred;
    /**
     * Shared list data. setIndexData writes the section arrays and counts into it, while
     * getIndexCount and getTitleAt read its header, search and total-count flags.
     */
    public final ContactListDataManager state;

    /**
     * Raises the performance boost before scrolling, so that the jump triggered by the index bar
     * runs while the boost is active.
     */
    public void onScrollEvent(int firstVisibleItem, ChnIndexScrollController indexerHelper) {
        DvfsHelper.boostForScroll();
        scrollToPosition(firstVisibleItem, indexerHelper);
        Logger2.debug("ContactListPresenter.IndexScrollPresenter", "scrollPosition : " + firstVisibleItem + " offset0");
    }

    /** Scrolls the controller's list so the row at position is at the top. */
    public static void scrollToPosition(int position, IndexScrollController2 controller) {
        // With no list attached, the request is dropped silently.
        if (controller.listView == null) {
            return;
        }
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = controller.listView.getLayoutManager();
        // LinearLayoutManager with offset 0 places the row flush with the top. Any other manager
        // only makes the row visible, and a null manager does nothing.
        if (layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    /** The index bar moved the list to position (scrollToPosition). */
    public static void scrollTo(int position, IndexScrollController2 controller) {
        // Passes the call straight to scrollToPosition, so the same null-list and layout-manager
        // rules apply.
        scrollToPosition(position, controller);
    }

    /**
     * Sets the defaults that the other methods rely on: empty title and count arrays, an enabled
     * index, and the 49-slot stroke buffer.
     */
    public IndexScrollPresenter(ContactListView view, ContactListDataManager dataModel, Schedulers schedulers, ContactListUiModel filterProvider) {
        this.indexEnabled = true;
        this.hashCount = 0;
        this.indexTitles = new String[0];
        this.indexCounts = new int[0];
        this.view = view;
        this.indexMode = 3;
        this.strokeCounts = new int[49];
        this.state = dataModel;
        this.filterProvider = filterProvider;
        this.schedulers = schedulers;
        this.disposables = new CompositeDisposable();
        this.comparator = new CompositeCallback(7);
    }

    /**
     * Refreshes the section data from the cursor extras and publishes it to the state. Unless
     * isAsyncLoad is true, it also installs the index bar for the current cursor. The
     * callLogCursor is dereferenced on the search-enabled path and when counting rows for the
     * dummy-starred case, so it must be non-null there.
     */
    public final void setIndexData(Bundle extraBundle, CallLogCursor callLogCursor, boolean isAsyncLoad) {
        // All counts and flags are cleared first, so sections missing from this load read as zero
        // rather than keeping old values.
        this.favoritesCount = 0;
        this.frequentCount = 0;
        this.groupsCount = 0;
        this.recentCount = 0;
        this.birthdayCount = 0;
        this.hashCount = 0;
        this.hasHeader = false;
        this.hasFrequent = false;
        this.hasGroups = false;
        // Without the titles key, the previous title and count arrays stay in place while the
        // counts above remain zero. The state then receives the old arrays together with zeroed
        // counts.
        if (extraBundle != null && extraBundle.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES")) {
            this.indexTitles = extraBundle.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
            this.indexCounts = extraBundle.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
            boolean searchEnabled = this.state.isSearchEnabled();
            MultiTypeAdapter sectionInfo = this.state.multiTypeAdapter;
            if (searchEnabled) {
                Logger2.info("ContactListPresenter.IndexScrollPresenter", "setIndexData cursor count " + callLogCursor.cursor.getCount());
                // When the favorites adapter is enabled and shows items, a favorites entry with
                // that item count is put in front. For example, 4 adapter items turns titles [A,
                // B] into [Favorites, A, B] and counts [3, 2] into [4, 3, 2].
                if ((sectionInfo != null && sectionInfo.enabled ? sectionInfo.getItemCount() : 0) > 0) {
                    String favoritesFrequent = Logger2.getContext().getString(R.string.contactsFavoritesLabel);
                    prependIndex(sectionInfo != null && sectionInfo.enabled ? sectionInfo.getItemCount() : 0, favoritesFrequent);
                } else {
                    AccountFilter defaultAccountFilter = this.filterProvider.getDataModel();
                    Logger2.debug("ContactListPresenter.IndexScrollPresenter", "filter " + SensitiveDataFormatter.accountToString(defaultAccountFilter));
                    String dummyStarredValue = defaultAccountFilter.dummyStarredValue;
                    DebugLog.logValue("isIncludeDummyStarred : ", dummyStarredValue, "ContactListPresenter.IndexScrollPresenter");
                    boolean includeDummyStarred;
                    // With filter type -3 and the sim-only or read-only preference set, the dummy
                    // starred entry is suppressed regardless of the filter's value.
                    if (defaultAccountFilter.filterType == -3 && ObserverRegistry.preferenceModel().getBoolean("custom_accounts_sim_only_or_read_only", false)) {
                        Logger2.debug("ContactListPresenter.IndexScrollPresenter", "isIncludeDummyStarred : false Constants.CUSTOM_SELECTED_ACCOUNTS_SIM_ONLY");
                        includeDummyStarred = false;
                    } else {
                        // Otherwise, a dummy starred entry is allowed only if the filter carries a
                        // non-empty value and the cursor has at least one row.
                        includeDummyStarred = !Logger2.isEmpty(dummyStarredValue) && callLogCursor.cursor.getCount() > 0;
                    }
                    // Search must still be enabled and not in search mode. The entry always gets a
                    // count of 1, not the size of any list.
                    if (this.state.isSearchEnabled() && !this.state.isSearchMode && includeDummyStarred) {
                        prependIndex(1, Logger2.getContext().getString(R.string.contactsFavoritesLabel));
                    }
                }
            }
            com.samsung.android.scloud.lib.setting.k_2.u(new StringBuilder("mIndexCounts.length : ").append(this.indexCounts.length).append(" mIndexTitles.length : "), this.indexTitles.length, "ContactListPresenter.IndexScrollPresenter");
            // The loop stops at the shorter of the two arrays. Each iteration reloads the
            // localized labels, so they always reflect the current locale.
            for (int i = 0; i < this.indexCounts.length && i < this.indexTitles.length; i++) {
                String favoritesFrequent = Logger2.getContext().getString(R.string.favoritesFrequentContacted);
                String favoritesLabel = Logger2.getContext().getString(R.string.contactsFavoritesLabel);
                String unknownLabel = Logger2.getContext().getString(R.string.contactsUnknownLabel);
                String groupsLabel = Logger2.getContext().getString(R.string.groupsLabel);
                String recentLinePharse = Logger2.getContext().getString(R.string.index_scroll_exclude_string_game_groups);
                String birthdayLinePharse = Logger2.getContext().getString(R.string.index_scroll_exclude_string_today_birth_day);
                String birthdayLabel = Logger2.getContext().getString(R.string.birthdayFriendsLabel);
                String whitelistLabel = Logger2.getContext().getString(R.string.parent_managed);
                // An empty or "#" title becomes "#" and sets hashCount. If the next entry is also
                // "#" or empty, its count absorbs this one. For example, titles [#, ""] with
                // counts [3, 2] become counts [0, 5] with hashCount 5, and on the next pass the
                // empty title is renamed "#" while hashCount stays 5.
                if (TextUtils.isEmpty(this.indexTitles[i]) || "#".equals(this.indexTitles[i])) {
                    this.indexTitles[i] = "#";
                    this.hashCount = this.indexCounts[i];
                    // Merge a following "#" or empty section into the next entry
                    if (i + 1 < this.indexCounts.length && ("#".equals(this.indexTitles[i + 1]) || TextUtils.isEmpty(this.indexTitles[i + 1]))) {
                        int[] iArr = this.indexCounts;
                        iArr[i + 1] = iArr[i] + iArr[i + 1];
                        iArr[i] = 0;
                        this.hashCount = iArr[i + 1];
                    }
                } else if ("TRUSTED_CONTACTS".equalsIgnoreCase(this.indexTitles[i]) || whitelistLabel.equals(this.indexTitles[i])) {
                    // Both the provider key and an already localized label map to the localized
                    // label, so repeated calls leave the title unchanged.
                    this.indexTitles[i] = whitelistLabel;
                } else if ("FAVORITES".equals(this.indexTitles[i]) || favoritesLabel.equals(this.indexTitles[i])) {
                    // Favorites, frequent and groups each record their count and a presence flag,
                    // and rewrite the title to the localized label that getTitleAt matches.
                    this.hasHeader = true;
                    this.favoritesCount = this.indexCounts[i];
                    this.indexTitles[i] = favoritesLabel;
                } else if ("FREQUENT".equals(this.indexTitles[i]) || favoritesFrequent.equals(this.indexTitles[i])) {
                    this.hasFrequent = true;
                    this.frequentCount = this.indexCounts[i];
                    this.indexTitles[i] = favoritesFrequent;
                } else if ("GROUPS".equalsIgnoreCase(this.indexTitles[i]) || groupsLabel.equals(this.indexTitles[i])) {
                    this.hasGroups = true;
                    this.groupsCount = this.indexCounts[i];
                    this.indexTitles[i] = groupsLabel;
                } else if (recentLinePharse.equalsIgnoreCase(this.indexTitles[i])) {
                    this.recentCount = this.indexCounts[i];
                } else if (birthdayLinePharse.equalsIgnoreCase(this.indexTitles[i]) || birthdayLabel.equals(this.indexTitles[i])) {
                    this.birthdayCount = this.indexCounts[i];
                    this.indexTitles[i] = birthdayLabel;
                } else if ("UNKNOWN".equalsIgnoreCase(this.indexTitles[i]) || unknownLabel.equals(this.indexTitles[i])) {
                    this.indexTitles[i] = unknownLabel;
                } else if (!this.indexTitles[i].equals(" ")) {
                    String[] strArr = this.indexTitles;
                    strArr[i] = strArr[i].trim();
                }
            }
        }
        Logger2.info("ContactListPresenter.IndexScrollPresenter", "IndexTitles : " + Arrays.toString(this.indexTitles));
        // The state receives these exact array references, so any later in-place edit by this
        // presenter is visible through the state too.
        this.state.sectionTitles = this.indexTitles;
        this.state.sectionCounts = this.indexCounts;
        // With search enabled, the favorites count comes from the adapter rather than from the
        // favorites title. This path needs multiTypeAdapter to be non-null.
        if (this.state.isSearchEnabled()) {
            this.state.favoriteCount = this.state.multiTypeAdapter.getItemCount();
        } else {
            this.state.favoriteCount = this.favoritesCount;
        }
        this.state.frequentCount = this.frequentCount;
        this.state.groupsCount = this.groupsCount;
        this.state.recentCount = this.recentCount;
        this.state.todayBirthdayCount = this.birthdayCount;
        // Async loads stop here with data only. Setting up the bar requires a synchronous load.
        if (!isAsyncLoad) {
            Logger2.debug("ContactListPresenter.IndexScrollPresenter", "setSeslIndexer : " + this.indexEnabled);
            boolean countryCodeIsZh = false;
            // The bar is set up only outside search mode, with the index enabled and an open
            // cursor that has rows. Despite the name, this flag does not depend on locale.
            boolean isZhCN = !this.state.isSearchMode && this.indexEnabled && callLogCursor != null && !callLogCursor.cursor.isClosed() && callLogCursor.cursor.getCount() > 0;
            if (isZhCN) {
                String lang = Locale.getDefault().toString();
                String ccOperator = CscFeatureUtil.getUpperOperatorCode();
                // The stroke layout is chosen only when the operator code is one of the two listed
                // values and the default locale string contains "zh_HK".
                countryCodeIsZh = ("TGY".equals(ccOperator) || "BRI".equals(ccOperator)) && lang != null && lang.contains("zh_HK");
            }
            ContactListView contactListFragment = this.view;
            ContactListStrategy contactsListStrategy = contactListFragment.getContactListStrategy();
            // Read before setup so that the TalkBack step at the end uses the visibility as it was
            // when setup started.
            boolean isResumed = contactListFragment.isIndexVisible();
            // The running list's strategy holds the bar as a ContactListIndexScroll.
            ContactListIndexScroll indexScrollController = contactsListStrategy.indexScroll;
            // The bar reads this presenter's section counts, so it is handed over before any use.
            indexScrollController.sectionScroller = this;
            Logger2.debug("ContactListIndexScroll", "setSeslIndexer : " + isZhCN);
            if (isZhCN) {
                if (countryCodeIsZh) {
                    // Stroke based index bar for Hong Kong
                    HkIndexInfo hkIndex = indexScrollController.hkIndex;
                    SeslIndexScrollView indexScrollView = indexScrollController.indexScrollView;
                    ContactIndexer indexer = indexScrollController.indexer;
                    IndexScrollPresenter presenter = indexScrollController.sectionScroller;
                    int indexBarPosition = indexScrollController.layoutDirection;
                    com.samsung.android.sdk.routines.v3.data.a_2 indexSelectedCallback = new com.samsung.android.sdk.routines.v3.data.a_2(2, indexScrollController);
                    Context context = (AppCompatActivity) indexScrollController.activity;
                    if (indexScrollView != null) {
                        // The stroke bar takes its own width dimension instead of the default
                        // index width.
                        int hkWidth = (int) context.getResources().getDimension(R.dimen.index_scrollview_for_hk);
                        if (indexer != null) {
                            // Any existing letter indexer is dropped. The stroke path installs
                            // only an event listener, not an indexer.
                            indexScrollController.indexer = null;
                        }
                        // One of four stroke title arrays is picked by whether favorites and
                        // groups sections exist. The compare arrays below use the same selection,
                        // so the two stay aligned.
                        String[] strokeTitles = context.getResources()
                                .getStringArray(presenter.hasHeader
                                        ? presenter.hasGroups ? R.array.index_string_favorite_array_stroke
                                        : R.array.index_string_favorite_array_stroke_no_groups
                                        : presenter.hasGroups ? R.array.index_string_favorite_array_stroke_no_favorite
                                        : R.array.index_string_favorite_array_stroke_no_favorite_no_groups);
                        // A state error from the view is logged and setup continues with
                        // invalidate and gravity.
                        try {
                            indexScrollView.b(hkWidth, strokeTitles);
                        } catch (IllegalStateException e) {
                            Logger2.error(e, "ContactListHkIndexScrollManager", "IllegalStateException.");
                        }
                        indexScrollView.invalidate();
                        // A layout direction of 1 selects gravity 0. Any other value selects
                        // gravity 1.
                        if (indexBarPosition == 1) {
                            indexScrollView.setIndexBarGravity(0);
                        } else {
                            indexScrollView.setIndexBarGravity(1);
                        }
                        // The item count is the stroke array length plus three. The bar height is
                        // that count times the character height plus twice the top and bottom
                        // margin, so 20 strokes give 23 character heights plus two margins.
                        int itemCount = hkIndex.itemCount = strokeTitles.length + 3;
                        int charactersHeight = context.getResources().getDimensionPixelOffset(R.dimen.index_scroll_character_height) * itemCount;
                        indexScrollController.indexBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.index_scroll_top_bottom_margin) * 2
                                + charactersHeight;
                        Logger2.debug("ContactListPresenter.IndexScrollPresenter", "setNewHandleCountsForHk");
                        String[] titles = presenter.indexTitles;
                        int[] counts = presenter.indexCounts;
                        int[] strokeCounts = presenter.strokeCounts;
                        boolean hasFavorites = presenter.hasHeader;
                        boolean hasGroups = presenter.hasGroups;
                        String[] compareTitles;
                        if (hasFavorites) {
                            compareTitles = Logger2.getContext().getResources()
                                    .getStringArray(hasGroups ? R.array.index_string_favorite_array_compare_stroke
                                    : R.array.index_string_favorite_array_compare_stroke_no_groups);
                        } else {
                            compareTitles = Logger2.getContext().getResources()
                                    .getStringArray(hasGroups ? R.array.index_string_favorite_array_compare_stroke_no_favorite
                                    : R.array.index_string_favorite_array_compare_stroke_no_favorite_no_groups);
                        }
                        int length = compareTitles.length;
                        int[] handleCounts = new int[length];
                        boolean found = false;
                        String[] labels = ContactListLabels.LABELS;
                        // For each compare title, the first presenter title that matches supplies
                        // its count, and compare titles with no match get 0. For example, compare
                        // titles [Fav, X] against titles [X, Fav] with counts [5, 2] give
                        // handleCounts [2, 5].
                        for (int i = 0; i < compareTitles.length; i++) {
                            for (int j = 0; titles != null && j < titles.length; j++) {
                                String compareTitle = compareTitles[i];
                                String title = titles[j];
                                // Favorites and groups labels match any of their variants
                                if (((labels[1].equalsIgnoreCase(compareTitle) || labels[5].equalsIgnoreCase(compareTitle))
                                        && (labels[1].equalsIgnoreCase(title) || labels[5].equalsIgnoreCase(title)))
                                        || compareTitle.equalsIgnoreCase(title)
                                        || ((labels[4].equalsIgnoreCase(compareTitle) || labels[8].equalsIgnoreCase(compareTitle))
                                        && (labels[4].equalsIgnoreCase(title) || labels[8].equalsIgnoreCase(title)))) {
                                    handleCounts[i] = counts[j];
                                    found = true;
                                    break;
                                }
                            }
                            // found is reset after each match, so the next compare title starts
                            // unmatched. The else branch only restates the array's default of
                            // zero.
                            if (found) {
                                found = false;
                            } else {
                                handleCounts[i] = 0;
                            }
                        }
                        // Copies into the 49-slot buffer. A compare array longer than 49 entries
                        // would make arraycopy throw.
                        System.arraycopy(handleCounts, 0, strokeCounts, 0, length);
                        // The listener is built from this presenter, so stroke selections read the
                        // strokeCounts that were just filled.
                        indexScrollView.setOnIndexBarEventListener(new TaggedDelegate(8, presenter, indexSelectedCallback, false));
                    }
                    // Set from hkIndex even when no view existed. In that case the value is
                    // whatever item count hkIndex already held.
                    indexScrollController.indexCharacterCount = indexScrollController.hkIndex.itemCount;
                } else {
                    IndexScrollPresenter presenter = indexScrollController.sectionScroller;
                    if (callLogCursor != null) {
                        Cursor cursor = callLogCursor.cursor;
                        Bundle extras = cursor.getExtras();
                        // Reads the cursor's own extras rather than the extraBundle parameter.
                        // This phase rewrites those extras with grouped titles.
                        if (extras != null && extras.containsKey("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES")) {
                            String[] titles = extras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
                            int[] counts = extras.getIntArray("android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS");
                            ArrayList<String> titleList = new ArrayList<>();
                            ArrayList<Integer> countList = new ArrayList<>();
                            Pair<ArrayList<String>, ArrayList<Integer>> pair;
                            if (titles != null && titles.length > 0) {
                                Collections.addAll(titleList, titles);
                                // Counts must run parallel to titles. The removal loop below
                                // deletes from both lists at the same index.
                                for (int count : counts) {
                                    countList.add(Integer.valueOf(count));
                                }
                                // Section labels and separator characters that must not appear as
                                // letters on the bar.
                                String[] excludedTitles = new String[16];
                                Context context = Logger2.getContext();
                                excludedTitles[0] = context.getString(R.string.contactsFavoritesLabel);
                                excludedTitles[1] = context.getString(R.string.contactsRecentlyLabel);
                                excludedTitles[2] = context.getString(R.string.favoritesFrequentContacted);
                                excludedTitles[3] = context.getString(R.string.groupsLabel);
                                excludedTitles[4] = context.getString(R.string.index_scroll_exclude_string_favorites);
                                excludedTitles[5] = context.getString(R.string.index_scroll_exclude_string_frequent);
                                excludedTitles[6] = context.getString(R.string.index_scroll_exclude_string_new);
                                excludedTitles[7] = context.getString(R.string.index_scroll_exclude_string_groups);
                                excludedTitles[8] = context.getString(R.string.index_scroll_exclude_string_game_groups);
                                excludedTitles[9] = context.getString(R.string.index_scroll_exclude_string_today_birth_day);
                                excludedTitles[10] = context.getString(R.string.birthdayFriendsLabel);
                                excludedTitles[11] = ",";
                                excludedTitles[12] = " ";
                                excludedTitles[13] = "[";
                                excludedTitles[14] = "]";
                                excludedTitles[15] = "#";
                                for (int i = 0; i < 16; i++) {
                                    String excludedTitle = excludedTitles[i];
                                    // Quick substring check on the list's bracketed text. The
                                    // exact case-insensitive comparison below decides what is
                                    // actually removed. Empty excluded strings never remove
                                    // anything.
                                    if (titleList.toString().contains(excludedTitle)) {
                                        for (int j = 0; j < titleList.size(); j++) {
                                            if (!TextUtils.isEmpty(excludedTitle) && excludedTitle.equalsIgnoreCase(titleList.get(j))) {
                                                titleList.remove(j);
                                                countList.remove(j);
                                                // Stepping back after a removal makes the element
                                                // that shifted into slot j get checked as well.
                                                j--;
                                            }
                                        }
                                    }
                                }
                                pair = new Pair<>(titleList, countList);
                            } else {
                                Logger2.warn("ContactListPresenter.IndexScrollPresenter",
                                        "EXTRA_ADDRESS_BOOK_INDEX_TITLES is empty");
                                pair = new Pair<>(titleList, countList);
                            }
                            // Grouping runs only when at least one title survives the filtering.
                            // Otherwise the extras are left unchanged.
                            if (pair.first.size() > 0) {
                                List<String> first = pair.first;
                                List<Integer> second = pair.second;
                                String[] filteredTitles = first.toArray(new String[first.size()]);
                                int size = second.size();
                                int[] filteredCounts = new int[size];
                                for (int i = 0; i < second.size(); i++) {
                                    filteredCounts[i] = second.get(i);
                                }
                                Bundle cursorExtras = cursor.getExtras();
                                // Group consecutive titles by their first character and sum their counts
                                String[] groupedTitles = new String[filteredTitles.length];
                                int[] groupedCounts = new int[size];
                                int groupIndex = 0;
                                char currentChar = '\0';
                                int runningCount = 0;
                                // Consecutive titles that share a first character are merged and
                                // their counts summed. For example, [A, Ab, B] with counts [2, 3,
                                // 4] becomes [A, B] with counts [5, 4]: Ab adds 3 to A's running
                                // 2, and B starts a new group at 4.
                                for (int i = 0; i < filteredTitles.length; i++) {
                                    // Every surviving title must be non-empty, because its first
                                    // character is read without a length check.
                                    char firstChar = filteredTitles[i].charAt(0);
                                    int count = filteredCounts[i];
                                    runningCount += count;
                                    if (currentChar == '\0') {
                                        groupedTitles[groupIndex] = String.valueOf(firstChar);
                                        groupedCounts[groupIndex] = runningCount;
                                        currentChar = firstChar;
                                    } else if (currentChar != firstChar) {
                                        groupIndex++;
                                        groupedTitles[groupIndex] = String.valueOf(firstChar);
                                        groupedCounts[groupIndex] = count;
                                        currentChar = firstChar;
                                        runningCount = count;
                                    } else {
                                        groupedCounts[groupIndex] = runningCount;
                                    }
                                }
                                // groupIndex is the last slot written, so the used length is one
                                // more than that. The trimmed copies drop the unused tail.
                                int groupSize = groupIndex + 1;
                                String[] finalTitles = new String[groupSize];
                                int[] finalCounts = new int[groupSize];
                                for (int i = 0; i <= groupIndex; i++) {
                                    finalTitles[i] = groupedTitles[i];
                                    finalCounts[i] = groupedCounts[i];
                                }
                                cursorExtras.putStringArray("indexscroll_index_titles", finalTitles);
                                cursorExtras.putIntArray("indexscroll_index_counts", finalCounts);
                                // The grouped arrays are stored under separate keys, so the
                                // provider's original titles stay in the extras as the fallback.
                                callLogCursor.setExtras(cursorExtras);
                            }
                        }
                        // Only a cursor that has at least one row gets a letter indexer.
                        if (cursor.moveToFirst()) {
                            String[] excludedTitles = new String[17];
                            Context context = Logger2.getContext();
                            excludedTitles[0] = context.getString(R.string.favoritesFrequentContacted);
                            excludedTitles[1] = context.getString(R.string.contactsFavoritesLabel);
                            excludedTitles[2] = context.getString(R.string.contactsRecentlyLabel);
                            excludedTitles[3] = context.getString(R.string.contactsUnknownLabel);
                            excludedTitles[4] = context.getString(R.string.groupsLabel);
                            excludedTitles[5] = context.getString(R.string.index_scroll_exclude_string_favorites);
                            excludedTitles[6] = context.getString(R.string.index_scroll_exclude_string_frequent);
                            excludedTitles[7] = context.getString(R.string.index_scroll_exclude_string_new);
                            excludedTitles[8] = context.getString(R.string.index_scroll_exclude_string_game_groups);
                            excludedTitles[9] = context.getString(R.string.index_scroll_exclude_string_today_birth_day);
                            excludedTitles[10] = context.getString(R.string.birthdayFriendsLabel);
                            excludedTitles[11] = context.getString(R.string.index_scroll_exclude_string_groups);
                            excludedTitles[12] = ",";
                            excludedTitles[13] = " ";
                            excludedTitles[14] = "[";
                            excludedTitles[15] = "]";
                            excludedTitles[16] = "#";
                            Bundle cursorExtras = cursor.getExtras();
                            // Prefers the grouped titles written above and falls back to the
                            // provider titles. Only the grouped ones get the jamo mapping.
                            String[] titles = cursorExtras.getStringArray("indexscroll_index_titles");
                            if (titles != null) {
                                // Map Hangul double initial consonants to their compatibility jamo
                                for (int i = 0; i < titles.length; i++) {
                                    titles[i] = titles[i].replace("\u1101", "\u3132")
                                            .replace("\u1104", "\u3138").replace("\u1108", "\u3143")
                                            .replace("\u110a", "\u3146").replace("\u110d", "\u3149");
                                }
                            }
                            if (titles == null) {
                                titles = cursorExtras.getStringArray("android.provider.extra.ADDRESS_BOOK_INDEX_TITLES");
                            }
                            ArrayList<String> titleList = new ArrayList<>();
                            String[] indexString;
                            if (titles != null) {
                                Collections.addAll(titleList, titles);
                                // The title list's text has each excluded string removed wherever
                                // it appears. For example, [A, B, #] loses ",", " ", "[", "]" and
                                // "#" and becomes the index string "AB".
                                String joined = titleList.toString();
                                for (int i = 0; i < 17; i++) {
                                    joined = joined.replace(excludedTitles[i], "");
                                }
                                indexString = new String[]{joined};
                            } else {
                                Logger2.warn("ContactListPresenter.IndexScrollPresenter", "INDEX_TITLES in bundle is null");
                                indexString = null;
                            }
                            if (indexString != null) {
                                int favorites = presenter.favoritesCount;
                                int frequent = presenter.frequentCount;
                                int headerItemCount = presenter.getIndexCount();
                                int presenterHashCount = presenter.hashCount;
                                String indexCharacters = indexString[0];
                                // The bar has one slot per index character, plus one if favorites
                                // or frequent rows exist, plus one if there is a "#" section. For
                                // example, "ABC" with 2 favorites and 5 hash rows gives 5 slots.
                                int headerCount = favorites + frequent;
                                int length = indexCharacters.length();
                                if (headerCount > 0) {
                                    length++;
                                }
                                indexScrollController.indexCharacterCount = presenterHashCount > 0 ? length + 1 : length;
                                // When the bar reports it is not ready, the character count is
                                // still stored but no indexer, height or listener is installed.
                                if (indexScrollController.isIndexScrollReady()) {
                                    // The indexer takes the whole index string as one element and
                                    // reads row positions from the live cursor.
                                    ContactIndexer indexer = new ContactIndexer(indexString);
                                    indexer.cursor = callLogCursor.cursor;
                                    indexer.mode = 1;
                                    indexScrollController.indexer = indexer;
                                    // The header and hash slots are registered separately, and
                                    // each is followed by a refresh so that the indexer takes the
                                    // new offsets into account.
                                    if (headerCount > 0) {
                                        indexer.headerCount = headerCount;
                                        indexer.hasHeader = true;
                                        indexer.refresh();
                                    }
                                    BaseIndexer baseIndexer = indexScrollController.indexer;
                                    if (presenterHashCount > 0) {
                                        baseIndexer.hashCount = presenterHashCount;
                                        baseIndexer.hasHash = true;
                                        baseIndexer.refresh();
                                    }
                                    // Uses getIndexCount, which counts header rows plus the
                                    // groups, recent and birthday rows shown before the letters.
                                    indexScrollController.headerItemCount = headerItemCount;
                                    indexScrollController.indexScrollView.setIndexer(indexScrollController.indexer);
                                    int indexCount = indexScrollController.indexCharacterCount;
                                    Resources resources = indexScrollController.activity.getResources();
                                    // Height is the character height times the slot count plus the
                                    // top and bottom bar margins. Zero slots collapse the bar to
                                    // 0.
                                    if (indexCount > 0) {
                                        int charactersHeight = resources.getDimensionPixelOffset(R.dimen.index_scroll_character_height)
                                                * indexCount;
                                        int heightWithTop = resources.getDimensionPixelOffset(R.dimen.sesl_indexbar_margin_top)
                                                + charactersHeight;
                                        indexScrollController.indexBarHeight = resources.getDimensionPixelOffset(R.dimen.sesl_indexbar_margin_bottom)
                                                + heightWithTop;
                                    } else {
                                        indexScrollController.indexBarHeight = 0;
                                    }
                                    if (indexScrollController.layoutDirection == 1) {
                                        indexScrollController.indexScrollView.setIndexBarGravity(0);
                                    } else {
                                        indexScrollController.indexScrollView.setIndexBarGravity(1);
                                    }
                                    // Event and touch listeners are attached only after the
                                    // indexer is set, so both always see the new indexer.
                                    indexScrollController.indexScrollView.setOnIndexBarEventListener(new IndexBarEventAdapter(11, indexScrollController));
                                    indexScrollController.indexScrollView.setOnTouchListener(new androidx.picker.widget.a0_2(1, indexScrollController));
                                }
                            }
                        }
                    }
                }
            }
            // With TalkBack on, the bar is shown immediately, using the visibility captured before
            // setup and the setup flag.
            if (((AccessibilityDataSource) indexScrollController.sectionScroller.filterProvider.getComponents().getAccessibilityModel()).isTalkBackEnabled()) {
                Logger2.debug("ContactListIndexScroll", "showSeslIndexScrollbarIfTalkBackEnabled");
                indexScrollController.showIndexScrollBar(isResumed, isZhCN);
            }
        }
    }

    /**
     * Adds one entry at the front of both parallel arrays. For example, prependIndex(2, "Fav")
     * turns [A, B] with counts [3, 4] into [Fav, A, B] with counts [2, 3, 4]. Both arrays must be
     * non-null.
     */
    public final void prependIndex(int count, String title) {
        String[] tempTitles = new String[this.indexTitles.length + 1];
        System.arraycopy(this.indexTitles, 0, tempTitles, 1, this.indexTitles.length);
        tempTitles[0] = title;
        this.indexTitles = tempTitles;
        int[] tempCounts = new int[this.indexCounts.length + 1];
        System.arraycopy(this.indexCounts, 0, tempCounts, 1, this.indexCounts.length);
        tempCounts[0] = count;
        this.indexCounts = tempCounts;
    }

    public void getListIndexStrategy(int type, IndexScrollController2 controller) {
    }

    /**
     * Cancels any pending hide, then starts a 1.5 s timer that completes on the main thread.
     * Repeated calls therefore push the hide back rather than stacking several hides.
     */
    public final void scheduleHide() {
        if (this.hideDisposable != null) {
            this.hideDisposable.dispose();
            this.disposables.delete(this.hideDisposable);
        }
        Completable observableTask = Completable.timer(1500L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.background()).observeOn(Schedulers.mainThread());
        // Completion runs the action built from this presenter with tag 1. The observer sets no
        // error handler of its own.
        CallbackCompletableObserver contactListPresenter_IndexScrollPresenter_MyFragmentObserver = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, new GameLauncherPresenter(this, 1));
        observableTask.subscribe(contactListPresenter_IndexScrollPresenter_MyFragmentObserver);
        // The observer doubles as the disposable, so it can be cancelled both individually and
        // through dispose().
        this.hideDisposable = contactListPresenter_IndexScrollPresenter_MyFragmentObserver;
        this.disposables.add(contactListPresenter_IndexScrollPresenter_MyFragmentObserver);
    }

    /**
     * Starts a 100 ms timer that runs the tag-0 action on the main thread.
     */
    public final void scheduleShow() {
        if (this.showDisposable != null) {
            this.showDisposable.dispose();
            this.disposables.delete(this.showDisposable);
        }
        // A pending hide is cancelled too, so a hide scheduled earlier cannot fire after the bar
        // has been shown.
        if (this.hideDisposable != null) {
            this.hideDisposable.dispose();
            this.disposables.delete(this.hideDisposable);
        }
        Completable observableTask = Completable.timer(100L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.background()).observeOn(Schedulers.mainThread());
        CallbackCompletableObserver contactListPresenter_IndexScrollPresenter_MyFragmentObserver = new CallbackCompletableObserver(Functions.ON_ERROR_MISSING, new GameLauncherPresenter(this, 0));
        observableTask.subscribe(contactListPresenter_IndexScrollPresenter_MyFragmentObserver);
        this.showDisposable = contactListPresenter_IndexScrollPresenter_MyFragmentObserver;
        this.disposables.add(contactListPresenter_IndexScrollPresenter_MyFragmentObserver);
    }

    public final void updateScrollVisibility(int newState) {
        this.scrollState = newState;
        DebugLog.logInt("updateIndexScrollVisibility scrollState ", this.scrollState, "ContactListPresenter.IndexScrollPresenter");
        // 0 schedules a hide and 1 schedules a show. Any other state is only recorded and leaves
        // pending timers running.
        switch (this.scrollState) {
            case 0:
                scheduleHide();
                return;
            case 1:
                scheduleShow();
                return;
            default:
                return;
        }
    }

    /**
     * Counts the rows placed before the letter sections. With a header and search enabled, the
     * header counts as 2 if the adapter shows items and as 1 otherwise. For example, 3 adapter
     * items, 4 groups and 1 birthday give 2 + 4 + 0 + 1 = 7.
     */
    public final int getIndexCount() {
        int headers = 0;
        if (this.state.hasHeader) {
            if (this.state.isSearchEnabled()) {
                MultiTypeAdapter sectionInfo = this.state.multiTypeAdapter;
                if (sectionInfo != null && sectionInfo.enabled) {
                    headers = sectionInfo.getItemCount();
                }
                if (headers > 0) {
                    headers = 2;
                } else {
                    headers = 1;
                }
            } else {
                headers = 1;
            }
        }
        return headers + this.groupsCount + this.recentCount + this.birthdayCount;
    }

    public final String getTitleAt(int position) {
        // The favorites header row takes position 0 only when search is disabled. Otherwise,
        // counting starts at 0.
        boolean hasListHeaderFooter = this.state.hasHeader && !this.state.isSearchEnabled();
        int offset = hasListHeaderFooter ? 1 : 0;
        // Positions before the header or past the list's total return null.
        if (position < offset || position >= this.state.getTotalCount()) {
            return null;
        }
        String favoritesFrequentContacted = Logger2.getContext().getString(R.string.favoritesFrequentContacted);
        String contactsFavoritesLabel = Logger2.getContext().getString(R.string.contactsFavoritesLabel);
        String groupsLabel = Logger2.getContext().getString(R.string.groupsLabel);
        String birthdayLabel = Logger2.getContext().getString(R.string.birthdayFriendsLabel);
        String todayBirth = Logger2.getContext().getString(R.string.index_scroll_exclude_string_today_birth_day);
        // Each recognized section adds its stored count to the running offset, and the first title
        // whose cumulative offset exceeds the position is returned. For example, offset 1 plus 3
        // favorites gives 4, so position 2 returns the favorites label. Titles that match no
        // branch add nothing, so a position beyond the recognized sections' total returns null.
        for (int i = 0; i < this.indexCounts.length; i++) {
            if (this.indexTitles[i].equals(ContactListLabels.LABELS[1]) || this.indexTitles[i].equals(ContactListLabels.LABELS[5]) || contactsFavoritesLabel.equals(this.indexTitles[i])) {
                offset += this.favoritesCount;
            } else if (this.indexTitles[i].equals(ContactListLabels.LABELS[0]) || this.indexTitles[i].equals(ContactListLabels.LABELS[6]) || favoritesFrequentContacted.equals(this.indexTitles[i])) {
                offset += this.frequentCount;
            } else if (this.indexTitles[i].equals(ContactListLabels.LABELS[5]) || this.indexTitles[i].equals(ContactListLabels.LABELS[8]) || groupsLabel.equals(this.indexTitles[i])) {
                offset += this.groupsCount;
            } else if (todayBirth.equalsIgnoreCase(this.indexTitles[i]) || birthdayLabel.equals(this.indexTitles[i])) {
                offset += this.birthdayCount;
            } else if (this.indexTitles[i].equals(ContactListLabels.LABELS[14])) {
                offset += this.hashCount;
            }
            if (offset > position) {
                return this.indexTitles[i];
            }
        }
        return null;
    }


    /**
     * Disposes every pending show and hide timer. CompositeDisposable.clear leaves the container
     * usable, so later schedules still work.
     */
    public void dispose() {
        this.disposables.clear();
    }
}
