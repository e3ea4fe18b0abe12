package app.dialer.dispatch

import account3.AccountInfo as AccountEntry
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import api.ApiClient2
import app.config.ConfigPair
import app.config.GoogleDeviceContactsSyncDataSource
import people.contactssync.PeopleClient
import registration.RegistrationCallback
import app.profilecard.holder.StorageAdapter
import app.dialer.ActionHelper
import android.content.ContentValues
import android.view.View
import fenmevan.FenmeVanDataSource
import com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanWithSimModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.profile2.ConsumerAdapter
import contactdetail.presenter.ContactDetailPresenter
import app.phone.AppServices
import app.dialer.types.DialerItemInfo
import filters.PhoneNumberFilter
import actions.IntentHandler
import photofactory.PhotoModels
import app.photo2.PhotoModelImpl
import prefs.EcidHelper
import app.contact2.ProfileBackupFunction
import app.tagmanage.DrasaNorPresenter
import android.app.job.JobParameters
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import logging.LogHelper

// These kinds of DispatchRunnable are constructed by nothing here (ruling 16); this file stays out of the build.
internal class DispatchRunnableLegacyKinds(val target: Any?, val kind: Int, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val service = target as MakeVelvoLiaService
                val jobParameters = arg as JobParameters
                // Job id 105 maps to slot 0 and every other id maps to slot 1. The slot is only
                // used in the log line.
                val slotId = if (jobParameters.jobId == 105) 0 else 1
                // Passing false tells JobScheduler not to reschedule this job. The release is
                // final.
                service.jobFinished(jobParameters, false)
                Logger2.info("MakeVelvoLiaService", "@@ Job Release! : slotId = " + slotId + ", rescheduel = false")
            }
            9 -> {
                target as ActionHelper
                val voicemailInfo = arg as DialerItemInfo?
                if (voicemailInfo != null) {
                    val intent = Intent()
                    // This builds a contact-insert intent. "phone", "name" and "data" are the
                    // ContactsContract insert extras.
                    intent.action = "android.intent.action.INSERT"
                    intent.data = ContactsContract.RawContacts.CONTENT_URI
                    intent.putExtra("phone", voicemailInfo.phoneNumber)
                    intent.putExtra("finishActivityOnSaveCompleted", true)
                    // The name extra is set in order of precedence. Each later step overwrites it:
                    // display name, then CNAP name, then SIM name.
                    if (!TextUtils.isEmpty(voicemailInfo.displayName)) {
                        intent.putExtra("name", voicemailInfo.displayName)
                    }
                    // The CNAP name is used only when a number exists, the number is not a saved
                    // contact (contactId 1 or less), and the name is non-empty.
                    if (voicemailInfo.phoneNumber != null && voicemailInfo.contactId <= 1 && !TextUtils.isEmpty(voicemailInfo.cnapName)) {
                        // Strip bidi control marks before comparing with the known numbers
                        val replace = voicemailInfo.cnapName!!.replace(Regex("[\\u200F\\u202A\\u202C]"), "")
                        // After the marks are stripped, the CNAP name must differ from the number,
                        // the normalized number and the display name. Otherwise it would just
                        // repeat a number or label.
                        if (!replace.equals(voicemailInfo.phoneNumber) && !replace.equals(voicemailInfo.e164Number) && !replace.equals(voicemailInfo.displayName)) {
                            intent.putExtra("name", voicemailInfo.cnapName)
                        }
                    }
                    if ((CscFeatureUtil.isOpStyleUSA()) || "CAN" == CscFeatureUtil.getOpStyleVariation()) {
                        target.addOpStyleExtras(intent, voicemailInfo)
                    }
                    if (CscFeatureUtil.getEnableEcid()) {
                        EcidHelper.putEcidExtra(intent, voicemailInfo.phoneNumber, voicemailInfo.type)
                    }
                    val simInfo = voicemailInfo.contactEntity
                    // A SIM entry with both a name and a number always wins the name extra,
                    // whatever was set above.
                    if (simInfo != null && simInfo.hasNameAndNumber()) {
                        intent.putExtra("name", simInfo.getName())
                        if (!TextUtils.isEmpty(simInfo.getPhoto())) {
                            val services = target.appServices as AppServices
                            // The photo model is created on first use and then kept on the
                            // services object for later calls.
                            if (services.voicemailStore == null) {
                                services.voicemailStore = PhotoModels.create()
                            }
                            val photoModel = services.voicemailStore
                            val loadPhotoBinaryData = (photoModel as PhotoModelImpl).loadPhotoBinaryData(simInfo.getPhoto())
                            // A photo row is added only for non-empty bytes. A null or zero-length
                            // result leaves the intent without a "data" extra.
                            if (loadPhotoBinaryData != null && loadPhotoBinaryData.isNotEmpty()) {
                                val contentValuesList = ArrayList<ContentValues>()
                                val contentValues = ContentValues()
                                // data15 is the photo blob column of a photo data row, matched by
                                // the photo mimetype on the next line.
                                contentValues.put("data15", loadPhotoBinaryData)
                                contentValues.put("mimetype", "vnd.android.cursor.item/photo")
                                contentValuesList.add(contentValues)
                                intent.putParcelableArrayListExtra("data", contentValuesList)
                            }
                        }
                    }
                    Logger2.debug("ActionHelperCommon", "Action : " + intent.action + " phone number" + voicemailInfo.phoneNumber)
                    (target.intentHandler as IntentHandler).handleIntent(intent)
                }
            }
            14 -> {
                target as DrasaNorPresenter
                val tagItems = arg as List<*>
                LogHelper.logCounts("onGenerateFinished, tagItems.size : ", tagItems.size, ", takeCount : ", target.pageSize, "DrasaNorPresenter")
                target.tags = tagItems
                val view = target.view
                // The empty state is read from the view's presenter after the new tags are
                // assigned above, so it reflects this result.
                val hasEmptyTagList = view.presenter.tags.size == 0
                view.emptyViewText.visibility = if (hasEmptyTagList) View.VISIBLE else View.GONE
                view.requireActivity().invalidateOptionsMenu()
                view.refreshAdapter()
                view.updateActionModeTitle()
                // A full page means more may follow. For example, with pageSize 50, a result of 50
                // advances and a result of 12 ends paging at step 3.
                if (tagItems.size >= target.pageSize) {
                    target.advanceStep()
                } else {
                    target.step = 3
                    target.updateCountIndex()
                }
            }
            18 -> {
                FenmeVanWithSimModel.removeDataSource(target as FenmeVanWithSimModel, arg as FenmeVanDataSource)
            }
            19 -> {
                FenmeVanWithSimModel.removeStateListener(target as FenmeVanWithSimModel,
                        arg as FenmeVanModelInterface.FenmeVanStateChangedListener)
            }
            26 -> {
                val modelsController = target as ContactDetailPresenter
                val phoneNumbers = arg as List<*>
                val modelSetImpl = modelsController.modelHolder

                // This is a parallel stream, so forEach runs the backup consumer in no defined
                // order, possibly on several threads.
                val stream = phoneNumbers.parallelStream().filter(PhoneNumberFilter(25))
                val backupFunction = ProfileBackupFunction(modelSetImpl, 0)
                stream.forEach(ConsumerAdapter(backupFunction, 9))
            }
            7 -> {
                target as StorageAdapter
                arg as AccountEntry
                // The presenter is only told when the lifecycle is at least CREATED, so a
                // destroyed host is skipped. The context must be a LifecycleOwner or the cast
                // throws.
                if ((target.context as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    target.presenter.onAccountSelected(arg)
                }
            }
            28 -> {
                registerDataChangedListener()
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }

    private fun registerDataChangedListener() {
        val dataSource: GoogleDeviceContactsSyncDataSource = target as GoogleDeviceContactsSyncDataSource
        val listener = arg as ConfigPair
        val client: ApiClient2 = dataSource.settingLazy.value as PeopleClient
        if (TextUtils.isEmpty("dataChangedListenerKey")) {
            throw IllegalArgumentException("Listener type must not be empty")
        }
        // The listener is registered under the "dataChangedListenerKey" key.
        client.register(RegistrationCallback(listener, "dataChangedListenerKey"), 2730)
    }
}
