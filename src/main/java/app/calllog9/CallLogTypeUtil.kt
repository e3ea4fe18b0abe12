/*
 * Turns a call-log row into display text. getCallLabel picks a type label, getOcpLabel names a
 * third-party calling app, getDurationText formats the call length, and the two voicemail checks
 * classify entries. getCallLabel tries four labels in order and returns the first non-empty one: a
 * label for calls handled on another linked device, then getOcpLabel, then a voicemail label, and
 * last a label built from callType and logType. Both label methods share continuityModel and
 * create it on first use. getOcpLabel reads app names through the lazily built ocpLazy catalog,
 * and toListItemModel converts the other row generation into the BaseCallLog these methods read.
 */
package app.calllog9

import app.Logger2
import app.calllog.history2.ViewUtils
import app.calllog4.BaseCallLog
import app.calllog4.ItemList
import app.calllog4.RecordData
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.sync.CmcSetting
import app.factory3.CommonUtils
import app.format.DurationFormatter as ContactMapper
import app.holder.CmcDataSource
import app.mapping.ValueMapper
import app.widget.DuoModel
import com.samsung.android.dialer.R

object CallLogTypeUtil {

    /**
     * Built on the first .value access and then reused by every getOcpLabel call. Kotlin's default
     * lazy is synchronized, so concurrent first reads still build one catalog.
     */
    val ocpLazy: Lazy<PackageCatalog> = lazy { PackageCatalog() }

    /**
     * Shared by getCallLabel and getOcpLabel, each of which creates it when it is still null.
     * Being a public var, it may also be set or cleared by callers.
     */
    var continuityModel: PhoneCommonModelSet? = null

    /**
     * A call of the recents row builder's generation (app.calldata) as the model the reads here
     * take: the columns they use, under this generation's names. A recording entry "x.m4a:STT"
     * becomes the record "x.m4a" with its STT extra.
     */
    fun toListItemModel(callLog: app.calldata.BaseCallLog): BaseCallLog = BaseCallLog().also {
        it.callLogId = callLog.id
        it.callType = callLog.type
        it.features = callLog.features
        it.number = callLog.number
        it.date = callLog.date
        it.duration = callLog.duration
        it.isRead = callLog.isRead
        it.voicemailUri = callLog.voicemailUri
        it.phoneAccountComponentName = callLog.phoneAccountComponentName
        it.logType = callLog.logType
        it.serviceType = callLog.serviceType
        it.secCMCDevice = callLog.secCMCDevice
        // A null secRecord stays null. Non-String entries are dropped by filterIsInstance, so a
        // list holding only such entries becomes an empty ItemList rather than null.
        it.secRecord = callLog.secRecord?.let { records ->
            ItemList(records.filterIsInstance<String>().map { entry ->
                if (entry.endsWith(":STT")) RecordData(entry.removeSuffix(":STT"), listOf("STT")) else RecordData(entry)
            })
        }
        // Each group member is converted by this same method, so nested group lists are converted
        // all the way down.
        it.groupCallLogList = callLog.groupCallLogList.mapTo(ArrayList<Any>()) { member -> toListItemModel(member) }
    }

    fun getCallLabel(listItemModel: BaseCallLog): String {
        // continuityModel is created here on first use. getOcpLabel does the same, so whichever
        // method runs first creates it.
        if (null == continuityModel) {
            continuityModel = PhoneCommonModelSet()
        }
        val commonModelSet = continuityModel
        var messagesChannelId = R.string.type_answered_remotely
        var resourceString = ""
        val cmcLabel: String
        if (commonModelSet == null) {
            cmcLabel = ""
        } else {
            val cmcDeviceName = listItemModel.secCMCDevice
            // The linked-device label is attempted only when the row names a device and the
            // CmcSetting reports itself active. Otherwise cmcLabel stays empty and the OCP,
            // voicemail and type labels are tried.
            if (cmcDeviceName.isNullOrEmpty() ||
                    !(commonModelSet.getContinuityModel() as CmcSetting).isCmcActive()) {
                cmcLabel = ""
            } else {
                val myCmcDevice = ((commonModelSet.getContinuityModel() as CmcSetting).dataSource as CmcDataSource).myDeviceId
                Logger2.logDebug("ContinuityModel", "getMyDeviceId : " + myCmcDevice)
                Logger2.logInfo("CallLogTypeUtil", "myDeviceId: " + myCmcDevice + ", cmc: " + cmcDeviceName)
                // A row logged by this same device gets no linked-device label. For another
                // device, callType 1, 2 and 5 get answered, dialed or rejected wording, naming the
                // device when getDeviceName returns a name and using the generic remotely text
                // otherwise. Any other callType leaves resourceString empty and falls through.
                if (cmcDeviceName != myCmcDevice) {
                    val cmcName = (commonModelSet.getContinuityModel() as CmcSetting).getDeviceName(cmcDeviceName)
                    val callTypeFull = listItemModel.callType
                    if (1 == callTypeFull) {
                        if (cmcName.isEmpty()) {
                            resourceString = ViewUtils.getStringResource(R.string.type_answered_remotely, "getString(...)")
                        } else {
                            resourceString = Logger2.getContext().getString(R.string.type_answered_from, cmcName)
                        }
                    } else if (2 == callTypeFull) {
                        if (cmcName.isEmpty()) {
                            resourceString = ViewUtils.getStringResource(R.string.type_dialed_remotely, "getString(...)")
                        } else {
                            resourceString = Logger2.getContext().getString(R.string.type_dialed_from, cmcName)
                        }
                    } else if (5 == callTypeFull) {
                        if (cmcName.isEmpty()) {
                            resourceString = ViewUtils.getStringResource(R.string.type_rejected_remotely, "getString(...)")
                        } else {
                            resourceString = Logger2.getContext().getString(R.string.type_rejected_from, cmcName)
                        }
                    }
                }
                cmcLabel = resourceString
            }
        }
        if (cmcLabel.length > 0) {
            return cmcLabel
        }
        var ocpLabel = ""
        // An OCP app label, when getOcpLabel finds one, outranks both the voicemail and the plain
        // type labels.
        val contentDescription = getOcpLabel(listItemModel)
        if (contentDescription.length > 0) {
            return contentDescription
        }
        val logTypeFull = listItemModel.logType
        // Voicemail rows get the read or the unread voicemail label, and isVoicemailRead decides
        // which.
        if (isVoicemailCall(listItemModel)) {
            if (isVoicemailRead(listItemModel)) {
                ocpLabel = Logger2.getContext().getString(R.string.type_voicemail)
            } else {
                ocpLabel = Logger2.getContext().getString(R.string.type_voicemail_unread)
            }
        }
        if (ocpLabel.length > 0) {
            return ocpLabel
        }
        // Group log types into message (300), video (500) and voice (100) entries
        val callType = when (logTypeFull) {
            200, 250, 300, 350, 1250, 1300, 1600, 1650 -> 300
            500, 1050, 1450 -> 500
            else -> 100
        }
        // isVideoCall needs logType to be exactly 500, unlike the video group above. So a blocked
        // row (callType 6) with logType 1050 is labelled blocked video only when features is 1.
        val isVideoCall = 500 == logTypeFull
        val callTypeFull = listItemModel.callType
        // The label follows callType and is refined by the log group. Values 1100, 1150 and 1600
        // take the outgoing set, 1200 the incoming set, 1250 missed and 1300 declined. Example:
        // callType 2 with logType 1450 gives type_outgoing_video_call, and callType 2 with logType
        // 200 gives sent_message. Any unlisted callType gets the generic message or call label.
        when (callTypeFull) {
            1 -> messagesChannelId = if (500 == callType) R.string.type_incoming_video_call
                    else if (300 == callType) R.string.received_message else R.string.type_incoming
            2 -> messagesChannelId = if (500 == callType) R.string.type_outgoing_video_call
                    else if (300 == callType) R.string.sent_message else R.string.type_outgoing
            3 -> messagesChannelId = if (500 == callType) R.string.type_missed_video_call else R.string.type_missed
            5 -> messagesChannelId = if (500 == callType) R.string.type_declined_video_call else R.string.type_declined
            6 -> messagesChannelId = if (isVideoCall || 1 == listItemModel.features) R.string.type_blocked_video_call
                    else R.string.type_blocked
            // Type 7 keeps the remotely answered label set above
            7 -> {}
            1100, 1150 -> messagesChannelId = if (500 == callType) R.string.type_outgoing_video_call
                    else if (300 == callType) R.string.sent_message else R.string.type_outgoing
            1200 -> messagesChannelId = if (500 == callType) R.string.type_incoming_video_call
                    else if (300 == callType) R.string.received_message else R.string.type_incoming
            1250 -> messagesChannelId = if (500 == callType) R.string.type_missed_video_call else R.string.type_missed
            1300 -> messagesChannelId = if (500 == callType) R.string.type_declined_video_call else R.string.type_declined
            1600 -> messagesChannelId = if (500 == callType) R.string.type_outgoing_video_call
                    else if (300 == callType) R.string.sent_message else R.string.type_outgoing
            else -> messagesChannelId = if (300 == callType) R.string.message else R.string.call
        }
        return Logger2.getContext().resources.getString(messagesChannelId)
    }

    fun getDurationText(listItemModel: BaseCallLog): String {
        var duration = ""
        val durationValue = listItemModel.duration
        // A zero duration yields an empty string instead of a formatted zero. The result is logged
        // either way.
        if (0L != durationValue) {
            duration = ContactMapper.formatDuration(Logger2.getContext(), durationValue)
        }
        Logger2.logDebug("CallLogTypeUtil", "duration : " + duration)
        return duration
    }

    fun getOcpLabel(listItemModel: BaseCallLog): String {
        val ocpLabel = ""
        val componentName = listItemModel.phoneAccountComponentName
        // Rows from these component names never get an OCP label, and neither does a row carrying
        // a non-empty uuid.
        if ("com.android.phone/com.android.services.telephony.TelephonyConnectionService" == componentName ||
                "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" == componentName ||
                "com.samsung.android.mdecservice" == componentName) {
            return ocpLabel
        }
        val uuid = listItemModel.uuid
        if (null != uuid && uuid.isNotEmpty()) {
            return ocpLabel
        }
        val callType = listItemModel.callType
        val phoneAccountComponentName = listItemModel.phoneAccountComponentName
        val application: String
        if (!phoneAccountComponentName.isNullOrEmpty()) {
            // The app name comes from the catalog entry for this component: the first item of its
            // secondary list accepted by PackagePrefixPredicate, mapped by ValueMapper(2). An
            // invalid entry or no match gives an empty name.
            val entry = ocpLazy.value.buildEntry(phoneAccountComponentName)
            val metaEntry = ocpLazy.value
            val ocpApplication: String? = if (!PackageCatalog.isValidEntry(entry)) {
                ""
            } else {
                (entry.secondary as List<*>).stream().filter(PackagePrefixPredicate(metaEntry, entry, 0)).findFirst().map(ValueMapper(2)).orElse("") as String?
            }
            if (ocpApplication.isNullOrEmpty()) {
                // With no catalog name, rows from this one component take their name from
                // getDuoModel().getAppName(). Every other component goes through the uninstalled
                // check below.
                if ("com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService" != listItemModel.phoneAccountComponentName) {
                    var isUninstalled = false
                    if (PackageCatalog.isValidEntry(entry)) {
                        // Only the part of the entry's primary string before the first '/' is
                        // checked, so "a.b/c.D" is checked as "a.b", and a string with no '/' is
                        // used whole. The app counts as uninstalled when logAndCheckEmpty returns
                        // false and isPackageInstalled also returns false.
                        var uninstallInfo = entry.primary as String
                        val length = uninstallInfo.indexOf('/')
                        if (-1 != length) {
                            uninstallInfo = uninstallInfo.substring(0, length)
                        }
                        val TAG2 = "CallLogOcpUtil"
                        isUninstalled = !CommonUtils.logAndCheckEmpty("uninstall info : ", uninstallInfo, TAG2, uninstallInfo) &&
                                !Logger2.isPackageInstalled(uninstallInfo)
                    }
                    // An uninstalled app gets the uninstalled-app text. Otherwise the name stays
                    // empty while the catalog lists any packages, and the uninstalled text is used
                    // when it lists none.
                    if (isUninstalled) {
                        application = ViewUtils.getStringResource(R.string.uninstalled_ocp_app, "getString(...)")
                    } else if (!ocpLazy.value.packages.isEmpty()) {
                        application = ""
                    } else if ("com.android.phone/com.android.services.telephony.TelephonyConnectionService" == phoneAccountComponentName ||
                            "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" == phoneAccountComponentName ||
                            "com.samsung.android.mdecservice" == phoneAccountComponentName) {
                        application = ""
                    } else {
                        application = ViewUtils.getStringResource(R.string.uninstalled_ocp_app, "getString(...)")
                    }
                } else {
                    if (null == continuityModel) {
                        continuityModel = PhoneCommonModelSet()
                    }
                    val phoneCommonModelSet = continuityModel
                    val duoModel = phoneCommonModelSet?.getDuoModel()
                    if (duoModel != null) {
                        application = (duoModel as DuoModel).getAppName()
                    } else {
                        application = ""
                    }
                }
            } else {
                application = ocpApplication
            }
        } else {
            application = ""
        }
        // Separator placed between the app name and the type label: the missed-call comma string
        // followed by one space.
        val str = CommonUtils.concatTwo(Logger2.getContext().getString(R.string.notification_missedCall_comma), " ")

        // Group calls always get a group video label, even when application is empty. callType 2,
        // 3, 5 and 6 pick outgoing, missed, declined and blocked, and any other value picks
        // incoming.
        if (!listItemModel.groupCallLogList.isEmpty()) {
            var calllogType = R.string.type_incoming_group_video_call
            if (2 == callType) {
                calllogType = R.string.type_outgoing_group_video_call
            } else if (3 == callType) {
                calllogType = R.string.type_missed_group_video_call
            } else if (5 == callType) {
                calllogType = R.string.type_declined_group_video_call
            } else if (6 == callType) {
                calllogType = R.string.type_blocked_group_video_call
            }
            return CommonUtils.joinThree(application, str, ViewUtils.getStringResource(calllogType, "getString(...)"))
        }
        if (application.length > 0) {
            // A row counts as video here when logType is exactly 500 or features is 1. Example:
            // callType 3 with features 1 joins application, the separator and
            // type_missed_video_call. callType 1 without video, or any unlisted callType, keeps
            // the incoming voice label.
            val isSamsungChannelId = 500 == listItemModel.logType || 1 == listItemModel.features
            var calllogType = R.string.type_incoming_voice_call_for_ocp
            if (1 == callType) {
                if (isSamsungChannelId) {
                    calllogType = R.string.type_incoming_video_call_for_ocp
                }
            } else if (2 == callType) {
                if (isSamsungChannelId) {
                    calllogType = R.string.type_outgoing_video_call_for_ocp
                } else {
                    calllogType = R.string.type_outgoing_voice_call_for_ocp
                }
            } else if (3 == callType) {
                if (isSamsungChannelId) {
                    calllogType = R.string.type_missed_video_call_for_ocp
                } else {
                    calllogType = R.string.type_missed_voice_call_for_ocp
                }
            } else if (5 == callType) {
                if (isSamsungChannelId) {
                    calllogType = R.string.type_declined_video_call_for_ocp
                } else {
                    calllogType = R.string.type_declined_call_for_ocp
                }
            } else if (6 == callType) {
                if (isSamsungChannelId) {
                    calllogType = R.string.type_blocked_video_call_for_ocp
                } else {
                    calllogType = R.string.type_blocked_call_for_ocp
                }
            }
            return CommonUtils.joinThree(application, str, ViewUtils.getStringResource(calllogType, "getString(...)"))
        }
        // With no group list and no app name the label stays empty, so getCallLabel moves on to
        // the voicemail and type labels.
        return ocpLabel
    }

    fun isVoicemailRead(listItemModel: BaseCallLog): Boolean {
        // Returns false only for an unread row whose logType is not 1800, or is 1800 with records
        // attached. Example: unread, logType 1800 and secRecord null gives true, while unread with
        // logType 100 gives false.
        if (!listItemModel.isRead && (1800 != listItemModel.logType || !listItemModel.secRecord.isNullOrEmpty())) {
            return false
        }
        return true
    }

    fun isVoicemailCall(listItemModel: BaseCallLog): Boolean {
        // A row is voicemail when callType is 4, when logType is 900 or 950, or when logType is
        // 1800 together with callType 1 or serviceType 10250. Example: logType 1800 with callType
        // 2 and another serviceType is not voicemail.
        if (4 == listItemModel.callType || 900 == listItemModel.logType || 950 == listItemModel.logType ||
                (1800 == listItemModel.logType && 1 == listItemModel.callType) ||
                (1800 == listItemModel.logType && 10250 == listItemModel.serviceType)) {
            return true
        }
        return false
    }
}
