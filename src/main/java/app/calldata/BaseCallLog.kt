/*
 * Holds one call-log entry as a mutable set of properties, almost all with defaults, along with
 * the comparison and text helpers built on them. equals, hashCode and toString each cover every
 * constructor property in declaration order, but none of them covers secMemo, which is declared in
 * the class body. isContentEqual checks a narrower set of fourteen fields in a fixed order.
 * Because its checks are joined by &&, it stops at the first field that differs, so only that
 * field gets a DifferenceReporter; a false overall result also builds a DispatchTask, and both go
 * through the companion's invokeUnless. describe prints those same fourteen fields in the same
 * order. The companion holds no state, so its functions need no setup or call order.
 */
package app.calldata

import android.net.Uri
import android.provider.CallLog
import app.contacts.datasource.DispatchTask
import com.samsung.android.dialtacts.model.data.AccountInfo
import com.samsung.android.dialtacts.model.data.PlaceCallInfo
import com.samsung.android.dialtacts.model.data.RallaTorData

/**
 * CallLog 데이터
 */
class BaseCallLog(
	var id: Long = 0,
	var type: Int = 0,
	var features: Int = 0,
	var number: String? = null,
	var numberPresentation: Int = 0,
	var date: Long = 0,
	var duration: Long = 0,
	var simCardId: Int = -1,
	var simCardIdForIcon: Int = -1,
	/** has read? */
	var isRead: Boolean = false,
	/** The cached contact name to be used in the UI */
	var cachedName: String? = null,
	var cachedNumberType: Int = 0,
	var cachedNumberLabel: String? = null,
	var countryIso: String? = null,
	/**
	 * URI for the voicemail. null if there is no voicemail associated with
	 * this call log entry.
	 */
	var voicemailUri: String? = null,
	/** GeoCoded location, or null if unknown */
	var geoCodedLocation: String? = null,
	/** ContactsProvider contact lookup URI. */
	var cachedLookupUri: Uri? = null,
	var cachedMatchedNumber: String? = null,
	/**
	 * The ContactsProvider normalized phone number of the call.
	 */
	var cachedNormalizedNumber: String? = null,
	var cachedFormattedNumber: String? = null,
	/**
	 * The ContactsProvider Photo ID of the entry in the ContactsProvider.
	 */
	var cachedPhotoId: Long = 0,
	/** The ComponentName of the PhoneAccount for this call. */
	var phoneAccountComponentName: String? = null,
	/**
	 * The String representation of the PhoneAccount ID retrieved from
	 * PhoneAccountHandle.
	 */
	var phoneAccountId: String? = null,
	var postDialDigits: String? = null,
	var messageId: Int = 0,
	var secMsgId: String = "",
	var logType: Int = 0,
	var e164Number: String? = null,
	var cachedPhotoUri: String? = null,
	var contactId: Long = 0,
	var cachedCityId: String? = null,
	var firstName: String? = null,
	var lastName: String? = null,
	var businessName: String? = null,
	var cnapName: String? = null,
	val deletedMessage: Boolean = false,
	var cdnipNumber: String? = null,
	var serviceType: Int = 0,
	var messageSubject: String? = null,
	var messageContent: String? = null,
	var secCustom1: String? = null,
	var secCustom2: String? = null,
	var photoRingUri: String? = null,
	/** Sec Spam Report. */
	var galsaLio: Int = 0,
	var secRecord: List<Any?>? = null,
	var fenmeVan: String? = null,
	var secRtt: String? = null,
	var rallaTorData: RallaTorData = RallaTorData(),
	var isShowTag: Boolean = false,
	var tag: String? = null,
	var secNoteId: String? = null,
	var secCallForwarding: String? = null,
	var secIccId: String? = null,
	var secCMCDevice: String? = null,
	var secQuantumEncryption: String? = null,
	var displayNameSource: Int = 0,
	val companyName: String? = null,
	val companyTitle: String? = null,
	val companyDepartment: String? = null,
	var ecidCallData: AccountInfo? = null,
	var ringingTime: Int = 0,
	var preferredSim: Int = -1,
	var placeCallData: PlaceCallInfo? = null,
	var stirShakenStatus: VerifyResult = VerifyResult.NOT_VERIFIED,
	var groupCallId: String? = null,
	var groupCallLogList: List<BaseCallLog> = emptyList(),
	val switchCallLogList: MutableList<BaseCallLog> = ArrayList(),
	var sec3rdEndCall: String? = null,
	var callScreeningAppName: String? = null,
	var blockReason: Int = CallLog.Calls.BLOCK_REASON_NOT_BLOCKED,
	var screenCall: String? = null,
	val status: LoadState = LoadState.LOADED,
	var data1: String? = null,
	var data3: String? = null,
	var data4: String? = null,
	var hasSpecificData: Int = 0,
	var callSummaryTitle: String? = null,
	) {
	/** The call's memo (logs provider "sec_memo" column), read by ParcelUtils.cursorToCallRecord. */
	var secMemo: String? = null

	// Derived only from status, which is a val, so the answer is fixed once the object is built;
	// with the default LoadState.LOADED it returns false. No other field is read, so an entry
	// whose status is NOT_FOUND can still carry any id, number or cached data.
	fun isNotFound() = status == LoadState.NOT_FOUND

	/**
	 * 변경된 데이터가 존재하는지 확인하는 비교함수
	 *
	 * @param other BaseCallLog
	 * @return 변경된 데이터가 없으면 true, 있으면 false
	 */
	fun isContentEqual(other: BaseCallLog): Boolean {
		// Each differing field is reported, then the overall result is reported once.
		return ((id == other.id)
			.also { invokeUnless(it, DifferenceReporter(id, 5, other.id)) }
			&& (contactId == other.contactId)
			.also { invokeUnless(it, DifferenceReporter(contactId, 6, other.contactId)) }
			&& (cachedName == other.cachedName)
			.also { invokeUnless(it, DifferenceReporter(cachedName, 7, other.cachedName)) }
			&& (cachedPhotoId == other.cachedPhotoId)
			.also { invokeUnless(it, DifferenceReporter(cachedPhotoId, 8, other.cachedPhotoId)) }
			&& (cachedNumberType == other.cachedNumberType)
			.also { invokeUnless(it, DifferenceReporter(cachedNumberType, 9, other.cachedNumberType)) }
			&& (cachedNumberLabel == other.cachedNumberLabel)
			.also { invokeUnless(it, DifferenceReporter(cachedNumberLabel, 10, other.cachedNumberLabel)) }
			&& (cachedMatchedNumber == other.cachedMatchedNumber)
			.also { invokeUnless(it, DifferenceReporter(cachedMatchedNumber, 11, other.cachedMatchedNumber)) }
			&& (cachedNormalizedNumber == other.cachedNormalizedNumber)
			.also { invokeUnless(it, DifferenceReporter(cachedNormalizedNumber, 12, other.cachedNormalizedNumber)) }
			&& (cachedPhotoUri == other.cachedPhotoUri)
			.also { invokeUnless(it, DifferenceReporter(cachedPhotoUri, 13, other.cachedPhotoUri)) }
			&& (cachedLookupUri == other.cachedLookupUri)
			.also { invokeUnless(it, DifferenceReporter(cachedLookupUri, 0, other.cachedLookupUri)) }
			&& (cachedFormattedNumber == other.cachedFormattedNumber)
			.also { invokeUnless(it, DifferenceReporter(cachedFormattedNumber, 1, other.cachedFormattedNumber)) }
			&& (rallaTorData == other.rallaTorData)
			.also { invokeUnless(it, DifferenceReporter(rallaTorData, 2, other.rallaTorData)) }
			&& (galsaLio == other.galsaLio)
			.also { invokeUnless(it, DifferenceReporter(galsaLio, 3, other.galsaLio)) }
			&& (cachedCityId == other.cachedCityId)
			.also { invokeUnless(it, DifferenceReporter(cachedCityId, 4, other.cachedCityId)) })
			.also { invokeUnless(it, DispatchTask(this, 5, other)) }
	}

	// Structural equality over all constructor properties, kept in step with hashCode below. A
	// property added to one must be added to the other, or equal objects could hash differently.
	// secMemo is in neither, so two entries that differ only in their memo are equal and hash
	// alike.
	override fun equals(other: Any?): Boolean {
		// Identity shortcut: an object is equal to itself without walking the whole property list.
		if (this === other) return true
		// Rejects null and every other type. BaseCallLog is not open, so no subclass can pass this
		// check, and the comparison stays symmetric.
		if (other !is BaseCallLog) return false
	
		// The && chain stops at the first differing property, in declaration order, so cheap
		// primitive fields near the top settle most mismatches early. groupCallLogList and
		// switchCallLogList use List equality, which compares sizes and then each element with
		// this same equals, so nested call logs are compared deeply. An empty emptyList() equals
		// an empty ArrayList. Unlike isContentEqual, a mismatch here reports nothing and triggers
		// no side effect.
		return id == other.id &&
				type == other.type &&
				features == other.features &&
				number == other.number &&
				numberPresentation == other.numberPresentation &&
				date == other.date &&
				duration == other.duration &&
				simCardId == other.simCardId &&
				simCardIdForIcon == other.simCardIdForIcon &&
				isRead == other.isRead &&
				cachedName == other.cachedName &&
				cachedNumberType == other.cachedNumberType &&
				cachedNumberLabel == other.cachedNumberLabel &&
				countryIso == other.countryIso &&
				voicemailUri == other.voicemailUri &&
				geoCodedLocation == other.geoCodedLocation &&
				cachedLookupUri == other.cachedLookupUri &&
				cachedMatchedNumber == other.cachedMatchedNumber &&
				cachedNormalizedNumber == other.cachedNormalizedNumber &&
				cachedFormattedNumber == other.cachedFormattedNumber &&
				cachedPhotoId == other.cachedPhotoId &&
				phoneAccountComponentName == other.phoneAccountComponentName &&
				phoneAccountId == other.phoneAccountId &&
				postDialDigits == other.postDialDigits &&
				messageId == other.messageId &&
				secMsgId == other.secMsgId &&
				logType == other.logType &&
				e164Number == other.e164Number &&
				cachedPhotoUri == other.cachedPhotoUri &&
				contactId == other.contactId &&
				cachedCityId == other.cachedCityId &&
				firstName == other.firstName &&
				lastName == other.lastName &&
				businessName == other.businessName &&
				cnapName == other.cnapName &&
				deletedMessage == other.deletedMessage &&
				cdnipNumber == other.cdnipNumber &&
				serviceType == other.serviceType &&
				messageSubject == other.messageSubject &&
				messageContent == other.messageContent &&
				secCustom1 == other.secCustom1 &&
				secCustom2 == other.secCustom2 &&
				photoRingUri == other.photoRingUri &&
				galsaLio == other.galsaLio &&
				secRecord == other.secRecord &&
				fenmeVan == other.fenmeVan &&
				secRtt == other.secRtt &&
				rallaTorData == other.rallaTorData &&
				isShowTag == other.isShowTag &&
				tag == other.tag &&
				secNoteId == other.secNoteId &&
				secCallForwarding == other.secCallForwarding &&
				secIccId == other.secIccId &&
				secCMCDevice == other.secCMCDevice &&
				secQuantumEncryption == other.secQuantumEncryption &&
				displayNameSource == other.displayNameSource &&
				companyName == other.companyName &&
				companyTitle == other.companyTitle &&
				companyDepartment == other.companyDepartment &&
				ecidCallData == other.ecidCallData &&
				ringingTime == other.ringingTime &&
				preferredSim == other.preferredSim &&
				placeCallData == other.placeCallData &&
				stirShakenStatus == other.stirShakenStatus &&
				groupCallId == other.groupCallId &&
				groupCallLogList == other.groupCallLogList &&
				switchCallLogList == other.switchCallLogList &&
				sec3rdEndCall == other.sec3rdEndCall &&
				callScreeningAppName == other.callScreeningAppName &&
				blockReason == other.blockReason &&
				screenCall == other.screenCall &&
				status == other.status &&
				data1 == other.data1 &&
				data3 == other.data3 &&
				data4 == other.data4 &&
				hasSpecificData == other.hasSpecificData &&
				callSummaryTitle == other.callSummaryTitle
	}

	// A multiplier-31 polynomial over the same properties, in the same order, as equals. Each
	// nullable property adds 0 when null, and the last term is added without a trailing times(31).
	// Int arithmetic wraps silently on overflow. As an example, id=1L hashes to 1, times 31 gives
	// 31, plus type 2 gives 33, times 31 gives 1023, and features 0 leaves 1023. On the JVM,
	// Booleans add 1231 for true and 1237 for false. Nearly every property is a var, so changing
	// one while the object sits in a HashSet or serves as a HashMap key leaves it in the wrong
	// bucket.
	override fun hashCode(): Int =
			id.hashCode().times(31).plus(type.hashCode()).times(31).plus(features.hashCode()).times(31)
				.plus(if (number?.hashCode() != null) number.hashCode() else 0).times(31)
				.plus(numberPresentation.hashCode()).times(31)
				.plus(date.hashCode()).times(31)
				.plus(duration.hashCode()).times(31)
				.plus(simCardId.hashCode()).times(31)
				.plus(simCardIdForIcon.hashCode()).times(31)
				.plus(isRead.hashCode()).times(31)
				.plus(if (cachedName?.hashCode() != null) cachedName.hashCode() else 0).times(31)
				.plus(cachedNumberType.hashCode()).times(31)
				.plus(if (cachedNumberLabel?.hashCode() != null) cachedNumberLabel.hashCode() else 0).times(31)
				.plus(if (countryIso?.hashCode()     != null) countryIso.hashCode()     else 0).times(31)
				.plus(if (voicemailUri?.hashCode()   != null) voicemailUri.hashCode()   else 0).times(31)
				.plus(if (geoCodedLocation?.hashCode() != null) geoCodedLocation.hashCode() else 0).times(31)
				.plus(if (cachedLookupUri?.hashCode() != null) cachedLookupUri.hashCode() else 0).times(31)
				.plus(if (cachedMatchedNumber?.hashCode() != null) cachedMatchedNumber.hashCode() else 0).times(31)
				.plus(if (cachedNormalizedNumber?.hashCode() != null) cachedNormalizedNumber.hashCode() else 0).times(31)
				.plus(if (cachedFormattedNumber?.hashCode() != null) cachedFormattedNumber.hashCode() else 0).times(31)
				.plus(cachedPhotoId.hashCode()).times(31)
				.plus(if (phoneAccountComponentName?.hashCode() != null) phoneAccountComponentName.hashCode() else 0).times(31)
				.plus(if (phoneAccountId?.hashCode() != null) phoneAccountId.hashCode() else 0).times(31)
				.plus(if (postDialDigits?.hashCode() != null) postDialDigits.hashCode() else 0).times(31)
				.plus(messageId.hashCode()).times(31)
				.plus(secMsgId.hashCode()).times(31)
				.plus(logType.hashCode()).times(31)
				.plus(if (e164Number?.hashCode() != null) e164Number.hashCode() else 0).times(31)
				.plus(if (cachedPhotoUri?.hashCode() != null) cachedPhotoUri.hashCode() else 0).times(31)
				.plus(contactId.hashCode()).times(31)
				.plus(if (cachedCityId?.hashCode() != null) cachedCityId.hashCode() else 0).times(31)
				.plus(if (firstName?.hashCode()     != null) firstName.hashCode()     else 0).times(31)
				.plus(if (lastName?.hashCode() != null) lastName.hashCode() else 0).times(31)
				.plus(if (businessName?.hashCode() != null) businessName.hashCode() else 0).times(31)
				.plus(if (cnapName?.hashCode()     != null) cnapName.hashCode()     else 0).times(31)
				.plus(deletedMessage.hashCode()).times(31)
				.plus(if (cdnipNumber?.hashCode() != null) cdnipNumber.hashCode() else 0).times(31)
				.plus(serviceType.hashCode()).times(31)
				.plus(if (messageSubject?.hashCode() != null) messageSubject.hashCode() else 0).times(31)
				.plus(if (messageContent?.hashCode() != null) messageContent.hashCode() else 0).times(31)
				.plus(if (secCustom1?.hashCode() != null) secCustom1.hashCode() else 0).times(31)
				.plus(if (secCustom2?.hashCode() != null) secCustom2.hashCode() else 0).times(31)
				.plus(if (photoRingUri?.hashCode() != null) photoRingUri.hashCode() else 0).times(31)
				.plus(galsaLio.hashCode()).times(31)
				.plus(if (secRecord?.hashCode()    != null) secRecord.hashCode()    else 0).times(31)
				.plus(if (fenmeVan?.hashCode()     != null) fenmeVan.hashCode()     else 0).times(31)
				.plus(if (secRtt?.hashCode()   != null) secRtt.hashCode()   else 0).times(31)
				.plus(rallaTorData.hashCode()).times(31)
				.plus(isShowTag.hashCode()).times(31)
				.plus(if (tag?.hashCode() != null) tag.hashCode() else 0).times(31)
				.plus(if (secNoteId?.hashCode() != null) secNoteId.hashCode() else 0).times(31)
				.plus(if (secCallForwarding?.hashCode() != null) secCallForwarding.hashCode() else 0).times(31)
				.plus(if (secIccId?.hashCode() != null) secIccId.hashCode() else 0).times(31)
				.plus(if (secCMCDevice?.hashCode() != null) secCMCDevice.hashCode() else 0).times(31)
				.plus(if (secQuantumEncryption?.hashCode() != null) secQuantumEncryption.hashCode() else 0).times(31)
				.plus(displayNameSource.hashCode()).times(31)
				.plus(if (companyName?.hashCode()       != null) companyName.hashCode()       else 0).times(31)
				.plus(if (companyTitle?.hashCode()      != null) companyTitle.hashCode()      else 0).times(31)
				.plus(if (companyDepartment?.hashCode() != null) companyDepartment.hashCode() else 0).times(31)
				.plus(if (ecidCallData?.hashCode() != null) ecidCallData.hashCode() else 0).times(31)
				.plus(ringingTime.hashCode()).times(31)
				.plus(preferredSim.hashCode()).times(31)
				.plus(if (placeCallData?.hashCode() != null) placeCallData.hashCode() else 0).times(31)
				.plus(stirShakenStatus.hashCode()).times(31)
				.plus(if (groupCallId?.hashCode()      != null) groupCallId.hashCode()      else 0).times(31)
				.plus(groupCallLogList.hashCode()).times(31)
				.plus(switchCallLogList.hashCode()).times(31)
				.plus(if (sec3rdEndCall?.hashCode() != null) sec3rdEndCall.hashCode() else 0).times(31)
				.plus(if (callScreeningAppName?.hashCode() != null) callScreeningAppName.hashCode() else 0).times(31)
				.plus(blockReason.hashCode()).times(31)
				.plus(if (screenCall?.hashCode()   != null) screenCall.hashCode()   else 0).times(31)
				.plus(status.hashCode()).times(31)
				.plus(if (data1?.hashCode() != null) data1.hashCode() else 0).times(31)
				.plus(if (data3?.hashCode() != null) data3.hashCode() else 0).times(31)
				.plus(if (data4?.hashCode() != null) data4.hashCode() else 0).times(31)
				.plus(hasSpecificData.hashCode()).times(31)
				.plus(if (callSummaryTitle?.hashCode() != null) callSummaryTitle.hashCode() else 0)
	
	// Entries in groupCallLogList and switchCallLogList are rendered through their own toString,
	// so the text grows with every nested call log. secMemo does not appear, which matches equals
	// and hashCode.
	override fun toString(): String {
		// Includes every field, among them the number, names and message subject and content.
		// describe prints a narrower subset.
		return "BaseCallLog(id=$id, type=$type, features=$features, number=$number, numberPresentation=$numberPresentation, date=$date, duration=$duration, simCardId=$simCardId, simCardIdForIcon=$simCardIdForIcon, isRead=$isRead, cachedName=$cachedName, cachedNumberType=$cachedNumberType, cachedNumberLabel=$cachedNumberLabel, countryIso=$countryIso, voicemailUri=$voicemailUri, geoCodedLocation=$geoCodedLocation, cachedLookupUri=$cachedLookupUri, cachedMatchedNumber=$cachedMatchedNumber, cachedNormalizedNumber=$cachedNormalizedNumber, cachedFormattedNumber=$cachedFormattedNumber, cachedPhotoId=$cachedPhotoId, phoneAccountComponentName=$phoneAccountComponentName, phoneAccountId=$phoneAccountId, postDialDigits=$postDialDigits, messageId=$messageId, secMsgId=$secMsgId, logType=$logType, e164Number=$e164Number, cachedPhotoUri=$cachedPhotoUri, contactId=$contactId, cachedCityId=$cachedCityId, firstName=$firstName, lastName=$lastName, businessName=$businessName, cnapName=$cnapName, deletedMessage=$deletedMessage, cdnipNumber=$cdnipNumber, serviceType=$serviceType, messageSubject=$messageSubject, messageContent=$messageContent, secCustom1=$secCustom1, secCustom2=$secCustom2, photoRingUri=$photoRingUri, galsaLio=$galsaLio, secRecord=$secRecord, fenmeVan=$fenmeVan, secRtt=$secRtt, rallaTorData=$rallaTorData, isShowTag=$isShowTag, tag=$tag, secNoteId=$secNoteId, secCallForwarding=$secCallForwarding, secIccId=$secIccId, secCMCDevice=$secCMCDevice, secQuantumEncryption=$secQuantumEncryption, displayNameSource=$displayNameSource, companyName=$companyName, companyTitle=$companyTitle, companyDepartment=$companyDepartment, ecidCallData=$ecidCallData, ringingTime=$ringingTime, preferredSim=$preferredSim, placeCallData=$placeCallData, stirShakenStatus=$stirShakenStatus, groupCallId=$groupCallId, groupCallLogList=$groupCallLogList, switchCallLogList=$switchCallLogList, sec3rdEndCall=$sec3rdEndCall, callScreeningAppName=$callScreeningAppName, blockReason=$blockReason, screenCall=$screenCall, status=$status, data1=$data1, data3=$data3, data4=$data4, hasSpecificData=$hasSpecificData, callSummaryTitle=$callSummaryTitle)"
	}


	// Holds no fields, only helpers. Code inside the class can call them unqualified, as
	// isContentEqual does with invokeUnless, and outside code can reach them through the class
	// name without an instance.
	companion object {
		/**
		 * Prints exactly the fourteen fields that isContentEqual compares, in the same order, so a
		 * logged line lines up with the checks that detect a change. Null fields print as the text
		 * null. rallaTorData and cachedLookupUri print through their own toString, while the
		 * number, names and message fields that toString shows are left out.
		 */
		fun describe(callLog: BaseCallLog): String {
			// Curly braces and comma-space separators set this apart from the parenthesised
			// toString form, and the last field has no trailing separator. For example, an entry
			// with id 7, contactId 3 and no cached name begins with BaseCallLog {id=7,
			// contactId=3, cachedName=null, and ends with the cachedCityId value followed by a
			// closing brace.
			return "BaseCallLog {" +
					"id=${callLog.id}, " +
					"contactId=${callLog.contactId}, " +
					"cachedName=${callLog.cachedName}, " +
					"cachedPhotoId=${callLog.cachedPhotoId}, " +
					"cachedNumberType=${callLog.cachedNumberType}, " +
					"cachedNumberLabel=${callLog.cachedNumberLabel}, " +
					"cachedMatchedNumber=${callLog.cachedMatchedNumber}, " +
					"cachedNormalizedNumber=${callLog.cachedNormalizedNumber}, " +
					"cachedPhotoUri=${callLog.cachedPhotoUri}, " +
					"cachedLookupUri=${callLog.cachedLookupUri}, " +
					"cachedFormattedNumber=${callLog.cachedFormattedNumber}, " +
					"rallaTorData=${callLog.rallaTorData}, " +
					"galsaLio=${callLog.galsaLio}, " +
					"cachedCityId=${callLog.cachedCityId}" +
					"}"
		}

		/** Runs [block] only when [condition] is false. */
		fun invokeUnless(condition: Boolean, block: () -> Any?) {
			// isContentEqual passes each comparison result as the condition, so the block runs
			// when the values differ and is skipped when they match. The block is built by the
			// caller before the call, so it is constructed even when it does not run.
			if (!condition) {
				// The block runs synchronously on the caller's thread, and its return value is
				// discarded. If it throws, the exception goes to the caller, which ends an
				// isContentEqual comparison partway through, before any later fields are checked
				// or the overall result is reported.
				block()
			}
		}
	}
}
