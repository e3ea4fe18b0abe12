/*
 * Places and drives the dialpad's search result list: it works out the list's width, margins and
 * padding for each screen type and orientation, routes row taps to dialling, contact loading or
 * intent launches, and keeps the adapter's visible range and the empty-area view in step.
 * updateLayout is the layout entry point: for the non-horizontal case it fills the width and
 * margin fields that buildLayoutParams then reads, while the horizontal case edits the shared
 * layoutParams field in place, as applyButtonPadding also does. updateLayout ends by re-anchoring
 * the empty-area view and calling refreshList, which first pushes the visible window into the
 * adapter. Click handling goes through the presenter's search impl, which supplies the keyword,
 * the result list, the fragment and the disposable set.
 */
package app.dialpad5;

import android.view.ViewGroup;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import app.calllog.SwitchingCallback;
import observer.CallbackObserver;
import veldenor.ContactLoadTask;

import app.common.DataSourceHolder;
import app.common.DeviceConfigUtil;
import app.Logger2;
import app.common.ReserveBatteryUtil;
import app.common.StatisticLogger;
import app.device.KnoxInfoProvider;
import app.calllog2.DialerUtil;
import app.calllog9.DialpadUtils;
import app.dialer.search2.ScrollStateListener;
import app.dialer.search2.ViewLongClickListener;
import app.phone.AppServices;
import app.phone.PhoneUtils;
import app.dialer.presenter.DialpadPresenter;
import dialpad3.DialpadSearchImpl;
import app.ui.listeners2.DialpadSearchAdapter;
import dialpad.DialpadSearchViewItem;
import app.dialer.search2.DialpadSearchSwipeCallback;
import dialer.callmessage.ui.TouchHandler;
import com.samsung.android.dialtacts.model.data.RallaTorData;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView;

import java.util.ArrayList;

public final class DialpadSearchListViewManager {
    private static final String TAG = "DialpadSearchListViewManager";
    public View anchorView;
    public DialpadSearchAdapter adapter;
    public int bottomMargin;
    public boolean isHorizontal;
    public TouchHandler touchListener;
    public ViewLongClickListener longClickListener;
    public LinearLayoutManager layoutManager;
    public DialpadPresenter presenter;
    public RoundedCornerRecyclerView listView;
    public DialpadSearchSwipeCallback touchState;
    public int buttonMode;
    public Context context;
    public int leftMargin;
    public ScrollStateListener eventListener;
    /**
     * Shared, mutable params object: applyButtonPadding edits its margins in place, and
     * buildLayoutParams hands back this same object in horizontal mode, so both paths change one
     * instance.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public int screenType;
    /**
     * Read only by updateAdapterState, where it becomes the adapter's range count.
     */
    public int scrollOffset;
    public int topMargin;
    public int width;
    public boolean isAdapterEmpty;
    /** The keypad side on the foldable main display: 0 centred, 1 and 2 the two sides. */
    public int foldablePosition;
    /** How many rows the list shows, from the recents resources. */
    public int itemLimit;

    /**
     * Builds the list's layout params but does not apply them; callers pass the result to
     * setLayoutParams. Horizontal mode reuses the shared layoutParams object, otherwise a new
     * width × MATCH_PARENT object is made from the width field that updateLayout has just filled.
     * It also sets the list's horizontal padding as a side effect.
     */
    public final RelativeLayout.LayoutParams buildLayoutParams() {
        RelativeLayout.LayoutParams layoutParams =
                this.isHorizontal
                        ? this.layoutParams
                        : new RelativeLayout.LayoutParams(this.width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Side padding by screen type: 40 takes one fixed dimension, 10 takes another, and every
        // other type takes DialpadUtils.getSidePadding computed from the display width in pixels.
        int sidePadding =
                this.screenType == 40
                        ? this.context
                        .getResources()
                        .getDimensionPixelOffset(2131165865)
                        : this.screenType != 10
                        ? DialpadUtils.getSidePadding(
                        this.context,
                        this.context.getResources().getDisplayMetrics().widthPixels,
                        this.screenType)
                        : this.context
                        .getResources()
                        .getDimensionPixelSize(2131165869);
        // Compact layouts add an extra dimension to that padding and pin the list to the parent's
        // left edge (rule 9 is RelativeLayout.ALIGN_PARENT_LEFT) at the stored left, top and
        // bottom margins, with a right margin of 0.
        if (DialerUtil.isCompactLayoutMode(this.screenType)) {
            sidePadding +=
                    this.context
                            .getResources()
                            .getDimensionPixelOffset(2131165870);

            layoutParams.setMargins(this.leftMargin, this.topMargin, 0, this.bottomMargin);
            layoutParams.addRule(9);
            // A list with no child views is set GONE here; changeAdapterState makes it visible
            // again once the adapter reports rows.
            if (listView.getChildCount() == 0) {
                listView.setVisibility(View.GONE);
            }
        } else {
            // Outside compact mode the start and end margins are cleared instead of set from the
            // fields.
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
        }

        // Physical left and right padding, unlike applyButtonPadding, which sets relative start
        // and end padding.
        listView.setPadding(sidePadding, 0, sidePadding, 0);
        return layoutParams;
    }

    /**
     * Dispatches a tap on a search row by the row's searchType and the tapped view's id. A null
     * row only logs a warning; type 4320 has its own two-way split; a tap not on view 2131362525,
     * or one made while ReserveBatteryUtil.isMode() is true, sets or loads a number and shows the
     * keypad; every other tap opens the contact or a call-log screen through the fragment.
     */
    public final void onItemClick(View view, int position) {
        Logger2.info(TAG, "========= onItemClick ========= : " + view.getId());
        int id = view.getId();
        DialpadSearchViewItem row = this.adapter.getItemAt(position);
        DialpadSearchImpl dp3Impl = ((DialpadPresenter) this.presenter).searchImpl();
        if (row == null) {
            Logger2.warn("DialPadSearchImpl", "search list item  is null");
        } else if (row.searchType == 4320) {
            if (id == 2131362613) {
                Logger2.info("DialPadSearchImpl", "item web link is clicked " + dp3Impl.getKeyword());
                Intent intent = new Intent();
                // equalsIgnoreCase changes nothing for digit strings; this is a plain match on the
                // keyword.
                if (dp3Impl.getKeyword().equalsIgnoreCase("112")) {
                    Logger2.info("DialPadSearchImpl", "item web link is clicked police");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.emergency-report.example:1443/"));
                } else if (dp3Impl.getKeyword().equalsIgnoreCase("119")) {
                    Logger2.info("DialPadSearchImpl", "item web link is clicked fire station");
                    StatisticLogger.sendLog("113", "1903");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://w.119.go.kr:447/"));
                }
                ((Context) dp3Impl.getInjectData().getContext()).startActivity(intent);
            } else {
                Logger2.info("DialPadSearchImpl", "web link text container is clicked");

                // subList(1, size).clear() removes everything after the first item from the list
                // returned by getSearchResults, in place. The list must hold at least one item,
                // because subList(1, 0) throws on an empty list.
                ArrayList searchItems = dp3Impl.getSearchResults();
                searchItems.subList(1, searchItems.size()).clear();
                DialpadFragment fragment = (DialpadFragment) dp3Impl.getInjectData().getFragment();
                // The one remaining result is shown, then the tapped row's number goes into the
                // dialled field and the keypad animates in.
                fragment.showSearchResult(searchItems, false);
                String phoneNumber = row.dialedNumber;
                dp3Impl.setDialedNumber(phoneNumber);
                fragment.showKeypadWithAnimation(true);
            }
        } else if (id != 2131362525
                || (ReserveBatteryUtil.isMode())) {
            // Every branch below ends with the keypad shown; only type 4112 does its work
            // asynchronously.
            Logger2.info("DialPadSearchImpl", "SearchType : " + row.searchType);
            int type = row.searchType;
            // The contact's numbers load on the io scheduler and the result is delivered on the
            // main thread: one number is dialled, several open the number choice (SwitchingCallback
            // 15); a failed load goes to the search impl's onLoadError.
            if (type == 4112) {
                StatisticLogger.sendLog("113", "1328");
                String phoneNumber = row.dialedNumber;
                // The set is cleared first, so it only ever holds the latest 4112 load.
                dp3Impl.getUnusedDisposables().clear();
                ContactLoadTask loader = new ContactLoadTask(
                        ((AppServices) dp3Impl.getInjectData().getAppServices()).getContactListModel(),
                        (long) row.contactId, phoneNumber);
                // fromCallable runs the loader only on subscription, so no work starts until
                // subscribe is called below.
                Single<Object> mappedSingle = Single.fromCallable(loader)
                        .subscribeOn(app.dispatch.Schedulers.io())
                        .observeOn(app.dispatch.Schedulers.mainThread());
                Consumer<Throwable> errorConsumer = dp3Impl::onLoadError;
                // The observer joins the success callback, bound to this impl and row, with the
                // error consumer defined above.
                CallbackObserver dispo = new CallbackObserver(6, new SwitchingCallback(15, dp3Impl, row), errorConsumer);
                mappedSingle.subscribe(dispo);

                // Added after subscribe, so the set holds the subscription that is already
                // running.
                dp3Impl.getUnusedDisposables().add(dispo); // set the subscriptions
            } else if (type == 4208 || type == 4224) {
                // Types 4208 and 4224 log a different statistic code from the default branch but
                // otherwise do the same thing, putting the row's number in the dialled field.
                StatisticLogger.sendLog("113", "9532");
                String phoneNumber = row.dialedNumber;
                dp3Impl.setDialedNumber(phoneNumber);
            } else if (type == 4288 || type == 4304) {
                // Types 4288 and 4304 set the number without logging any statistic.
                String phoneNumber = row.dialedNumber;
                dp3Impl.setDialedNumber(phoneNumber);
            } else {
                // Any other type logs the same code as 4112 but sets the number directly instead
                // of loading the contact.
                StatisticLogger.sendLog("113", "1328");
                String phoneNumber = row.dialedNumber;
                dp3Impl.setDialedNumber(phoneNumber);
            }
            ((DialpadFragment) dp3Impl.getInjectData().getFragment()).showKeypadWithAnimation(true);
        } else {
            // The contact id alone decides whether the contact counts as a secured-folder contact.
            long contactId = row.contactId;
            boolean isSecuredFolderContact = false;

            // First test: an id in [1,000,000,000, 1,500,000,000), or one the primary data
            // source's second range check accepts. For example, id 1,200,000,000 is flagged here;
            // id 42 is flagged only if that check accepts it.
            if ((contactId >= 1000000000L && contactId < 1500000000L)
                    || ((KnoxInfoProvider) DataSourceHolder.primarySource).isKnoxRangeTwo(contactId)) {
                isSecuredFolderContact = true;
            }

            // Second, independent range: from 1,700,000,000 up to but not including the large
            // upper bound. Either test on its own sets the flag, and neither clears it.
            if (contactId >= 1_700_000_000L && contactId < 9223372034707292160L) {
                isSecuredFolderContact = true;
            }
            Logger2.info("DialPadSearchImpl", "item type : " + row.searchType
                    + " issecuredFolderContact:" + isSecuredFolderContact);
            // 0x1030 and 0x1040 are 4144 and 4160 in decimal. For these types a secured-folder
            // contact opens the contact view with the secure-folder extra, and any other contact
            // opens a call-log screen built from the row's fields.
            if (row.searchType == 0x1030 || row.searchType == 0x1040) {
                if (isSecuredFolderContact) {
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.contacts.action.VIEW_CONTACT");
                    intent.setData(row.uri);
                    intent.putExtra("contactId", row.contactId);
                    intent.putExtra("is_secure_folder_contact", true);
                    ((DialpadFragment) dp3Impl.getInjectData().getFragment()).launchIntent(intent);
                } else {
                    DialpadFragment fragment = (DialpadFragment) dp3Impl.getInjectData().getFragment();
                    Uri contactUri = row.uri;
                    // The number is passed with its formatting removed. A missing rallaTorData is
                    // sent as null rather than as a string.
                    String number = DialpadUtils.normalizeNumber(row.phoneNumber);
                    String displayName = row.displayName;
                    String lookupKey = row.lookupKey;
                    String normalizedNumber = row.normalizedNumber;
                    String accountName = row.accountName;
                    int numberType = row.numberType;
                    int numberLabel = row.numberLabel;
                    RallaTorData rallaTorData = row.rallaTorData;
                    // Arguments are positional; the nulls and -1 values after the label and data
                    // string fill parameters this path leaves unset.
                    Intent intent = PhoneUtils.createCallLogIntent(contactUri, number, displayName, lookupKey, normalizedNumber,
                            accountName, null, numberType, numberLabel, rallaTorData == null ? null : rallaTorData.toString(), null,
                            null, -1, -1L, false);
                    fragment.launchIntent(intent);
                }
            } else {
                // Every other type opens the contact view by uri and id, without the secure-folder
                // extra, whatever the id range.
                Intent intent = new Intent();
                intent.setAction("com.samsung.contacts.action.VIEW_CONTACT");
                intent.setData(row.uri);
                intent.putExtra("contactId", row.contactId);
                ((DialpadFragment) dp3Impl.getInjectData().getFragment()).launchIntent(intent);
            }
        }
    }

    /**
     * Called when a row is touched: swipe handling is turned off for 4320 rows and on for every
     * other type. A null row returns early and leaves the swipe state as it was.
     */
    public final void onItemTouch(int position) {
        Logger2.info(TAG, "========= onItemTouch ========= : " + position);
        DialpadSearchViewItem row = this.adapter.getItemAt(position);
        if (row == null) {
            Logger2.warn(TAG, "Item is null");
            return;
        }
        touchState.setEnabled(row.searchType != 4320);
    }

    /**
     * The adapter's range is always updated, but a refresh happens only while the presenter
     * reports the voice assistant as active. With fullRefresh, detaching and reattaching the same
     * adapter makes the RecyclerView drop its current views and bind new ones before refresh is
     * called.
     */
    public final void refreshList(boolean fullRefresh) {
        updateAdapterState();
        if (((DialpadPresenter) this.presenter).isVoiceAssistantActive()) {
            if (fullRefresh) {
                this.listView.setAdapter(null);
                this.listView.setAdapter(this.adapter);
            }
            this.adapter.refresh();
        }
    }

    /**
     * Copies the visible window into the adapter. findFirstVisibleItemPosition returns -1
     * (RecyclerView.NO_POSITION) when no row is laid out, so the start is clamped to 0. For
     * example, first visible row 3 and scrollOffset 5 give start 3 and count 5.
     */
    public final void updateAdapterState() {
        int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
        this.adapter.setRangeStart(firstVisible <= -1 ? 0 : firstVisible);
        this.adapter.setRangeCount(this.scrollOffset);
        // The range is active only when all three hold: horizontal mode, the fragment's keypad is
        // visible, and the voice assistant is active.
        this.adapter.setRangeActive(
                this.isHorizontal
                        && ((DialpadPresenter) this.presenter).getFragment().getKeypadVisible()
                        && ((DialpadPresenter) this.presenter).isVoiceAssistantActive());
    }

    /**
     * Display type 120 places the keypad by the foldable position; the list takes the margins of
     * that position (see applyButtonPadding).
     */
    /**
     * The fragment reports whether the adapter holds rows after it changed them: the empty area
     * shows only while there are none, and rows make the list visible again (clearSearchResult
     * hides the list itself for the horizontal types).
     */
    public final void changeAdapterState(boolean isEmpty) {
        // Only written here; the visibility changes below are what take effect.
        this.isAdapterEmpty = isEmpty;
        if (this.anchorView != null) {
            this.anchorView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        // An empty result does not hide the list here; hiding happens in buildLayoutParams'
        // compact path or elsewhere.
        if (!isEmpty && this.listView != null) {
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is stored and then used as the margin mode, and applyButtonPadding also records
     * it in buttonMode, which updateLayout reuses for mode 120.
     */
    public final void updateFoldablePosition(int position) {
        this.foldablePosition = position;
        applyButtonPadding(position);
    }

    /**
     * Mode 1 and mode 2 set physical left and right margins and mirror each other by swapping the
     * two scaled widths. Any other mode uses equal left and right margins from the side padding.
     */
    public final void applyButtonPadding(int mode) {
        Context context = this.context;
        // Both scaled widths are weighted from the display width with two different resources.
        // They are computed even when the default branch below does not use them.
        int scaledL = DialpadUtils.getWeightedSize(
                this.context, this.context.getResources().getDisplayMetrics().widthPixels, 2131427432);
        int scaledR = DialpadUtils.getWeightedSize(
                this.context, this.context.getResources().getDisplayMetrics().widthPixels, 2131427443);

        // Recorded before any change, so updateLayout(120, true) can re-apply the same mode later.
        this.buttonMode = mode;
        // Edits the shared params object, not a copy, so these margins persist into any later
        // buildLayoutParams call in horizontal mode.
        RelativeLayout.LayoutParams layoutParams = this.layoutParams;
        if (mode != 1) {
            if (mode != 2) {
                int padding =
                        DialpadUtils.getSidePadding(this.context, context.getResources().getDisplayMetrics().widthPixels, this.screenType);

                Logger2.info(TAG, "DialpadButton padding : " + padding);
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = padding;
                // setLayoutParams is called again after the in-place edit so the list lays itself
                // out with the new margins.
                this.listView.setLayoutParams(layoutParams);
            } else {
                layoutParams.leftMargin = scaledR;
                layoutParams.rightMargin = scaledL;

                this.listView.setLayoutParams(layoutParams);
                Logger2.info(TAG, "DialpadButton padding : " + scaledL + " padding start : " + scaledR);
            }
        } else {
            layoutParams.leftMargin = scaledL;
            layoutParams.rightMargin = scaledR;

            this.listView.setLayoutParams(layoutParams);
            Logger2.info(TAG, "DialpadButton padding : " + scaledL + " padding end : " + scaledR);
        }

        // Despite its name, this value is used as both start and end padding; it is the same
        // dimension buildLayoutParams uses for screen type 40.
        int cp_top =
                this.context
                        .getResources()
                        .getDimensionPixelOffset(2131165865);
        // Relative padding follows the layout direction, while the margins set above are physical
        // left and right.
        this.listView.setPaddingRelative(cp_top, 0, cp_top, 0);
    }

    /**
     * Re-lays out the list and the empty-area view for a display mode and orientation, then fully
     * refreshes the list. In horizontal mode, mode 120 re-applies the stored button mode, and any
     * other mode rebuilds the params from the shared object. Otherwise the width and margin fields
     * are recomputed per screen type before the params are built.
     */
    public final void updateLayout(int mode, boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        int topMargin;
        if (this.isHorizontal) {
            // Mode 120 keeps the margins for the last button mode instead of the compact or
            // cleared margins from buildLayoutParams.
            if (mode == 120) {
                applyButtonPadding(this.buttonMode);
            } else {
                this.listView.setLayoutParams(buildLayoutParams());
            }
        } else {
            // Non-horizontal screen types handled: 20, 60, 90 and 150. Any other type gets width
            // 0.
            if (this.screenType != 20) {
                if (this.screenType != 60) {
                    if (this.screenType == 90) {
                        // Type 90: the top margin is the sum of two weighted shares of the keypad
                        // height, the bottom margin repeats the second share, and width and left
                        // margin are weighted shares of the display width.
                        topMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427414);
                        this.topMargin =
                                topMargin
                                        + DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427394);
                        this.width =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        this.context.getResources().getDisplayMetrics().widthPixels,
                                        2131427404);
                        this.leftMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        this.context.getResources().getDisplayMetrics().widthPixels,
                                        2131427440);
                        this.bottomMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427414);
                    } else if (this.screenType == 150) {
                        // Type 150 sits flush left with no bottom margin, and its width uses the
                        // same width resource as type 20.
                        this.width =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        this.context.getResources().getDisplayMetrics().widthPixels,
                                        2131427395);
                        this.topMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427436);
                        this.leftMargin = 0;
                        this.bottomMargin = 0;
                    } else {
                        // Other types only zero the width; top, left and bottom margins keep
                        // whatever an earlier call left in them.
                        this.width = 0;
                    }
                } else {
                    // Type 60 splits on display height: below the dimension threshold it uses a
                    // single top share and no bottom margin, otherwise the same two-share top and
                    // bottom margins as type 90.
                    if (this.context.getResources().getDisplayMetrics().heightPixels
                            < this.context
                            .getResources()
                            .getDimensionPixelSize(2131165880)) {
                        this.topMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427391);
                        this.bottomMargin = 0;
                    } else {
                        topMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427394);
                        this.topMargin =
                                topMargin
                                        + DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427414);
                        this.bottomMargin =
                                DialpadUtils.getWeightedSize(
                                        this.context,
                                        DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                        2131427414);
                    }

                    this.width =
                            DialpadUtils.getWeightedSize(
                                    this.context,
                                    this.context.getResources().getDisplayMetrics().widthPixels,
                                    2131427397);
                    this.leftMargin =
                            DialpadUtils.getWeightedSize(
                                    this.context,
                                    this.context.getResources().getDisplayMetrics().widthPixels,
                                    2131427439);
                }
            } else {
                // Type 20 uses the two-share margins on a primary-display device and the
                // single-share top margin otherwise, and always sits flush left.
                if (DeviceConfigUtil.isPrimaryDisplayDevice(this.context)) {
                    topMargin =
                            DialpadUtils.getWeightedSize(
                                    this.context,
                                    DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                    2131427394);
                    this.topMargin =
                            topMargin
                                    + DialpadUtils.getWeightedSize(
                                    this.context,
                                    DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                    2131427414);
                    this.bottomMargin =
                            DialpadUtils.getWeightedSize(
                                    this.context,
                                    DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                    2131427414);
                } else {
                    this.topMargin =
                            DialpadUtils.getWeightedSize(
                                    this.context,
                                    DialpadUtils.getKeypadHeightInHorizontal(this.context, this.screenType),
                                    2131427391);
                    this.bottomMargin = 0;
                }

                this.width =
                        DialpadUtils.getWeightedSize(
                                this.context,
                                this.context.getResources().getDisplayMetrics().widthPixels,
                                2131427395);
                this.leftMargin = 0;
            }

            StringBuilder _sb = new StringBuilder();
            _sb.append("setHorizontal width : ");
            _sb.append(this.width);
            Logger2.info(TAG, _sb.toString());
            _sb = new StringBuilder();
            _sb.append("setHorizontal topMargin : ");
            _sb.append(this.topMargin);
            Logger2.info(TAG, _sb.toString());
            // isHorizontal is false on this path, so buildLayoutParams builds new params from the
            // width just computed.
            this.listView.setLayoutParams(buildLayoutParams());
            // Raises the list above its sibling views in the parent's drawing order.
            this.listView.bringToFront();
        }

        RelativeLayout.LayoutParams anchorParam;
        if (this.isHorizontal) {
            // In horizontal mode the empty area fills the parent above view 2131362868 (rule 2 is
            // RelativeLayout.ABOVE).
            anchorParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            anchorParam.addRule(2, 2131362868);
        } else {
            // Otherwise the empty area takes the list's width and its left and top margins, so it
            // covers the same region, but it has no bottom margin.
            anchorParam = new RelativeLayout.LayoutParams(this.width, ViewGroup.LayoutParams.MATCH_PARENT);
            anchorParam.addRule(9);
            anchorParam.setMargins(this.leftMargin, this.topMargin, 0, 0);
        }
        this.anchorView.setLayoutParams(anchorParam);
        // Always a full refresh, which reaches the adapter only while the voice assistant is
        // active.
        refreshList(true);
    }

    /**
     * Turns the touch listener, the long-click listener and long-clickability of the empty-area
     * view on or off together; a null anchorView makes this a no-op. setOnLongClickListener(null)
     * does not clear long-clickability by itself, so setLongClickable(false) is needed to turn it
     * off.
     */
    public final void setTouchListenersEnabled(boolean enabled) {
        View listener = this.anchorView;
        if (listener != null) {
            if (enabled) {
                listener.setOnTouchListener(this.touchListener);
                this.anchorView.setOnLongClickListener(this.longClickListener);
                this.anchorView.setLongClickable(true);
            } else {
                listener.setOnTouchListener(null);
                this.anchorView.setOnLongClickListener(null);
                this.anchorView.setLongClickable(false);
            }
        }
    }
}
