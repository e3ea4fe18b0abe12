/*
 * Shows the call log records that match a number passed in the launching intent, lets the user
 * pick up to five of them, and hands the pick to a spam or phishing report dialog. onViewCreated
 * builds the list from a description card, the record adapter and a footer, copies the intent
 * numbers into the presenter and starts it. onLoadCompleted then finishes the screen, auto-selects
 * and reports a single record, or shows the list for several. The selected ids live in
 * presenter.matchedIds, which is saved and restored across recreation. Reporting first checks
 * stored consent through a content provider; if consent is absent, a settings screen opens, and
 * onActivityResult resumes at the report dialogs.
 */
package app.callhistory.history

import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.b1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.R0
import androidx.recyclerview.widget.O1
import androidx.recyclerview.widget.P1
import app.common.DeviceSpec
import app.common.FloatingFeatureUtil
import app.Logger2
import app.text.DebugLog
import app.cache.DialerUtils
import app.calllog.history.GalsaLioHistoryPresenter
import app.calllog.picker.EmptyListProvider
import app.callhistory.ActionListProvider2LegacyKinds
import app.callhistory.BottomFooterAdapter
import app.callhistory.CallHistoryCardAdapter
import app.callhistory.CardActionListener
import app.callhistory.CompositeAdapter
import app.callhistory.ElevationSetterLegacyKinds
import app.callhistory.InsetsListener
import app.callhistory.InsetsPaddingListener
import app.calls.ui.DialogButtonClickListener
import app.callhistory.WindowInsetsDispatcher
import app.callhistory.dialog.GalsaLioDismissListener
import call.history.CallLogItem
import app.callhistory.report.ReportType
import app.contacts.list.ItemClickListener
import app.delegate.TaggedDelegate
import app.accessibility.TaskRunnable
import androidx.appcompat.app.AlertDialog
import app.dialer.belvero.ConfirmDialogClickListener
import app.dialogs.DialogDismissListenerLegacyKinds
import androidx.recyclerview.widget.ConcatAdapter
import dialer.presenter.MultiTypeHolder
import androidx.fragment.app.Fragment
import app.ui.listeners.CheckBoxClickListener
import app.ui2.DialerUiUtils
import app.ui2.PopOverUtils
import app.ui2.PopupLayoutInfo
import app.ui2.ScreenUtils
import recycler.LongPressSelectionListener
import app.calllog.history2.ViewUtils
import app.callhistory.ListElevationController as s_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.k0
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import androidx.core.math.MathUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import kotlin.jvm.internal.Ref

class GalsaLioFragment : Fragment(), LongPressSelectionListener {
    /**
     * Holds only the call records. In the list they sit behind the one-item description card, so
     * list adapter positions are one higher than positions in this adapter.
     */
    lateinit var historyAdapter: GalsaLioHistoryAdapter

    /**
     * Must be assigned before onViewCreated runs, because that method passes it to the record
     * adapter, writes its search fields and starts it. It owns the records and the selection sets
     * that this fragment changes.
     */
    lateinit var presenter: GalsaLioHistoryPresenter
    lateinit var historyListView: RoundedCornerRecyclerView
    /**
     * Holds the fragment's root view from onViewCreated. onLoadCompleted makes it visible when
     * there is more than one record, and the confirm dialog's anchor is looked up in it.
     */
    lateinit var historyActivity: View
    var historyContainer: View? = null
    lateinit var descriptionAdapter: CallHistoryCardAdapter
    /**
     * Built on the first showActionMode call and reused by later calls. Selection changes go
     * through it to refresh the select-all state.
     */
    var actionModeCallback: HistoryActionModeCallback? = null
    var actionMode: ActionMode? = null
    /**
     * The last position given to setSelectedIndex. This can be an out-of-range value, because
     * toggleItemSelection forwards every position.
     */
    var selectedIndex: Int = -1
    // The history row where the current drag selection started (set on multi-select start); -1 while none.
    var multiSelectStart: Int = -1
    /**
     * Ensures the single-record report flow starts at most once, even if onLoadCompleted runs
     * again.
     */
    var reportShown: Boolean = false

    lateinit var bottomNavigationContainer: View
    lateinit var bottomNavigationView: LinearLayout
    lateinit var bottomPaddingItemAdapter: BottomFooterAdapter
    lateinit var skipButton: Button
    lateinit var submitButton: Button
    /**
     * While true, the first load auto-selects a lone record. onViewCreated clears it when a saved
     * selection is restored, and onLoadCompleted clears it after the first load.
     */
    var initialSelectionPending: Boolean = true
    /**
     * SPAM and FRAUD decide which consent key and dialogs are used. NONE or null makes
     * checkConsentAndReport finish the activity.
     */
    var reportType: ReportType? = null
    var serviceName: String = ""
    lateinit var floatingToolbarLayout: FloatingToolbarLayout
    lateinit var floatingActionLayout: FloatingBottomLayout
    var appBarLayout: AppBarLayout? = null
    /**
     * Created at the end of onViewCreated. Each null-checked refresh() call before that point is
     * skipped.
     */
    var scrollHelper: s_2? = null

    /**
     * Only inflates the layout; all wiring happens in onViewCreated, once the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger2.debug("GalsaLioFragment", "onCreateView")
        return inflater.inflate(R.layout.spam_report_fragment, container, false)
    }

    /**
     * Wires the list, the bottom buttons, the floating layouts and the insets listeners, then
     * feeds the intent numbers to the presenter. presenter.start() comes last so the adapter and
     * search fields are in place before loading begins.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.historyActivity = view
        historyContainer = view.findViewById(R.id.history_container)
        this.historyListView =
            requireView().findViewById<RoundedCornerRecyclerView>(R.id.history_list_view)!!
        this.historyListView.layoutManager = LinearLayoutManager(historyListView.context, 1, false)
        this.historyListView.P1 = this
        if (FloatingFeatureUtil.isSupportSpen()) {
            this.historyListView.O1 = TaggedDelegate(16, this, this.historyListView, false)
        }
        this.historyListView.Q0(true)
        (this.historyListView.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        this.historyListView.setItemAnimator(null)
        this.historyListView
            .P0(requireContext().getColor(R.color.dialtacts_background_color))
        this.historyListView.setRoundedCorners(15)
        // Uses the same background colour as the list so the rounded corners blend into the
        // screen.
        this.historyListView.updateCorners(
            15,
            requireContext().getColor(R.color.dialtacts_background_color)
        )
        this.historyListView.R0()
        this.historyListView.M0(true)
        // Looked up from the fragment view here. It is looked up again by id from the activity
        // further down, and that second result replaces this one.
        this.floatingActionLayout = historyActivity.findViewById<FloatingBottomLayout>(
            R.id.bottom_navigation_floating_container
        )!!
        this.floatingActionLayout.setRecyclerView(historyListView)
        this.floatingActionLayout.b(listOf(this.historyListView))
        // A local that shadows the floatingToolbarLayout field; the field itself is assigned later
        // from the activity.
        val floatingToolbarLayout =
            historyActivity.requireViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)
        floatingToolbarLayout.setRecyclerView(historyListView)
        floatingToolbarLayout.b(listOf(this.historyListView))
        this.bottomNavigationContainer =
            this.historyActivity.findViewById<View>(R.id.history_bottom_navigation_container)!!
        this.bottomNavigationView =
            this.bottomNavigationContainer.findViewById<LinearLayout>(R.id.bottom_navigation)!!
        this.skipButton = this.bottomNavigationView.findViewById<Button>(R.id.report_icon)!!
        this.submitButton = this.bottomNavigationView.findViewById<Button>(R.id.phishing_icon)!!
        this.bottomNavigationContainer.setVisibility(0)
        // Both buttons share one listener class and differ only by the integer passed with it.
        this.skipButton.setOnClickListener(HistoryClickListener(this, 0))
        this.submitButton.setOnClickListener(HistoryClickListener(this, 1))
        // Visibility must be settled first, because updateButtonLayout only sizes the buttons that
        // are visible.
        updateSubmitButtonVisibility()
        updateButtonLayout()
        this.historyListView.S0(
            ScreenUtils.isMinHeight320(activity)
        )
        // Isolated stable ids keep each child adapter's ids in its own space inside the combined
        // adapter. The card and footer adapters turn stable ids on before they are added.
        val appBarState = ConcatAdapter.Config.Builder().setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS).build()
        val currentType = this.reportType ?: ReportType.NONE
        val cardAdapter = CallHistoryCardAdapter()
        // A null reportType reaches the card as NONE.
        cardAdapter.reportType = currentType
        cardAdapter.reportServiceName = this.serviceName
        cardAdapter.setHasStableIds(true)
        this.descriptionAdapter = cardAdapter
        this.bottomPaddingItemAdapter = BottomFooterAdapter().also { it.setHasStableIds(true) }
        val hostActivity = requireActivity()
        val inflater = this.layoutInflater
        this.historyAdapter = GalsaLioHistoryAdapter(
            hostActivity,
            inflater,
            this.presenter
        )
        // The order header card, records, footer is what the minus one in onItemSelected and
        // clampHistoryPosition relies on.
        this.historyListView.setAdapter(
            CompositeAdapter(
                appBarState, this.descriptionAdapter, this.historyAdapter, this.bottomPaddingItemAdapter
            )
        )
        if (this.actionMode == null) {
            // A height of zero means a layout has not been measured yet. The work is then posted
            // to run after layout instead of starting action mode against unsized views.
            if (this.floatingActionLayout.getHeight() == 0 || this.bottomNavigationView.getHeight() == 0) {
                this.floatingActionLayout.post(TaskRunnable(19, this))
            } else {
                showActionMode()
            }
        }
        // Reset on every view creation. A restored selection below turns it off, so the first load
        // does not add an auto-selected record to ids the user already chose.
        this.initialSelectionPending = true
        // Uses the same key that onSaveInstanceState writes. Duplicate ids in the array are
        // re-added as they come.
        savedInstanceState?.getLongArray("LIST_VIEW_INSTANCE_STATE")?.let {
            for (l in it) {
                this.presenter.matchedIds.add(l)
            }
            this.initialSelectionPending = false
        }
        activity?.findViewById<View>(R.id.action_bar_root)
            ?.setOnApplyWindowInsetsListener(InsetsPaddingListener(3))
        // The nullable cast lets a missing app bar give null instead of throwing. showActionMode
        // then skips the select-all sync.
        this.appBarLayout = requireActivity().findViewById<View>(R.id.appbar) as AppBarLayout?
        this.floatingToolbarLayout =
            requireActivity().findViewById<FloatingToolbarLayout>(R.id.sesl_floating_toolbar_layout)!!
        this.floatingActionLayout =
            requireActivity().findViewById<FloatingBottomLayout>(R.id.bottom_navigation_floating_container)!!
        this.floatingToolbarLayout.l(false, true)
        this.floatingActionLayout.setOnApplyWindowInsetsListener(
            WindowInsetsDispatcher(
                5, this.floatingActionLayout, this
            )
        )
        // The floating layouts receive insets through WindowInsetsDispatcher and the root view
        // through InsetsListener, each tagged with its own integer kind.
        this.floatingActionLayout.setFloatingSlotProvider(EmptyListProvider(2))
        this.floatingActionLayout.l(false, true)
        val view2 = this.view
        if (view2 != null) {
            view2.setOnApplyWindowInsetsListener(
                InsetsListener(
                    2, this
                )
            )
        }
        this.floatingToolbarLayout.setFloatingSlotProvider(
            ActionListProvider2LegacyKinds(
                this.floatingToolbarLayout,
                2,
                this
            )
        )
        val dimension =
            resources.getDimension(R.dimen.sesl_figma_elevation_md)
        val dimension2 = resources.getDimension(R.dimen.sesl_figma_elevation_sm)
        this.scrollHelper = s_2(
            bottomNavigationView,
            this.historyListView,
            ElevationSetterLegacyKinds(this, dimension, dimension2, 1)
        )
        val intent = requireActivity().getIntent()
        // A missing extra becomes an empty string, so the presenter's search fields are never
        // null.
        this.presenter.searchKey = intent.getStringExtra("EXTRA_PHONE_NUMBER") ?: ""
        this.presenter.searchFilter = intent.getStringExtra("EXTRA_E164_NUMBER") ?: ""
        Logger2.debug(
            "KisaGalsaLioHistoryPresenter",
            "[Intent data] phoneNumber= " + this.presenter.searchKey + " e164Number= " + this.presenter.searchFilter
        )
        this.presenter.start()
    }

    override fun onDestroy() {
        // Ends the presenter before the fragment itself is torn down.
        this.presenter.end()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-evaluates the minimum-height check, re-syncs the scroll helper, and rebinds the
        // footer so it is laid out again under the new configuration.
        this.historyListView.S0(
            ScreenUtils.isMinHeight320(activity)
        )
        if (this.scrollHelper != null) {
            this.scrollHelper!!.refresh()
        }
        this.bottomPaddingItemAdapter.notifyDataSetChanged()
    }

    override fun onPause() {
        Logger2.debug("GalsaLioFragment", "onPause")
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The ids are copied through a HashSet, so duplicates collapse and the array follows hash
        // order, not selection order. For example, matchedIds 7, 12, 7 is saved as two entries.
        // onViewCreated reads the array back under the same key.
        val idSet = HashSet<Long>()
        val it: MutableIterator<Long> = this.presenter.matchedIds.iterator()
        while (it.hasNext()) {
            idSet.add(it.next())
        }
        val newArray = LongArray(idSet.size)
        val it2 = idSet.iterator()
        var i = 0
        while (it2.hasNext()) {
            newArray[i] = it2.next()
            i++
        }
        outState.putLongArray("LIST_VIEW_INSTANCE_STATE", newArray)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home button is handled, by finishing the activity. Any other item returns false
        // so other handlers can take it.
        if (item.getItemId() != android.R.id.home) {
            return false
        }
        requireActivity().finish()
        return true
    }

    override fun onNewIntent(intent: Intent) {}
    /**
     * Starts a new action mode on every call but keeps one callback. With no app bar, or no
     * callback, it returns before the select-all sync.
     */
    fun showActionMode() {
        if (this.actionModeCallback == null) {
            val hostActivity = requireActivity()
            val floatingLayout: FloatingBottomLayout = this.floatingActionLayout
            this.actionModeCallback = HistoryActionModeCallback(
                hostActivity,
                this.presenter,
                this.historyAdapter,
                floatingLayout,
                CardActionListener(this)
            )
        }
        this.actionMode = requireActivity().startActionMode(this.actionModeCallback)
        val appBarLayout = this.appBarLayout
        if (appBarLayout == null || this.actionModeCallback == null) {
            return
        }
        // Select-all is shown as checked only when the value 4 bit is set in appBarLayout.k0.a.
        this.actionModeCallback!!.selectAll.setAllSelected(
            (appBarLayout.k0.a and 4) == 4
        )
    }

    /**
     * Maps a list position to a record position. For example, list position 1 is record 0.
     * Position 0, the header, becomes -1, and the footer position itemCount + 1 becomes itemCount,
     * which is out of range. Both are ignored.
     */
    override fun onItemSelected(parent: RecyclerView?, view: View?, adapterPosition: Int, id: Long) {
        // The description header occupies the first adapter position.
        var position = adapterPosition - 1
        if (position < 0 || position >= this.historyAdapter.itemCount) {
            position = -1
        }
        if (position == -1) {
            return
        }
        toggleItemSelection(position)
    }

    override fun onLongPressMultiSelectionStarted() {
        Logger2.debug("GalsaLioFragment", "onLongPressMultiSelectionStarted")
    }

    /**
     * The start and end positions are not used. The selection itself changes through
     * onItemSelected, and this only refreshes the action-mode state.
     */
    override fun onLongPressMultiSelectionEnded(startPosition: Int, endPosition: Int) {
        Logger2.debug("GalsaLioFragment", "onLongPressMultiSelectionEnded")
        if (this.actionModeCallback != null) {
            this.actionModeCallback!!.updateSelectionState()
        }
    }

    fun setSelectedIndex(position: Int) {
        // The position is relative to the record adapter, not to the combined list.
        this.historyAdapter.notifyItemChanged(position)
        this.selectedIndex = position
        if (this.actionModeCallback != null) {
            this.actionModeCallback!!.updateSelectionState()
        }
    }

    /**
     * Three cases by record count. Zero finishes the activity. One selects that record if no saved
     * selection was restored and opens the report flow once, finishing when that flow is
     * dismissed. Two or more paint the window background and show the list. In every case except
     * zero, the selection state, the select-all click and the scroll helper are refreshed
     * afterwards.
     */
    fun onLoadCompleted() {
        if (this.presenter.records.size == 0) {
            Logger2.debug("GalsaLioFragment", "loadCompleted, no reportable call log")
            requireActivity().finish()
            return
        }
        if (this.presenter.records.size == 1) {
            if (this.initialSelectionPending) {
                this.presenter.matchedIds.add(this.presenter.getRecordAt(0).id)
            }
            if (!this.reportShown) {
                this.reportShown = true
                checkConsentAndReport(true)
            }
        } else {
            val view = activity?.getWindow()?.getDecorView()
            if (view != null) {
                view.setBackgroundColor(requireContext().getColor(R.color.dialtacts_background_color))
            }
            this.historyActivity.setVisibility(0)
        }
        this.initialSelectionPending = false
        if (this.actionModeCallback != null) {
            this.actionModeCallback!!.updateSelectionState()
        }
        if (this.actionModeCallback != null) {
            this.actionModeCallback!!.selectAll.selectAllView.setClickable(true)
        }
        if (this.scrollHelper != null) {
            this.scrollHelper!!.refresh()
        }
        this.historyAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles the record's id in uniqueKeys, mirroring the change in matchedIds, with at most five
     * matched ids. For example, with five ids matched, tapping a sixth adds it to uniqueKeys,
     * shows the toast and removes it again, so both sets stay as they were. Tapping an id already
     * in uniqueKeys removes it from both sets.
     */
    fun toggleItemSelection(position: Int) {
        val presenter = this.presenter
        val matchedIds = presenter.matchedIds
        val uniqueKeys = presenter.uniqueKeys
        if (position >= 0 && position < presenter.records.size) {
            val id: Long = (presenter.records.get(position) as CallLogItem).id
            if (!uniqueKeys.contains(id)) {
                uniqueKeys.add(id)
                if (!matchedIds.contains(id)) {
                    if (matchedIds.size >= 5) {
                        presenter.spamModel.showMoreThan5LogToast()
                        uniqueKeys.remove(id)
                    } else {
                        matchedIds.add(id)
                    }
                }
            } else {
                uniqueKeys.remove(id)
                matchedIds.remove(id)
            }
        }
        // Runs even for an out-of-range position, so that row is notified and the action-mode
        // state is refreshed anyway.
        setSelectedIndex(position)
    }

    fun showMoreThan5LogToast() {
        Toast.makeText(context, requireContext().getText(R.string.more_than_5_log), 0).show()
    }

    /**
     * Reads the stored consent flag for the report type and either opens the matching report
     * dialog or launches the consent settings screen. Request code 5 is used for spam and 6 for
     * fraud; onActivityResult resumes on these.
     */
    fun checkConsentAndReport(finishOnDismiss: Boolean) {
        // The messaging app keeps the user's consent; without it, its consent screen is shown first.
        when (this.reportType) {
            ReportType.SPAM -> {
                var z = false
                try {
                    // Queries with selection BOOLEAN and arguments made of the preference key and
                    // a default of false. The value is read from column 1 of the first row.
                    val cursor: Cursor? =
                        this.presenter.historyModelSet.dataSource.keys.contentResolver
                            .query(
                                Uri.parse("content://com.android.mms.csc.PreferenceProvider/custom_key"),
                                null,
                                "BOOLEAN",
                                arrayOf<String?>(
                                    "pref_key_spam_consent_collection_personal_information",
                                    "false"
                                ),
                                null
                            )
                    cursor?.use {
                        if (it.moveToFirst()) {
                            // parseBoolean gives false for anything but a case-insensitive true,
                            // including null. So a missing row, an odd value or a thrown exception
                            // all leave consent false and lead to the settings screen.
                            z = java.lang.Boolean.parseBoolean(it.getString(1))
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.logException(
                        e,
                        "Can't get Kisa spam permission state\n",
                        "MessagePreferenceDataSource"
                    )
                }
                if (!z) {
                    // The popover is placed inside the display rect and anchored to the submit
                    // button.
                    val popupLayoutInfo = PopupLayoutInfo(
                        ScreenUtils.getDisplayRect(activity), this.submitButton
                    )
                    val spamSettingDialog =
                        Intent("com.samsung.android.messaging.action.KISA_SPAM_REPORT_SETTING_UI")
                    spamSettingDialog.setPackage("com.samsung.android.messaging")
                    spamSettingDialog.putExtra(
                        "extra_kisa_spam_setting_ui_collection_info", true
                    )
                    spamSettingDialog.setFlags(67108864)
                    PopOverUtils.startActivityForResultPopOver(
                        activity,
                        spamSettingDialog,
                        popupLayoutInfo,
                        5
                    )
                } else {
                    // finishOnDismiss passes through unchanged, so the dialog later knows whether
                    // closing it should end the screen.
                    showGalsaLioDialog(finishOnDismiss)
                }
            }
            ReportType.FRAUD -> {
                var z2 = false
                try {
                    val cursor: Cursor? =
                        this.presenter.historyModelSet.dataSource.keys.contentResolver
                            .query(
                                Uri.parse("content://com.android.mms.csc.PreferenceProvider/custom_key"),
                                null,
                                "BOOLEAN",
                                arrayOf<String?>(
                                    "pref_key_phishing_consent_collection_personal_information",
                                    "false"
                                ),
                                null
                            )
                    cursor?.use {
                        if (it.moveToFirst()) {
                            z2 = java.lang.Boolean.parseBoolean(it.getString(1))
                        }
                    }
                } catch (e2: Exception) {
                    DebugLog.logException(
                        e2,
                        "Can't get phishing spam permission state\n",
                        "MessagePreferenceDataSource"
                    )
                }
                if (!z2) {
                    val popupLayoutInfo2 = PopupLayoutInfo(
                        ScreenUtils.getDisplayRect(activity), this.submitButton
                    )
                    val spamSettingDialog2 =
                        Intent("com.samsung.android.messaging.action.REPORT_PHISHING_SETTING_UI")
                    spamSettingDialog2.setPackage("com.samsung.android.messaging")
                    spamSettingDialog2.putExtra(
                        "extra_report_phishing_setting_ui_collection_info", true
                    )
                    spamSettingDialog2.setFlags(67108864)
                    PopOverUtils.startActivityForResultPopOver(
                        activity,
                        spamSettingDialog2,
                        popupLayoutInfo2,
                        6
                    )
                } else {
                    showPhishingReportDialog(finishOnDismiss)
                }
            }
            // With no report type there is nothing to report, so the screen closes.
            ReportType.NONE, null -> requireActivity().finish()
        }
    }

    /**
     * Drops every name for which isLargeFile is true. If any were dropped, the warning dialog
     * comes first with the names that remain; otherwise the confirm dialog opens directly. For
     * example, three names with one large one give a warning dialog carrying the other two.
     */
    fun showGalsaLioDialog(finishOnDismiss: Boolean) {
        val matchingNames =
            this.presenter.matchingNames
        val arrayList = ArrayList<String?>()
        val it: MutableIterator<String?> = matchingNames.iterator()
        while (it.hasNext()) {
            val str = it.next() as String
            if (!this.presenter.isLargeFile(str)) {
                arrayList.add(str)
            }
        }
        if (matchingNames.size != arrayList.size) {
            showKisaSpamDialog(arrayList, true, finishOnDismiss)
        } else {
            showReportConfirmDialog(arrayList, true, finishOnDismiss)
        }
    }

    /**
     * Same filtering as showGalsaLioDialog, but passes false so the dialogs use their phishing
     * texts.
     */
    fun showPhishingReportDialog(finishOnDismiss: Boolean) {
        val matchingNames =
            this.presenter.matchingNames
        val arrayList = ArrayList<String?>()
        val it: MutableIterator<String?> = matchingNames.iterator()
        while (it.hasNext()) {
            val str = it.next() as String
            if (!this.presenter.isLargeFile(str)) {
                arrayList.add(str)
            }
        }
        if (matchingNames.size != arrayList.size) {
            showKisaSpamDialog(arrayList, false, finishOnDismiss)
        } else {
            showReportConfirmDialog(arrayList, false, finishOnDismiss)
        }
    }

    /**
     * Warns that some selected files were left out before continuing with the remaining models.
     * The continue listener receives the models, the report type flag and finishOnDismiss so it
     * can move on to the next step. The dismiss listener reads the shared flag to tell a continue
     * from a plain dismissal.
     */
    fun showKisaSpamDialog(
        models: ArrayList<String?>,
        isSelectedItemSpam: Boolean,
        finishOnDismiss: Boolean
    ) {
        val alertDialogBuilder = AlertDialog.Builder(
            requireContext(),
            R.style.Dialer_Theme_DayNight_Dialog_Alert
        )
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.spam_report_5mb_dialog, null)
        alertDialogBuilder.setView(inflate)
        alertDialogBuilder.setNegativeButton(
            R.string.kisa_cancel,
            ConfirmDialogClickListener(isSelectedItemSpam, 1)
        )
        // Shared between the continue button and the dismiss listener.
        val clickedRef = Ref.BooleanRef()
        alertDialogBuilder.setPositiveButton(
            R.string.kisa_continue,
            ConfirmDialogListener(
                isSelectedItemSpam,
                clickedRef,
                this,
                models,
                finishOnDismiss
            )
        )
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setOnDismissListener(
            DismissListener(
                finishOnDismiss, clickedRef, this
            )
        )
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        // The lookups run after show(), once the dialog's content view has been installed.
        val findViewById =
            alertDialog.findViewById<View>(R.id.message_content) as TextView
        val findViewById2 =
            alertDialog.findViewById<View>(R.id.kisa_url) as TextView
        findViewById.text = if (isSelectedItemSpam) resources.getString(
            R.string.include_bigger_than_5mb_file_for_spam
        ) else resources.getString(
            R.string.include_bigger_than_5mb_file_for_phishing
        )
        // The link text depends on the report type. LinkMovementMethod makes the anchor clickable,
        // and a separate click listener is also set on the view.
        val str = if (isSelectedItemSpam) "<br><a href=\"https://spam.kisa.or.kr\">https://spam.kisa.or.kr</a>" else "<br><a href=\"https://www.counterscam112.go.kr\">(https://www.counterscam112.go.kr)</a>"
        val urlText = Html.fromHtml(str, 0)
        findViewById2.text = urlText
        findViewById2.movementMethod = LinkMovementMethod.getInstance()
        findViewById2.setOnClickListener(LogOnClickListener(isSelectedItemSpam))
        ViewUtils.setScaledTextSizeView(
            alertDialog.findViewById<View>(R.id.message_content) as TextView,
            requireContext(),
            R.dimen.spam_report_dialog_content_text_size
        )
        ViewUtils.setScaledTextSizeView(
            findViewById2,
            requireContext(),
            R.dimen.spam_report_dialog_content_text_size
        )
    }

    /**
     * Builds the confirm dialog with one checkbox row per model, with a delete-history checkbox
     * and a report button. It assumes at most five models, one per container id, and indexes the
     * id array by model position.
     */
    fun showReportConfirmDialog(
        models: ArrayList<String?>, isSelectedItemSpam: Boolean, finishOnDismiss: Boolean
    ) {
        val context = requireContext()
        val finishListener =
            MultiTypeHolder(this, isSelectedItemSpam, 6)
        val viewHolder = b1_2()
        // Filled with the finish listener, the five container ids and three lists populated below.
        // The same object is then given to each row's ItemClickListener and to the report button's
        // listener.
        viewHolder.a = finishListener
        viewHolder.b = intArrayOf(
            R.id.checkbox_container1, R.id.checkbox_container2,
            R.id.checkbox_container3, R.id.checkbox_container4,
            R.id.checkbox_container5
        )
        viewHolder.c = ArrayList<CheckBox>()
        viewHolder.d = ArrayList<TextView>()
        viewHolder.o_3 = ArrayList<View>()
        // In the single-record flow there is no anchor. Otherwise the dialog is anchored to the
        // bottom overflow view.
        val anchorParam = if (finishOnDismiss) null else this.historyActivity.findViewById<View>(
            R.id.bottom_overflow
        )
        val popupDismissListener = GalsaLioDismissListener(finishOnDismiss, this)
        val checkBoxList =
            viewHolder.c as ArrayList<CheckBox>
        val alertDialogBuilder = AlertDialog.Builder(
            context, R.style.Dialer_Theme_DayNight_Dialog_Alert
        )
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.spam_report_dialog, null)
        alertDialogBuilder.setView(inflate)
        val linearLayout: LinearLayout =
            inflate.requireViewById(R.id.delete_call_history_container)
        val checkBox: CheckBox = inflate.findViewById<CheckBox>(R.id.delete_call_checkbox)!!
        val titleView: TextView = inflate.findViewById<TextView>(R.id.title)!!
        val findViewById: TextView = inflate.findViewById<TextView>(R.id.message_content)!!
        val checkboxModels = models.size
        val checkBoxes =
            viewHolder.d as ArrayList<TextView>
        val checkBoxContainers =
            viewHolder.o_3 as ArrayList<View>
        // Only the first models.size containers are collected and made visible; the rest keep
        // their layout default.
        for (i in 0 until checkboxModels) {
            val findViewById3: View =
                inflate.requireViewById((viewHolder.b as IntArray)[i])
            checkBoxContainers.add(findViewById3)
            checkBoxList.add(
                checkBoxContainers.get(i).requireViewById<CheckBox>(R.id.checkbox)
            )
            checkBoxes.add(
                checkBoxContainers.get(i).requireViewById<TextView>(R.id.checkbox_filename)
            )
            checkBoxContainers.get(i).setVisibility(0)
        }
        ViewUtils.setScaledTextSizeView(
            inflate.findViewById<TextView>(R.id.title),
            context,
            R.dimen.spam_report_dialog_title_text_size
        )
        ViewUtils.setScaledTextSizeView(
            inflate.findViewById<TextView>(R.id.message_content),
            context,
            R.dimen.spam_report_dialog_content_text_size
        )
        for (textView in checkBoxes) {
            ViewUtils.setScaledTextSizeView(
                textView,
                context,
                R.dimen.spam_report_dialog_content_text_size
            )
        }
        for (m in 0 until models.size) {
            // The label is whatever follows the Call or Voicemail path segment. An empty result is
            // shown as an empty label.
            var extractSecondSegment =
                DialerUtils.extractSecondSegment(models[m].orEmpty(), "/(Call|Voicemail)/")
            val checkBoxes2 =
                checkBoxes[m]
            if (TextUtils.isEmpty(extractSecondSegment)) {
                extractSecondSegment = ""
            }
            checkBoxes2.setText(extractSecondSegment)
            DialerUiUtils.applyCheckBoxTint(checkBoxList.get(m))
            checkBoxContainers.get(m)
                .setOnClickListener(ItemClickListener(m, 2, viewHolder))
        }
        titleView.setText(
            if (isSelectedItemSpam) R.string.report_number_as_spam_title else R.string.report_as_phishing_title
        )
        findViewById.setText(
            if (isSelectedItemSpam) R.string.kisa_report_spam_msg else if (DeviceSpec.getInstance().isTablet) R.string.report_as_phishing_body_tablet else R.string.report_as_phishing_body
        )
        // Tapping anywhere in the delete-history row toggles its checkbox.
        linearLayout.setOnClickListener(
            CheckBoxClickListener(checkBox, 3)
        )
        // Reporting reads the delete-history checkbox and the per-row checkbox state from
        // viewHolder, together with the models and the report type flag.
        alertDialogBuilder.setPositiveButton(
            R.string.menu_report,
            ActionClickListener2(
                checkBox,
                viewHolder,
                isSelectedItemSpam,
                models
            )
        )
        alertDialogBuilder.setNegativeButton(
            R.string.cancel,
            DialogButtonClickListener(13)
        )
        val dividerviews = inflate.findViewById<View?>(R.id.divider)
        if (dividerviews != null) {
            // With no models there are no rows, so the divider above them is hidden.
            dividerviews.setVisibility(if (models.isEmpty()) 8 else 0)
        }
        val alertDialog = alertDialogBuilder.create()
        // Calling create() on the dialog installs its content before the anchor listener is
        // attached and the dialog is shown.
        alertDialog.create()
        alertDialog.setCanceledOnTouchOutside(true)
        // On dismissal the popup listener receives finishOnDismiss, which decides whether the
        // screen should close.
        alertDialog.setOnDismissListener(
            DialogDismissListenerLegacyKinds(4, popupDismissListener)
        )
        DialerUtils.setAnchorWithLayoutListener(alertDialog, anchorParam)
        alertDialog.show()
    }

    fun updateSubmitButtonVisibility() {
        // The submit button is visible only for SPAM or FRAUD; for any other type, and for null,
        // it is hidden.
        this.submitButton.setVisibility(
            if (this.reportType == ReportType.SPAM || this.reportType == ReportType.FRAUD) 0 else 8
        )
    }

    /**
     * Shares the row between the visible buttons. For example, with both visible, each gets width
     * 0 and weight 1, and the first also gets a margin of the spacing dimension. With one visible,
     * it gets weight 0, no margin and the non-weighted width.
     */
    fun updateButtonLayout() {
        val buttons = listOf(
            this.skipButton, this.submitButton
        )
        val pair = buttons.filter { it.visibility == 0 }
        val pair2 =
            pair.size >= 2
        val dimensionPixelSize =
            resources.getDimensionPixelSize(
                R.dimen.spam_report_bottom_button_spacing
            )
        for ((i, currentButton) in pair.withIndex()) {
            val layoutParams =
                currentButton.getLayoutParams() as LinearLayout.LayoutParams
            var i2 = 0
            layoutParams.width = if (pair2) 0 else -2
            layoutParams.weight = if (pair2) 1.0f else 0.0f
            if (pair2 && i < pair.size - 1) {
                i2 = dimensionPixelSize
            }
            layoutParams.marginEnd = i2
            currentButton.setLayoutParams(layoutParams)
        }
    }

    /**
     * Accepts only results with code -1 for request codes 5 and 6 and reopens the matching report
     * dialog. That dialog should finish the screen only when there is a single record. Other
     * results go straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 5) {
            if (requestCode == 6) {
                if (resultCode == -1) {
                    showPhishingReportDialog(this.presenter.records.size == 1)
                }
            }
        } else if (resultCode == -1) {
            showGalsaLioDialog(this.presenter.records.size == 1)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * For example, with three records, adapter position 10 becomes 9 and is clamped to 2, and
         * adapter position 0, the header, becomes -1 and is clamped to 0.
         */
        @JvmStatic
        fun clampHistoryPosition(fragment: GalsaLioFragment, adapterPosition: Int): Int {
            // A position of -1 or an empty history both give -1. Otherwise the header offset is
            // removed before MathUtils.j is applied with bounds 0 and itemCount - 1.
            if (adapterPosition != -1 && fragment.historyAdapter.itemCount != 0) {
                // The description header occupies the first adapter position.
                return MathUtils.clamp(adapterPosition - 1, 0, fragment.historyAdapter.itemCount - 1)
            }
            return -1
        }
    }
}
