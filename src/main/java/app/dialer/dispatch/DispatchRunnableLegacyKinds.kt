/*
 * Runs one of several actions chosen by kind, casting target and arg to the types that kind
 * expects. Kind 12 checks that a session's service is registered and its account valid, throwing
 * ContactListException when either check fails. The other kinds finish a job, build an
 * insert-contact intent, apply a page of tags, remove a data source or listener, back up phone
 * numbers, fetch content, forward an account choice or register a listener. Any other kind throws
 * IllegalArgumentException. The private helpers at the end open the kind-12 clients, and
 * sendTrackEvent turns a track event into a JSON body that it POSTs.
 */
package app.dialer.dispatch
import app.provider.ProviderConfig

import model.service.MobileServiceModel
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import app.factory.MobileServiceDataSource
import app.factory.CacheKey as SessionHolder
import app.common.util.ServiceConnectionException
import contacts.error.ContactListException
import app.service.AuthRequestConfig as SeMobileServiceSession
import logging.LogUtils as ErrorLogger
import app.binder.BinderProxy as SocialServiceProxy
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
import content.ContentFetcher
import actionhelper.KtSweepMessageEvent
import adapters.MergedAdapter
import clickmessage.KtClickMessageEvent
import http.HttpRequester
import phoneicon.KtPhoneIconEvent
import places.model.PlaceInfo
import app.network.SearchTarget
import app.places.ApiClientHolder
import analytics.events.DetailCallPhoneIconTrackEvent
import analytics.events.DetailCallPhoneNumberTrackEvent
import analytics.events.DetailClickMessageTrackEvent
import analytics.events.ListSweepActionCallTrackEvent as ListSweepCallTrackEvent
import analytics.events.ListSweepActionMessageTrackEvent as ListSweepMessageTrackEvent
import analytics.events.TrackEvent
import org.json.JSONException
import org.json.JSONObject

// These kinds of DispatchRunnable are constructed by nothing here; this file stays out of the build.
internal class DispatchRunnableLegacyKinds(val target: Any?, val kind: Int, val arg: Any?) : Runnable {
    /**
     * Each branch starts by casting target or arg, so a pair that does not match its kind fails
     * with ClassCastException before anything else runs.
     */
    override fun run() {
        when (kind) {
            // Kind 12: constructed only by model/service/MobileServiceModel.kt:71, the copy nothing constructs.
            12 -> {
                // This cast only checks the target's type; both checks below read nothing but the
                // session passed in arg.
                target as MobileServiceModel
                val serviceSession: SessionHolder = arg as SessionHolder
                // Locking on the session keeps this registration check from running at the same
                // time as any other block locked on the same session. The lock is released between
                // this check and the account check that follows.
                synchronized(serviceSession) {
                    Logger2.debug("MobileServiceDataSource", "check service registration: $serviceSession")
                    val serviceClient = MobileServiceDataSource.getServiceClient(serviceSession)
                    // Once an agreement is needed, this branch always ends in the
                    // ContactListException below. Binder failures are only logged, and the intent
                    // read from the reply is not used afterwards.
                    if (serviceClient.isAgreementProcedureNeeded()) {
                        Logger2.warn("MobileServiceDataSource", "service is not registered: $serviceSession")
                        serviceClient.logAgreementRequest("getIntentForAgreementProcedure ")
                        val request = Bundle()
                        request.putBoolean("isLegalPopupSupported", true)
                        request.putString("what", "AgreementProcedure")
                        try {
                            // Asks the social service for the agreement-procedure intent over binder
                            val socialService = (serviceClient.session as SeMobileServiceSession).getSocialService() as SocialServiceProxy
                            // Parcels come from a shared pool and must be recycled. The finally
                            // block returns both of them even when transact or readException
                            // throws.
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            try {
                                data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial")
                                // The 1 written before the bundle marks it as present, following
                                // the usual binder convention for parcelable arguments; the reply
                                // uses the same convention, which is why readInt is checked before
                                // the Intent is read.
                                data.writeInt(1)
                                request.writeToParcel(data, 0)
                                socialService.remote.transact(43, data, reply, 0)
                                // readException rethrows any exception the remote side wrote into
                                // the reply, so a service-side failure surfaces here as an
                                // exception rather than as a missing result.
                                reply.readException()
                                if (reply.readInt() != 0) {
                                    Intent.CREATOR.createFromParcel(reply)
                                }
                            } finally {
                                reply.recycle()
                                data.recycle()
                            }
                        } catch (e: RemoteException) {
                            ErrorLogger.logException(e)
                        } catch (e: NullPointerException) {
                            ErrorLogger.logException(e)
                        } catch (e: ServiceConnectionException) {
                            ErrorLogger.logException(e)
                        }
                        throw ContactListException("service is not registered")
                    }
                    Logger2.debug("MobileServiceDataSource", "profile sharing service is registered: $serviceSession")
                }
                Logger2.debug("MobileServiceModel", "service is registered")
                // The second block takes the same session lock again. The success log after it is
                // reached only when both the registration check and the account check pass.
                synchronized(serviceSession) {
                    Logger2.debug("MobileServiceDataSource", "validate account: $serviceSession")
                    val accountClient = MobileServiceDataSource.getAccountClient(serviceSession)
                    if (!accountClient.isAccountValid().valid) {
                        Logger2.warn("MobileServiceDataSource", "account is invalid: $serviceSession")
                        // An invalid account first shows the agreement intent and then still fails
                        // the run with ContactListException.
                        accountClient.showAgreementIntent()
                        throw ContactListException("account is invalid")
                    }
                    Logger2.debug("MobileServiceDataSource", "account is validated: $serviceSession")
                }
                Logger2.debug("MobileServiceModel", "account is valid")
            }
            0 -> {
                val service = target as MakeVelvoLiaService
                val jobParameters = arg as JobParameters
                // jobId 105 gives slotId 0 and every other id gives 1; slotId is used only in the
                // log line. Passing false to jobFinished asks the scheduler not to reschedule the
                // job.
                val slotId = if (jobParameters.jobId == 105) 0 else 1
                service.jobFinished(jobParameters, false)
                Logger2.info("MakeVelvoLiaService", "@@ Job Release! : slotId = " + slotId + ", rescheduel = false")
            }
            9 -> {
                target as ActionHelper
                // A null item makes this kind do nothing, and no intent is sent.
                val voicemailInfo = arg as DialerItemInfo?
                if (voicemailInfo != null) {
                    val intent = Intent()
                    intent.action = "android.intent.action.INSERT"
                    // The intent asks to insert a new raw contact prefilled with the number, and
                    // the extra asks the editor to close once the save completes.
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
                            // The original cnapName goes into the extra, with its direction marks
                            // kept; only the comparison uses the stripped copy. For example, a
                            // CNAP name that is just the number wrapped in direction marks strips
                            // down to the bare number, matches phoneNumber and is skipped.
                            intent.putExtra("name", voicemailInfo.cnapName)
                        }
                    }
                    // Operator extras are added for the US operator style, or when the style
                    // variation is "CAN".
                    if ((CscFeatureUtil.isOpStyleUSA()) || "CAN" == CscFeatureUtil.getOpStyleVariation()) {
                        target.addOpStyleExtras(intent, voicemailInfo)
                    }
                    if (CscFeatureUtil.getEnableEcid()) {
                        EcidHelper.putEcidExtra(intent, voicemailInfo.phoneNumber, voicemailInfo.type)
                    }
                    val simInfo = voicemailInfo.contactEntity
                    // A SIM entity that has both a name and a number overrides any name set above.
                    // Only in that case is its photo considered.
                    if (simInfo != null && simInfo.hasNameAndNumber()) {
                        intent.putExtra("name", simInfo.getName())
                        if (!TextUtils.isEmpty(simInfo.getPhoto())) {
                            val services = target.appServices as AppServices
                            // The photo model is created the first time it is needed and stored on
                            // the services object, so later runs reuse the same instance.
                            if (services.voicemailStore == null) {
                                services.voicemailStore = PhotoModels.create()
                            }
                            val photoModel = services.voicemailStore
                            val loadPhotoBinaryData = (photoModel as PhotoModelImpl).loadPhotoBinaryData(simInfo.getPhoto())
                            // A photo row is attached only when the loaded bytes are non-empty.
                            // "data15" with the photo mimetype is the contacts provider's photo
                            // data row, passed in the insert intent's "data" list of
                            // ContentValues.
                            if (loadPhotoBinaryData != null && loadPhotoBinaryData.isNotEmpty()) {
                                val contentValuesList = ArrayList<ContentValues>()
                                val contentValues = ContentValues()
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
                // Empty-text visibility follows the tag list as read through the view's presenter.
                // That read happens after the new page has been assigned to target.tags.
                val hasEmptyTagList = view.presenter.tags.size == 0
                view.emptyViewText.visibility = if (hasEmptyTagList) View.VISIBLE else View.GONE
                view.requireActivity().invalidateOptionsMenu()
                view.refreshAdapter()
                view.updateActionModeTitle()
                // A page at least pageSize long advances the step. A shorter page sets step 3 and
                // updates the count index. For example, with pageSize 50, 50 items advance the
                // step and 12 items set step 3.
                if (tagItems.size >= target.pageSize) {
                    target.advanceStep()
                } else {
                    target.step = 3
                    target.updateCountIndex()
                }
            }
            18 -> {
                // Kinds 18 and 19 hand both the model and the item to static helpers on the model
                // class.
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

                // Each number that passes PhoneNumberFilter(25) is handed to the backup function.
                // On a parallel stream these calls can run on several threads at once and in no
                // fixed order.
                val stream = phoneNumbers.parallelStream().filter(PhoneNumberFilter(25))
                val backupFunction = ProfileBackupFunction(modelSetImpl, 0)
                stream.forEach(ConsumerAdapter(backupFunction, 9))
            }
            // Kind 6 is posted only by src/app/voicemail/player/ContentResultConsumer; content.ContentFetcher and its
            // VoicemailFetcher are in no package of this tree.
            6 -> {
                target as ContentFetcher
                arg as Context
                target.fetchContent(arg)
            }
            7 -> {
                target as StorageAdapter
                arg as AccountEntry
                // The account choice reaches the presenter only while the owner's lifecycle is at
                // least CREATED; a destroyed owner is below that state, so the choice is dropped.
                if ((target.context as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    target.presenter.onAccountSelected(arg)
                }
            }
            28 -> {
                // Kind 28 is handled by registerDataChangedListener, which reads its own target
                // and arg.
                registerDataChangedListener()
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }

    // Kind 21 (ListDataLoader.track) is constructed, but its body names the KT places REST client, PlaceInfo and
    // the KT track events, which are in no package of this tree.
    private fun sendTrackEvent() {
        // Wraps the track event in a type that exposes its fields, reads them, builds a JSON body
        // and POSTs it to the server URL plus the call-event path. The request result is only
        // logged.
        val restClient = (target as ApiClientHolder).restClient
        val track = arg as TrackEvent
        var query: String? = null
        var placeInfo: PlaceInfo? = null
        // This when has no else branch. An event type not listed here leaves placeInfo null and
        // takes the "not supported" branch below.
        when (track) {
            is DetailCallPhoneNumberTrackEvent -> {
                val searchTarget = SearchTarget()
                placeInfo = searchTarget
                // This branch also reads every field and logs them once; the common path below
                // reads the same getters again.
                searchTarget.target = track
                Logger2.debug("KtDetailCallPhoneNumberKtTrackEvent", track.toString())
                val usageType = PlaceAction.DETAIL_CALL
                val queryKeyword = searchTarget.getWebsite()
                val source = searchTarget.getHours()
                val poiInfo = searchTarget.getCategory()
                val poiName = searchTarget.getPhone()
                val bizTypeName = searchTarget.getFormattedAddress()
                val categoryCode = searchTarget.getName()
                val sponsorType = searchTarget.getLocation()
                val message = "After convert, Main Track Event kt - usageType : " +
                        usageType +
                        ", queryKeyword : " +
                        queryKeyword +
                        ", channelType : " +
                        source +
                        ", poiId : " +
                        poiInfo +
                        ", poiName : " +
                        poiName +
                        ", bizTypeName : " +
                        bizTypeName +
                        ", categoryCode : " +
                        categoryCode +
                        ", sponsorType : " + sponsorType
                Logger2.debug("KtDetailCallPhoneNumberKtTrackEvent", message)
            }
            is DetailCallPhoneIconTrackEvent -> placeInfo = KtPhoneIconEvent(track)
            is DetailClickMessageTrackEvent -> placeInfo = KtClickMessageEvent(track)
            is ListSweepCallTrackEvent -> {
                val adapter = MergedAdapter()
                placeInfo = adapter
                adapter.event = track
                Logger2.debug("KtListSweepActionCallKtTrackEvent", track.toString())
            }
            is ListSweepMessageTrackEvent -> placeInfo = KtSweepMessageEvent(track)
        }

        if (placeInfo == null) {
            Logger2.info("PlacesKtTrackEventDataSource", "this track event is not supported on kt - $track")
        } else {
            val usageType = placeInfo.getDetails()
            val queryKeyword: String? = placeInfo.getWebsite()
            val source = placeInfo.getHours()
            var poiInfo: String? = placeInfo.getCategory()
            var poiName: String? = placeInfo.getPhone()
            var bizTypeName: String? = placeInfo.getFormattedAddress()
            var categoryCode: String? = placeInfo.getName()
            val sponsorType = placeInfo.getLocation()
            val environment = restClient.environment
            val url = (environment.config as ProviderConfig).getServerUrl() + "/v2/search/callevent"
            // Android's JSONObject.put removes the key when the value is null. Replacing nulls
            // with "" keeps these four keys in the body.
            if (poiInfo == null) {
                poiInfo = ""
            }
            if (poiName == null) {
                poiName = ""
            }
            if (bizTypeName == null) {
                bizTypeName = ""
            }
            if (categoryCode == null) {
                categoryCode = ""
            }
            // The query sent depends on the channel type
            when (source.ordinal) {
                1, 2 -> query = queryKeyword ?: ""
                3 -> query = categoryCode
                4 -> query = "TM000000000001"
                5 -> {
                }
                6 -> query = bizTypeName
                else -> query = ""
            }
            val params = JSONObject()
            // A JSONException here is caught and ignored. The body then holds whatever fields were
            // put before the failure.
            try {
                params.put("Query", query)
                params.put("id_poi", poiInfo)
                params.put("chType", source.code)
                params.put("ktUsageType", usageType.code)
                params.put("name", poiName)
                params.put("bizTypeName", bizTypeName)
                params.put("categoryCd", categoryCode)
                params.put("adFlag", sponsorType.code)
            } catch (e: JSONException) {
            }
            val body = params.toString()
            LogHelper.appendAndLog(StringBuilder("update - url : ").append(url).append(", params : "), body, "KtPlacesRestClient")
            LogHelper.logValue("update result : ", (environment.httpClient as HttpRequester).request("POST", url, body), "KtPlacesRestClient")
        }
    }

    private fun registerDataChangedListener() {
        // Reading settingLazy.value initializes the client on first access. The listener is
        // wrapped together with its key before it is registered.
        val dataSource: GoogleDeviceContactsSyncDataSource = target as GoogleDeviceContactsSyncDataSource
        val listener = arg as ConfigPair
        val client: ApiClient2 = dataSource.settingLazy.value as PeopleClient
        if (TextUtils.isEmpty("dataChangedListenerKey")) {
            throw IllegalArgumentException("Listener type must not be empty")
        }
        client.register(RegistrationCallback(listener, "dataChangedListenerKey"), 2730)
    }
}


// Kind 12 (MobileServiceModel's registration check): the profile-sharing client is the social API client and
// the account client the auth API client of the same session; the social service binder is the session's SA proxy.
// app.factory's getSocialApi/getAuthApi hand back the vendor api classes; the checks below need the
// project's client over the same session (kind 2 social, kind 1 auth), built as the contacts copy built it, with
// app.factory's failure handling (logged, rethrown as IntentException).
private fun MobileServiceDataSource.Companion.getServiceClient(holder: SessionHolder) = openClient(holder, 2, "SocialApi")

/**
 * Opens service id 1 under the name "AuthApi", while getServiceClient opens id 2 under
 * "SocialApi", both over the same holder's token.
 */
private fun MobileServiceDataSource.Companion.getAccountClient(holder: SessionHolder) = openClient(holder, 1, "AuthApi")

/**
 * Any exception from the constructor is logged with the API name and holder, then rethrown as
 * IntentException with code 0. For "SocialApi", for example, the log reads "getSocialApi:
 * <message>: <holder>".
 */
private fun openClient(holder: SessionHolder, serviceId: Int, name: String): social.sync.SocialServiceClient =
    try {
        social.sync.SocialServiceClient(serviceId, name, holder.token)
    } catch (e: Exception) {
        Logger2.error("MobileServiceDataSource", "get$name: ${e.message}: $holder")
        throw app.intent.error.IntentException(0, null, "can't get $name: $e")
    }

/**
 * Returns the session's social service untyped. The caller casts it to the binder proxy before
 * using its remote object.
 */
private fun SeMobileServiceSession.getSocialService(): Any? = socialService

/**
 * Logs the prefix followed by the client's service names, joined with ", ".
 */
private fun social.sync.SocialServiceClient.logAgreementRequest(prefix: String) =
    Logger2.debug("MobileServiceDataSource", prefix + serviceNames.joinToString())
