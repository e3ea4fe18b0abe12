/*
 * Runs one of six bodies chosen by an integer kind, each working on a receiver cast to the type
 * that body expects. The bodies load and save a contact for a preview dialog, publish the
 * permission list to a view model, wire dialpad animations and dialogs, rebuild tabs, reload a
 * contact detail, or show an unknown-number toast. Kind and receiver are fixed at construction, so
 * an instance repeats the same work on each call. Kind 0 returns the contact data it loaded, and
 * every other kind returns Unit. Pairing a kind with the wrong receiver type throws
 * ClassCastException at the cast.
 */
package dialer.ui.async

import android.content.Context
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.data.CallLogRepository
import com.google.android.gms.common.api.internal.s_2
import com.samsung.android.dialer.R
import features.FeatureFlags as FeatureConfig2
import app.filter.ContactData2
import contactdetail.presenter.ContactDetailPresenter
import app.delegate.DelegatingHolder
import ui.compare.ContactDetailDataSource
import app.addtocontacts.dialog.AddTagDialogFragment
import dialpad.DialpadDialogListener
import app.dialpad5.DialpadFragment
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import permission.PermissionResult
import permission.PermissionViewModel
import app.dialer.ui.PermissionDescription
import permissionlist.ProfileSource
import preferred.PreferredPhoneModel
import app.calllog3.TabManager

/**
 * Implements the suspend function type, so an instance can be passed wherever a suspend (Any?) ->
 * Any? block is expected.
 */
class PermissionListCoroutine : suspend (Any?) -> Any? {
    /**
     * receiver is untyped. Every branch except the toast casts it to a non-null type or applies
     * !!, so a null receiver throws there.
     */
    val receiver: Any?
    val field: Int

    constructor(receiver: Any?, field: Int) {
        this.receiver = receiver
        this.field = field
    }

    // Each value of field selects one of the coroutine bodies below, run on receiver.
    override suspend fun invoke(obj: Any?): Any? {
        // Any field outside 0 to 4, negatives included, falls to the else branch and shows the
        // toast.
        when(field){
            0->{
                val viewModel = this.receiver as PreviewDialogViewModel
                val repositoryHolder = viewModel.repositoryHolder
                val duplicateMashDataSource: ContactData2
                // On the id path the contact is loaded by id. If valid, it is stamped with the
                // country ISO, populated, given the fixed account, committed, saved, given a
                // preferred-number lookup, persisted and closed, in that order. Otherwise it is
                // only loaded from contactUri.
                if (viewModel.useContactId) {
                    val contactId = viewModel.contactId
                    val repository = repositoryHolder.repository as CallLogRepository
                    val contactDataSource = repository.contactDataSource
                    // init is called on every run, right before instance is read and handed to the
                    // loader.
                    FeatureConfig2.init()
                    duplicateMashDataSource = contactDataSource.getContactData(
                        contactId, FeatureConfig2.instance
                    )
                    // An invalid result skips every write below but is still returned to the
                    // caller.
                    if (duplicateMashDataSource.isValid()) {
                        duplicateMashDataSource.setCountryIso((repository.countryIsoProvider as CountryIsoProvider).getCountryIso())
                        (repository.dataSource as ContactDetailDataSource).populate(duplicateMashDataSource)
                        duplicateMashDataSource.setAccount("com.google", "My Contacts")
                        duplicateMashDataSource.commit()
                        repository.saveContact(duplicateMashDataSource)
                        val preferredPhoneManager = repository.preferredPhoneManager
                        val contactIds = arrayListOf(duplicateMashDataSource.id)
                        val preferredPhoneInfo = duplicateMashDataSource.preferredPhoneInfo
                        // A missing preferredPhoneInfo only logs a warning; the contact is still
                        // persisted and closed afterwards.
                        if (preferredPhoneInfo == null) {
                            Logger2.w("PreferredPhoneModel", "preferredPhoneInfo null")
                        } else {
                            // The lookup runs over a one-element id list built from this contact,
                            // with models taken from the repository's preferred-phone manager.
                            PreferredPhoneModel(
                                contactIds,
                                preferredPhoneManager.databaseModel,
                                preferredPhoneManager.defaultNumberModel,
                                preferredPhoneManager.contactDataModel,
                                preferredPhoneManager.featureConfig
                            ).lookup(preferredPhoneInfo)
                        }
                        repository.persist(duplicateMashDataSource)
                        duplicateMashDataSource.close()
                    }
                } else {
                    val contactUri = viewModel.contactUri
                    // contactUri must be non-null on this path or !! throws NullPointerException.
                    // The loaded data is returned without the validity check or any of the writes
                    // done on the id path.
                    duplicateMashDataSource = (repositoryHolder.repository as CallLogRepository).loadContactData(contactUri!!)
                }
                return duplicateMashDataSource
            }
            // The whole list is built first and then assigned to uiState.value in one step. Row
            // order: required header; five required groups (phone, contacts, call log, SMS,
            // notifications); optional header; three optional groups (calendar, audio, photos and
            // videos). An app-list row is added only under isOpStyle2, and the detail row always
            // comes last, giving 11 or 12 rows.
            1->{
                (this.receiver as PermissionViewModel).uiState.value =
                    PermissionResult(
                        arrayListOf(
                            PermissionDescription(
                                ProfileSource.RequiredHeader,
                                PermissionViewModel.getString(R.string.phone_permission_required_title),
                                -1,
                                -1
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.PHONE"),
                                R.string.phone_permission_required_premission_1_description,
                                R.drawable.perm_group_phone
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.CONTACTS"),
                                R.string.phone_permission_required_premission_2_description,
                                R.drawable.perm_group_contacts
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.CALL_LOG"),
                                R.string.phone_permission_required_premission_3_description,
                                R.drawable.perm_group_call_logs
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.SMS"),
                                R.string.phone_permission_required_premission_5_description,
                                R.drawable.perm_group_sms
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.NOTIFICATIONS"),
                                R.string.phone_permission_optional_premission_5_description,
                                R.drawable.perm_group_notifications
                            ),
                            PermissionDescription(
                                ProfileSource.OptionalHeader,
                                PermissionViewModel.getString(R.string.phone_permission_optional_title),
                                -1,
                                -1
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.CALENDAR"),
                                R.string.phone_permission_optional_premission_1_description,
                                R.drawable.perm_group_calendar
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.READ_MEDIA_AURAL"),
                                R.string.phone_permission_optional_premission_3_description,
                                R.drawable.perm_group_music_and_audio
                            ),
                            PermissionDescription(
                                ProfileSource.Permission,
                                PermissionViewModel.getPermissionGroupLabel("android.permission-group.READ_MEDIA_VISUAL"),
                                R.string.phone_permission_optional_premission_4_description,
                                R.drawable.perm_group_photos_and_videos
                            )
                        ).apply {
                            // Unlike the rows above, the app-list row takes its title from a
                            // string resource, not a permission-group label. It is added before
                            // the detail row, so the detail row stays last.
                            if (CscFeatureUtil.isOpStyle2()) {
                                val app: PermissionDescription = PermissionDescription(
                                    ProfileSource.Permission,
                                    PermissionViewModel.getString(R.string.phone_permission_optional_premission_6_title),
                                    R.string.phone_permission_optional_premission_6_description,
                                    R.drawable.perm_group_app_list
                                )
                                add(app)
                            }
                            // Both headers and this detail row pass -1 where permission rows pass
                            // a description string and a drawable resource.
                            add(
                                PermissionDescription(
                                    ProfileSource.OptionalDetail,
                                    PermissionViewModel.getString(R.string.phone_permission_optional_detail),
                                    -1,
                                    -1
                                )
                            )
                        })
                return Unit
            }
            2->{
                Logger2.d("DialpadFragment", "doAsyncHeavyWork start")
                val dialpadFragment = (this.receiver as DialpadFragment?)!!
                // requireContext and, below, requireActivity throw IllegalStateException if the
                // fragment is not attached, so this branch must run while the fragment is attached
                // to an activity.
                val requireContext = dialpadFragment.requireContext()

                val inputFieldViewManager = dialpadFragment.inputFieldViewManager
                val searchListViewManager = dialpadFragment.searchListViewManager
                val keypadShowHideManager = dialpadFragment.keypadShowHideManager
                // The three view managers and the two loaded animations (slide out, then slide in)
                // are assigned into fields b to f of a new s_2, which is then stored as the
                // fragment's keypadAnimations.
                val simpleFragmentManager = s_2()
                simpleFragmentManager.b = inputFieldViewManager
                simpleFragmentManager.c = searchListViewManager
                simpleFragmentManager.d = keypadShowHideManager

                simpleFragmentManager.e = AnimationUtils.loadAnimation(
                    requireContext,
                    R.anim.dialpad_slide_out_bottom
                )
                simpleFragmentManager.f = AnimationUtils.loadAnimation(
                    requireContext,
                    R.anim.dialpad_slide_in_bottom
                )
                dialpadFragment.keypadAnimations = simpleFragmentManager

                val supportFragmentManager = dialpadFragment.requireActivity().supportFragmentManager
                val dialpadPresenter = dialpadFragment.dialpadPresenter
                // The new DelegatingHolder takes the fragment, its activity's fragment manager and
                // the presenter; it becomes the fragment's dialogManager at the end of this
                // branch.
                val delegatingHolder = DelegatingHolder(dialpadFragment, supportFragmentManager, dialpadPresenter)
                // An AddTagDialogFragment already registered under the tag "DialpadDialogManager"
                // gets its resultListener rebound to the new holder. If the tag finds nothing or
                // another fragment type, no listener is set.
                val findFragmentByTag = supportFragmentManager.findFragmentByTag("DialpadDialogManager")
                if (findFragmentByTag is AddTagDialogFragment) {
                    findFragmentByTag.resultListener = DialpadDialogListener(delegatingHolder, 0)
                }
                dialpadFragment.dialogManager = delegatingHolder
                Logger2.d("DialpadFragment", "doAsyncHeavyWork end")
                return Unit
            }
            3->{
                Logger2.d("TabManager", "rebuildTabViews")
                val tabManager = (this.receiver as TabManager?)!!
                // Only when the selected tab has menu id 3 and getTab(3) returns null does this
                // branch attach the vvmTab presenter (if vvmTab is non-null), select tab 1 and
                // reselect the bottom tab view. refreshTabs runs in every case.
                if (tabManager.selectedTab.getMenuId() == 3 && tabManager.getTab(3) == null) {
                    tabManager.vvmTab?.attachPresenter(tabManager.dialtactsActivity)
                    tabManager.selectTab(1)
                    tabManager.selectBottomTabView()
                }
                tabManager.refreshTabs()
                return Unit
            }
            4 ->{
                Logger2.v("ContactDetailPresenter", "Profile card is updated")
                (this.receiver as ContactDetailPresenter?)!!.loadContact()
                return Unit
            }
            else ->{
                // receiver is cast as a Context here. The toast shows the
                // can-not-call-unknown-number string for Toast.LENGTH_SHORT.
                Toast.makeText(
                    this.receiver as Context?,
                    R.string.can_not_call_unknown_number, Toast.LENGTH_SHORT
                ).show()
                return Unit
            }
        }
    }

}
