/*
 * Shows the storage and account list as an anchored popup dialog driven by a fragment-scoped
 * StorageViewModel. onCreateDialog first wires three Rx streams into the view model: account
 * changes, SIM and contact-filter setting changes, and group changes. It then inflates the list,
 * attaches StoragePopupAdapter and anchors the dialog to a toolbar or stored view. onStart and
 * onStop attach and detach the LiveData observers that feed StorageCallback. onDestroyView and
 * onDestroy dispose the subscriptions and reset the "configured" flags so that a later
 * onCreateDialog subscribes again.
 */
package app.storage

import accounts.AccountRepositoryImpl
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import callbacks.ConsumerAdapter
import com.samsung.android.dialer.R
import app.storage.StorageDispatchRunnable as DispatchRunnable
import common.PickerLauncher
import contactobserver.ContactObserver
import app.bootstrap.ListType as CallerActivityType
import contract.RequestPermissionContract
import app.dialer.belvero.DialogShowListener
import errors.ErrorConsumer
import groupchange.GroupChangeSource
import groups.GroupRepositoryImpl
import app.ui4.ObserverFunctionWrapper
import app.dialer.data.PreferenceModel as PreferenceRepositoryImpl
import app.storage.StorageDataRepository as ContactsRepository
import rxutil.RxUtils
import schedulers.DefaultSchedulerProvider
import app.dispatch.Schedulers as SchedulerProvider
import app.settings.SettingModel as SimSettingsRepositoryImpl
import app.settings.SettingsRepository as SimSettingsSourceImpl
import app.Logger2
import viewmodel.AccountHelperConsumer
import contacts.storage.StorageViewModel
import viewmodel.StorageViewModelConsumer
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import com.samsung.android.sem.semSetAnchor

class StorageFragment : DialogFragment() {

    /**
     * -1 means no anchor id was given; onDestroyView resets it to -1 so a recreated view does not
     * reuse an old id.
     */
    var anchorId = -1
    lateinit var storageAdapter: StoragePopupAdapter
    lateinit var callerActivityType: CallerActivityType
    var pickerLauncher: PickerLauncher? = null
    var anchorView: View? = null
    /**
     * True only when the fragment was recreated from saved state (see onCreate); onCreateDialog
     * then makes the dialog window fully transparent.
     */
    var shouldRequestReopen = false
    /**
     * viewModels() scopes the view model to this fragment, so its subscriptions outlive dialog
     * recreation but not the fragment itself.
     */
    val viewModel: StorageViewModel by viewModels()

    /** The launcher of the custom-list editor (StorageCallback's confirm step). */
    val storageActivityResultLauncher: PickerLauncher?
        get() = pickerLauncher

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.logInfo("StorageFragment", "onCreateDialog")
        // The "caller_type" argument must be present, because the cast to a non-null type throws
        // when it is missing.
        callerActivityType = arguments?.getSerializable("caller_type") as CallerActivityType
        pickerLauncher =
            registerForActivityResult(RequestPermissionContract(1), ConsumerAdapter(5, this))
        // Set before the account list is loaded below.
        viewModel.accountType = callerActivityType
        val storageViewModel = viewModel
        val storageAccountHelper = storageViewModel.accountHelper
        Logger2.logInfo("StorageViewModel", "loadAccountList")
        storageAccountHelper.refreshAllAccount()
        val repository = storageViewModel.repository
        val schedulers = storageViewModel.schedulers
        Logger2.logInfo("StorageAccountHelper", "configureAccountObserver")
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        // The flag stops a second subscription on repeated onCreateDialog calls; onDestroy clears
        // the subscriptions and resets the flag.
        if (!storageAccountHelper.observerConfigured) {
            val accounts = (storageAccountHelper.repository as ContactsRepository).accountRepository
                .accountSource.observeAccounts(5)
            val disposables = storageAccountHelper.subscriptions as CompositeDisposable
            // Debouncing by 300 ms turns a burst into one delivery. For example, three changes 100
            // ms apart produce one emission 300 ms after the last change, delivered on the main
            // thread.
            val accountChanges = RxUtils.subscribeOnBackground(DefaultSchedulerProvider.INSTANCE, accounts)
                .debounce(300L, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.mainThread())
            val accountConsumer = AccountHelperConsumer(storageAccountHelper, 0)
            disposables.add(accountChanges.subscribe(ConsumerAdapter(17, accountConsumer), onError, onComplete))
            storageAccountHelper.observerConfigured = true
        }
        Logger2.logInfo("StorageViewModel", "configureFilterObserver")
        // A change to either SIM key set or the "contact_list_filter" preference reaches the same
        // consumer, because the two streams are merged.
        if (!storageViewModel.filterObserverConfigured) {
            val simKeys = ArrayList<String>()
            simKeys.add("RCS_USER_SETTING_FOR_SIM1")
            simKeys.add("RCS_USER_SETTING_FOR_SIM2")
            simKeys.add("SIM_CARD_NAME_1")
            simKeys.add("SIM_CARD_NAME_2")
            val filterKeys = ArrayList<String>()
            filterKeys.add("contact_list_filter")
            val settingChanges = io.reactivex.rxjava3.core.Observable.merge(
                (repository.simSettings.sourceProvider.get() as SimSettingsSourceImpl)
                    .observeKeys(simKeys),
                repository.preferences.observeKeys(filterKeys)
            )
            val disposables = storageViewModel.disposables
            val filterChanges = RxUtils.subscribeOnBackground(schedulers, settingChanges)
                .observeOn(SchedulerProvider.mainThread())
            val filterConsumer = StorageViewModelConsumer(storageViewModel, 1)
            disposables.add(filterChanges.subscribe(ConsumerAdapter(23, filterConsumer), onError, onComplete))
            storageViewModel.filterObserverConfigured = true
        }
        Logger2.logDebug("StorageViewModel", "setListenGroupChange")
        // Group changes have no "configured" flag, so the previous subscription is disposed first.
        // This leaves at most one active group subscription after each onCreateDialog.
        val previousGroupDisposable = storageViewModel.groupChangeDisposable
        if (previousGroupDisposable != null) {
            DisposableHelper.dispose(previousGroupDisposable)
        }
        val groupChanges = repository.groupChangeSource.observeGroupChanges()
        val unit = TimeUnit.MILLISECONDS
        val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
        java.util.Objects.requireNonNull(unit, "unit is null")
        java.util.Objects.requireNonNull(scheduler, "scheduler is null")
        // The debounce timer runs on the computation scheduler, and the result is delivered on the
        // main thread.
        val limitedGroupChanges = groupChanges.debounce(300L, unit, scheduler)
        val observedGroupChanges = limitedGroupChanges.subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.mainThread())
        val groupConsumer = StorageViewModelConsumer(storageViewModel, 0)
        val onGroupChange = ConsumerAdapter(21, groupConsumer)
        val errorConsumer = ErrorConsumer(16)
        // Kept so that this method or onDestroy can dispose it later.
        storageViewModel.groupChangeDisposable =
            observedGroupChanges.subscribe(onGroupChange, ConsumerAdapter(22, errorConsumer), onComplete) as io.reactivex.rxjava3.internal.observers.LambdaObserver<*>
        // Handler() binds to the current thread's looper, so this runnable runs after
        // onCreateDialog returns rather than inline.
        Handler().post(DispatchRunnable(18, storageViewModel))
        val context: Context = requireContext()
        val alertBuilder = androidx.appcompat.app.AlertDialog.Builder(context, R.style.Dialtacts_Theme_DayNight_Dialog_Alert)
        val layoutInflater: LayoutInflater = requireActivity().layoutInflater
        val contentView: View = layoutInflater.inflate(R.layout.contact_list_storage_fragment, null)
        val storageList: RoundedCornerRecyclerView = contentView.findViewById<RoundedCornerRecyclerView>(R.id.storage_list)!!
        // The adapter receives the RecyclerView itself as well as the view model and caller type.
        storageAdapter = StoragePopupAdapter(requireContext(), viewModel, callerActivityType, storageList)
        storageList.setLayoutManager(LinearLayoutManager(requireContext()))
        storageList.setAdapter(storageAdapter)
        storageList.setNestedScrollingEnabled(true)
        storageList.Q0(false)
        storageList.P0(storageList.getResources().getColor(R.color.action_bar_tab_color))
        val locale: Locale = Locale.getDefault()
        // getLayoutDirectionFromLocale returns 1 (View.LAYOUT_DIRECTION_RTL) for right-to-left
        // locales; the divider decoration receives this flag.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(locale) == 1
        val dotColor = Logger2.getAppContext().getColor(R.color.dot_divider_dot_color)
        storageList.addItemDecoration(GroupDividerDecoration(isRtl, dotColor, storageAdapter))
        alertBuilder.setView(contentView)
        val dialog = alertBuilder.create()
        // Dialog.create() builds the dialog's views now, so anchoring and the window alpha change
        // below act on an existing window.
        dialog.create()
        dialog.setOnShowListener(DialogShowListener(this, dialog))
        Logger2.logDebug("StorageFragment", "applyDialogAnchor")
        // Anchor order with an activity and a toolbar: the toolbar's overflow button, then the
        // anchorId view inside the toolbar, then the toolbar itself. Without a toolbar the order
        // is the anchorId view in the activity, then an overflow button anywhere in the activity,
        // then anchorView.
        val activity: Activity? = this.activity
        // Prefer the toolbar's overflow button, then the given anchor id, then the stored anchor view
        val anchor: View? = if (activity != null) {
            val toolbar: View? = activity.findViewById<Toolbar>(R.id.toolbar)
            if (toolbar == null) {
                val anchorId = this.anchorId
                val anchorById: View? = if (anchorId != -1) activity.findViewById<View>(anchorId) else null
                if (anchorById != null) {
                    anchorById
                } else {
                    val overflowButton: View? = activity.findViewById<View>(
                        R.id.sesl_action_bar_overflow_button
                    )
                    // The stored anchorView is used only while it is attached to a window.
                    overflowButton ?: this.anchorView?.takeIf { anchorView -> anchorView.isAttachedToWindow }
                }
            } else {
                val overflowButton: View? =
                    toolbar.findViewById<View>(R.id.sesl_action_bar_overflow_button)
                if (overflowButton != null) {
                    overflowButton
                } else {
                    val anchorId = this.anchorId
                    (if (anchorId != -1) toolbar.findViewById<View>(anchorId) else null) ?: toolbar
                }
            }
        } else {
            // With no activity, the only candidate is the stored view, and only if it is still
            // attached.
            this.anchorView?.takeIf { anchorView -> anchorView.isAttachedToWindow }
        }
        // When no anchor is found, the dialog keeps its default placement.
        if (anchor != null) {
            Logger2.logDebug("StorageFragment", "applyDialogAnchor semSetAnchor")
            dialog.semSetAnchor(anchor, 1)
        }
        // After recreation from saved state, the decor view is set to alpha 0; a missing window or
        // decor view skips this step.
        if (shouldRequestReopen) {
            val window: Window? = dialog.window
            if (window != null) {
                val decorView: View? = window.decorView
                if (decorView != null) {
                    decorView.alpha = 0.0f
                }
            }
        }
        return dialog
    }

    /**
     * Checking isAdded and !isRemoving avoids a second dismiss. dismissAllowingStateLoss also
     * works after state has been saved, as can happen from onDestroyView.
     */
    fun dismissIfAdded() {
        if (isAdded && !isRemoving) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Logger2.logDebug("StorageFragment", "onCreate")
        // The bundle is non-null only when the fragment is being restored.
        if (bundle != null) {
            Logger2.logDebug("StorageFragment", "onCreate, shouldRequestReopen")
            shouldRequestReopen = true
        }
    }

    /**
     * Clears every subscription that onCreateDialog made and resets both flags, so the next
     * onCreateDialog subscribes afresh.
     */
    override fun onDestroy() {
        Logger2.logInfo("StorageFragment", "onDestroy")
        val storageViewModel = viewModel
        // CompositeDisposable.clear() disposes the contents but leaves the container usable for
        // later add calls.
        storageViewModel.disposables.clear()
        val storageAccountHelper = storageViewModel.accountHelper
        (storageAccountHelper.subscriptions as CompositeDisposable).clear()
        storageAccountHelper.observerConfigured = false
        storageViewModel.filterObserverConfigured = false
        val groupChangeDisposable = storageViewModel.groupChangeDisposable
        if (groupChangeDisposable != null) {
            DisposableHelper.dispose(groupChangeDisposable)
        }
        super.onDestroy()
    }

    /**
     * Tears down view-bound work: the dialog, the anchor state, the account helper's component
     * disposables, the repository observers, any pending delayed selection and the group listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissIfAdded()
        anchorView = null
        anchorId = -1
        val storageViewModel = viewModel
        Logger2.logVerbose("StorageViewModel", "end : ")
        (storageViewModel.accountHelper.component as CompositeDisposable).clear()
        val repository = storageViewModel.repository
        repository.contactObserver.dispose()
        repository.simSettings.dispose()
        val delayedSelection = storageViewModel.delayedSelection
        if (delayedSelection != null) {
            DisposableHelper.dispose(delayedSelection)
        }
        // Nulled after disposal so the click listener's next check finds no pending selection.
        storageViewModel.delayedSelection = null
        val groupListener = storageViewModel.groupListener
        if (groupListener != null) {
            repository.groupRepository.removeGroupListener(groupListener)
            // The IMS UI listener StorageDispatchRunnable kind 18 registered is dropped with it.
            if (groupListener is app.ims.IdChangeListener) {
                app.phone.AppServices.shared.getImsUiManager().unregisterUiUpdateListener(groupListener)
            }
        }
        // Reset so the group listener can be registered again when a new view is created.
        storageViewModel.groupListenerRegistered = false
    }

    override fun onResume() {
        super.onResume()
        // When the stored preference says the keypad is open, the popup is dismissed on every
        // resume.
        if (viewModel.repository.preferences
                .getBoolean("DialtactsActivity.is.open.to.keypad", false)
        ) {
            dismissIfAdded()
        }
    }

    override fun onStart() {
        super.onStart()
        Logger2.logDebug("StorageFragment", "onstart")
        // Each StorageCallback receives a different index (0 to 3), one for each LiveData, and
        // this fragment is the lifecycle owner.
        viewModel._openLoginSettings.observe(this, ObserverFunctionWrapper(1, StorageCallback(this, 0)))
        viewModel._updatePopupView.observe(this, ObserverFunctionWrapper(1, StorageCallback(this, 1)))
        viewModel._refresh.observe(this, ObserverFunctionWrapper(1, StorageCallback(this, 2)))
        viewModel._changerefreshlist.observe(this, ObserverFunctionWrapper(1, StorageCallback(this, 3)))
    }

    override fun onStop() {
        super.onStop()
        Logger2.logInfo("StorageFragment", "onStop")
        // Removing the observers here pairs with onStart. Without it, each restart would add
        // another observer for each LiveData, because each onStart creates new wrapper instances.
        viewModel._openLoginSettings.removeObservers(this)
        viewModel._updatePopupView.removeObservers(this)
        viewModel._refresh.removeObservers(this)
        viewModel._changerefreshlist.removeObservers(this)
    }
}
