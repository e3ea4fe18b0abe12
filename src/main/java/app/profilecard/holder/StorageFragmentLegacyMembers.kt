/*
 * A dialog fragment that lists storage accounts. onCreateDialog builds a StorageAccountHelper and
 * a StoragePresenter over the shared StorageRepository, starts loading the account list, and shows
 * a StorageAdapter in a RoundedCornerRecyclerView inside a custom dialog. simIndex, dependencies
 * and the anchor view are read from StorageFragment's static state. onDestroyView and onDestroy
 * then release the helper's and presenter's subscriptions and dispose app-level models. The
 * lateinit presenter must be set by onCreateDialog before onResume or either teardown callback
 * reads it, or they throw.
 */
package app.profilecard.holder
import com.samsung.android.dialer.R

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import analytics.tracker.SwitchThunk
import app.dialog.AlertDialogParams
import app.common.DeviceSpecHolder
import app.Logger2
import app.storage.StorageRepository
import app.dialog.DialogBuilder
import app.profile.AppModelSet
import app.contactdata.ContactListFilterModel
import app.ims.ImsUiManager
import app.phone.AppServices
import app.settings.SettingModel
import app.dialer.data.PreferenceModel
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanSupplier
import decorator.Decorator
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber
import app.search.listener.CallbackDispatcher
import app.storage.ImsUiListener
import app.storage.ServiceProvider
import app.storage.StorageAccountHelper
import app.storage.StoragePresenter
import app.storage.view.StorageView
import app.text.DebugLog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.samsung.android.sem.semSetAnchor

// Moved unchanged from StorageFragment: nothing in this tree constructs the fragment, so its instance members run for no one.
internal abstract class StorageFragmentLegacyMembers : DialogFragment(), StorageView {
    val simIndex: Int get() = StorageFragment.simIndex
    val dependencies: AppModelSet get() = StorageFragment.dependencies
    object Companion { var anchorView: View? get() = StorageFragment.anchorView; set(v) { StorageFragment.anchorView = v } }

    lateinit var storagePresenter: StoragePresenter
    lateinit var storageAdapter: StorageAdapter
    lateinit var pickerLauncher: ActivityResultLauncher<Intent?>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info("StorageFragment", "onCreateDialog")
        // AndroidX requires the launcher to be registered before the fragment is started. Its
        // results go to CallbackDispatcher kind 14 together with this fragment.
        pickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(14, this)
        )
        val repository: StorageRepository = StorageRepository.getInstance()
        val idx = simIndex
        val deps = dependencies
        // The helper receives this fragment and the SIM index. The presenter keeps the helper,
        // which the teardown callbacks later cast back from presenter.view.
        val model = StorageAccountHelper(deps, this, idx)
        val view2 = StoragePresenter(deps, repository, model)
        this.storagePresenter = view2
        Logger2.debug("StorageFragment", "presenter start")
        // Loading starts before the adapter exists; the adapter is then given this same presenter
        // to read from.
        view2.loadAccountList()
        val requireContext: Context = requireContext()
        val i6: Int = simIndex
        this.storageAdapter = StorageAdapter(requireContext, this.storagePresenter, i6)
        // getActivity()!! throws if the fragment is not attached when the dialog is created.
        val builder = DialogBuilder(getActivity()!!, R.style.ProfileCardStorageDialogStyle)
        val systemService: Any? =
            (builder.target as AlertDialogParams).context.getSystemService("layout_inflater")
        val inflate: View = (systemService as LayoutInflater).inflate(R.layout.profile_card_dialog_layout, null)
        val recyclerView: RoundedCornerRecyclerView = inflate.findViewById<RoundedCornerRecyclerView>(R.id.profile_card_list)!!
        val layoutManager = LinearLayoutManager(getContext())
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(this.storageAdapter)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.K0(false)
        recyclerView.J0(recyclerView.getResources().getColor(R.color.carrier_hub_divider_color))
        builder.setCustomView(inflate)
        val builder2: DialogBuilder = builder
        val alertCreate = builder2.build()
        // The anchor is optional. When it is null, the dialog is returned without an anchor.
        val view3: View? = Companion.anchorView
        if (view3 != null) {
            alertCreate.semSetAnchor(view3)
        }
        return alertCreate
    }

    /**
     * Looks up whichever fragment carries the "StorageFragment" tag, which may be this one, and
     * dismisses it. Nothing happens if no such fragment is found.
     */
    fun dismissExisting() {
        val fragment = requireActivity().getSupportFragmentManager()
            .findFragmentByTag("StorageFragment") as StorageFragment?
        if (fragment != null) {
            fragment.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.logValue(requestCode, "requestCode : ", "StorageFragment")
        // Only request code 7 is passed to the device spec holder; other codes are just logged.
        if (requestCode == 7) {
            DeviceSpecHolder.spec.handleResult(getActivity())
        }
    }

    override fun onDestroy() {
        Logger2.info("StorageFragment", "onDestroy")
        (this.storagePresenter.subscriptions as CompositeDisposable).clear()
        val view = this.storagePresenter.view
        val mAdapter = view as StorageAccountHelper
        (mAdapter.loadDisposables as CompositeDisposable).clear()
        mAdapter.loaded = false
        this.storagePresenter.filterObserverAttached = false
        // The presenter may hold no subscriber, in which case there is nothing to cancel.
        val state = this.storagePresenter.state as LambdaSubscriber<*>?
        if (state != null) {
            SubscriptionHelper.cancel(state)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissExisting()
        // onCreateDialog reads this static anchor, so clearing it keeps a later dialog from
        // anchoring to a view of this destroyed layout.
        Companion.anchorView = null
        Logger2.verbose("StoragePresenter", "end : ")
        val view = this.storagePresenter.view
        ((view as StorageAccountHelper).disposables as CompositeDisposable).clear()
        val modelLazy = this.storagePresenter.model
        val model = modelLazy as AppModelSet
        model.removeManager.value
        model.appNotifManager.value.dispose()
        model.settingLazy.value.dispose()
        // The IMS listener is unregistered only when the presenter holds one.
        val listener = this.storagePresenter.measurer as ImsUiListener?
        if (listener != null) {
            model.callHostLazy.value.unregisterUiUpdateListener(listener)
        }
        this.storagePresenter.dirty = false
    }

    override fun onResume() {
        super.onResume()
        // When the stored preference asks to open to the keypad, this dialog is dismissed on
        // resume. A missing key counts as false and keeps the dialog.
        if (((this.storagePresenter.model as AppModelSet).preferenceModel.value as PreferenceModel)
                .getBoolean("DialtactsActivity.is.open.to.keypad", false)
        ) {
            dismissExisting()
        }
    }

    override fun onStop() {
        super.onStop()
        Logger2.info("StorageFragment", "onStop")
    }

}
