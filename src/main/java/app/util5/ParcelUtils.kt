/*
 * Provides static helpers for a dialer app, plus an abstract contract for offsets, insets and
 * flings that a subclass must implement. The largest group reads self-describing parcels field by
 * field. Each field starts with a header word, headerSize turns that word into the field's size,
 * and each reader moves the parcel to the payload start plus that size so the next field header is
 * read from the right place. readHeader and checkParcelEnd bracket a whole object with an absolute
 * end position. Other helpers map a call-log cursor row into a BaseCallLog, cache the call-log
 * database version, combine a runtime-permission check with an app-op check, build services
 * through Decorators.decorate, collect overrides and class ids for Kotlin reflection descriptors,
 * and add to request counters without overflowing.
 */
package app.util5

import android.app.AppOpsManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.calllog4.BaseCallLog
import app.calldata.VerifyResult
import app.calllog4.ItemList
import app.calllog4.RecordData
import app.Logger2
import app.common.UserStateUtil
import app.common.util.HashUtils
import app.data.constants.CallLogContract
import app.data.constants.TranscriptPatterns
import app.profile6.ContactSync
import androidx.core.app.AppOpsManagerCompat
import io.reactivex.rxjava3.core.Completable
import com.samsung.android.dialtacts.model.data.PlaceCallHolder as PlaceCallInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import decorator.Decorator as Decorators
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import expand.view.ExpandButtonController
import contactlist.presenter.ExpandViewHelper
import logging.LogBuilder as BuilderHelper
import java.util.AbstractCollection
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaClassDescriptor
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupTracker
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.StandardClassIds
import overrides.OverrideCollector
import android.util.Pair
import app.places.factory.ServiceSupplier as ProviderSupplier
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import app.calllog.DispatchTask as ContactsHelperTask
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

/**
 * Has no state of its own. The abstract members describe offsets, insets, margins, flings and
 * drags for a subclass to supply, and every helper lives in the companion object, so callers use
 * the helpers without an instance.
 */
abstract class ParcelUtils {

    abstract fun applyMargins(p0: ViewGroup.MarginLayoutParams, p1: Int, p2: Int)

    abstract fun canFlingBy(p0: Float): Boolean

    abstract fun canFlingWith(p0: Float, p1: Float): Boolean

    abstract fun drawDecoration(p0: Canvas, p1: Rect)

    abstract fun getBottomInset(): Int

    abstract fun getCurrentOffset(): Int

    abstract fun getMarginStart(p0: ViewGroup.MarginLayoutParams): Int

    abstract fun getMaxOffset(): Int

    abstract fun getMinOffset(): Int

    abstract fun getOffsetForIndex(p0: Int): Float

    abstract fun getOffsetRange(): Int

    abstract fun getParentOffset(p0: CoordinatorLayout): Int

    abstract fun getTopInset(): Int

    abstract fun getViewOffset(p0: View): Int

    abstract fun isViewDraggable(p0: View): Boolean

    abstract fun shouldRelease(p0: View, p1: Float): Boolean

    companion object {
        // Cached call log database version; negative until it has been read
        @JvmField
        var dbVersion = -1

        // Set once initialize() has installed the delegates
        @JvmField
        var initialized = false

        /** Reads a string field; returns null for a field of size zero **/
        @JvmStatic
        fun readString(parcel: Parcel, i: Int): String? {
            val headerEnd1 = headerSize(parcel, i)
            // The position is captured after headerSize, which may have read an extra int. It
            // therefore marks the payload start whether the size came from the header word or from
            // the int after it.
            val data0 = parcel.dataPosition()
            if (headerEnd1 == 0)
                // A size of zero marks an absent field. The position is already past the header,
                // so returning null here leaves the parcel at the next field.
                return null
            val lv0 = parcel.readString()
            // Jumps to the payload start plus the declared size rather than trusting where
            // readString stopped. For example, a start of 40 and a size of 12 land at 52 even if
            // the string read used fewer bytes.
            parcel.setDataPosition(data0 + headerEnd1)
            return lv0
        }

        @JvmStatic
        fun buildTypeSubstitutor(from: ClassDescriptor, to: AbstractClassDescriptor): TypeConstructorSubstitution {
            from.getDeclaredTypeParameters().size
            to.getDeclaredTypeParameters().size
            val list = from.getDeclaredTypeParameters().map { it.getTypeConstructor() }
            val list2 = to.getDeclaredTypeParameters().map { TypeUtilsKt.asTypeProjection(it.getDefaultType()) }
            val theMap = list.zip(list2).toMap()
            return TypeConstructorSubstitution.createByConstructorsMap(theMap)
        }

        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, i: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val headerEnd1 = headerSize(parcel, i)
            val dataEnd = parcel.dataPosition()
            if (headerEnd1 == 0)
                return null
            // createTypedArray reads its own element count and elements. The seek on the next line
            // still decides where the following field starts.
            val array = parcel.createTypedArray(creator)
            parcel.setDataPosition(dataEnd + headerEnd1)
            return array
        }

        @JvmStatic
        fun <T> readTypedList(parcel: Parcel, i: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            val headerEnd1 = headerSize(parcel, i)
            val dataEnd = parcel.dataPosition()
            if (headerEnd1 == 0)
                return null
            // Same pattern as readTypedArray, but it yields an ArrayList. A size of zero still
            // returns null rather than an empty list.
            val list = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(dataEnd + headerEnd1)
            return list
        }

        @JvmStatic
        fun readParcelable(parcel: Parcel, i: Int, creator: Parcelable.Creator<*>): Parcelable? {
            val headerEnd1 = headerSize(parcel, i)
            val dataEnd = parcel.dataPosition()
            if (headerEnd1 == 0)
                return null
            // The creator consumes the payload itself. The result is cast to Parcelable, so a
            // creator that returns another type fails with ClassCastException here.
            val parcelable = creator.createFromParcel(parcel) as Parcelable?
            parcel.setDataPosition(dataEnd + headerEnd1)
            return parcelable
        }

        @JvmStatic
        fun readBoolean(parcel: Parcel, i: Int): Boolean {
            // Fixed-size readers demand an exact size before reading, so a field written with a
            // different width throws instead of shifting every later field.
            enforceSize(parcel, i, 4)
            // Any nonzero int counts as true, not only 1.
            return parcel.readInt() != 0
        }

        @JvmStatic
        fun readInt(parcel: Parcel, i: Int): Int {
            enforceSize(parcel, i, 4)
            return parcel.readInt()
        }

        @JvmStatic
        fun readLong(parcel: Parcel, i: Int): Long {
            enforceSize(parcel, i, 8)
            return parcel.readLong()
        }

        @JvmStatic
        fun readByte(parcel: Parcel, i: Int): Byte {
            // A byte is stored as a full 4-byte int and narrowed to its low 8 bits. For example,
            // 0x1FF becomes -1.
            enforceSize(parcel, i, 4)
            return parcel.readInt().toByte()
        }

        @JvmStatic
        fun readFloat(parcel: Parcel, i: Int): Float {
            // Uses enforceSize, so unlike readNullableFloat a size of zero throws rather than
            // giving null.
            enforceSize(parcel, i, 4)
            return parcel.readFloat()
        }

        @JvmStatic
        fun readNullableFloat(parcel: Parcel, i: Int): Float? {
            // No position is saved or restored here. The size is either zero, meaning nothing is
            // read, or exactly 4, which readFloat consumes in full.
            val headerEnd1 = headerSize(parcel, i)
            if (headerEnd1 == 0)
                return null
            if (headerEnd1 != 4) {
                val hex = "0x" + Integer.toHexString(headerEnd1)
                // The message gives the size in decimal and hex. For example, a size of 8 reports
                // "Expected size 4 got 8 (0x8)".
                throw SafeParcelReader.ParseException("Expected size 4 got $headerEnd1 ($hex)", parcel)
            }
            return parcel.readFloat()
        }

        @JvmStatic
        fun readStrongBinder(parcel: Parcel, i: Int): IBinder? {
            val headerEnd1 = headerSize(parcel, i)
            val dataEnd = parcel.dataPosition()
            if (headerEnd1 == 0)
                return null
            // A size of zero returns null before any binder is read, so null means the field was
            // written as absent.
            val binder = parcel.readStrongBinder()
            parcel.setDataPosition(dataEnd + headerEnd1)
            return binder
        }

        @JvmStatic
        fun readIntArray(parcel: Parcel, i: Int): IntArray? {
            val headerEnd1 = headerSize(parcel, i)
            val dataEnd = parcel.dataPosition()
            if (headerEnd1 == 0)
                return null
            // createIntArray reads a length prefix and the values. The seek on the next line
            // realigns to the declared field end.
            val array = parcel.createIntArray()
            parcel.setDataPosition(dataEnd + headerEnd1)
            return array
        }

        @JvmStatic
        fun enforceSize(parcel: Parcel, i: Int, i1: Int) {
            val headerEnd1 = headerSize(parcel, i)
            if (headerEnd1 != i1) {
                val hex = "0x" + Integer.toHexString(headerEnd1)
                throw SafeParcelReader.ParseException("Expected size $i1 got $headerEnd1 ($hex)", parcel)
            }
        }

        @JvmStatic
        fun skipField(parcel: Parcel, i: Int) {
            val headerEnd1 = headerSize(parcel, i)
            parcel.setDataPosition(parcel.dataPosition() + headerEnd1)
        }

        @JvmStatic
        fun headerSize(parcel: Parcel, i: Int): Int {
            if (i and -65536 != -65536)
                return i shr 16 and '\uffff'.toInt()
            else
                return parcel.readInt()
        }

        @JvmStatic
        fun checkParcelEnd(parcel: Parcel, i: Int) {
            // i is the end position returned by readHeader. Call this after the last field is
            // read. Stopping short of the end throws as well as reading past it.
            if (parcel.dataPosition() != i)
                throw SafeParcelReader.ParseException(HashUtils.suffixInt(i, "Overread allowed size end="), parcel)
        }

        /**
         * Reads an object header and returns the absolute end position of the object, for a later
         * checkParcelEnd call. Throws SafeParcelReader.ParseException on a wrong id or an impossible size.
         */
        @JvmStatic
        fun readHeader(parcel: Parcel): Int {
            // The first int is both the header word and, through headerSize, the source of the
            // object's size. The size is computed before the header is checked.
            val data = parcel.readInt()
            val headerEnd1 = headerSize(parcel, data)
            val dataEnd = parcel.dataPosition()
            // Only the low 16 bits of the word are compared with the expected header constant. The
            // upper bits carry the size.
            return if (data.toChar() != '\u4f45') {
                val hex = Integer.toHexString(data)
                throw SafeParcelReader.ParseException("Expected object header. Got 0x$hex", parcel)
            } else {
                val end = headerEnd1 + dataEnd
                // end < dataEnd catches an int overflow from a huge size, and end > dataSize
                // catches a size running past the data. For example, a start of 8, a size of 100
                // and a data size of 200 return 108.
                if (end < dataEnd || end > parcel.dataSize()) {
                    throw SafeParcelReader.ParseException(
                        HashUtils.formatRange(dataEnd, end, "Size read is invalid start=", " end="), parcel
                    )
                } else {
                    end
                }
            }
        }

        @JvmStatic
        fun cursorToCallRecord(cursor: Cursor): BaseCallLog {
            val baseCallLog = BaseCallLog()
            baseCallLog.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            baseCallLog.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
            baseCallLog.number = cursor.getString(cursor.getColumnIndexOrThrow("number"))
            baseCallLog.postDialDigits = cursor.getString(cursor.getColumnIndexOrThrow("post_dial_digits"))
            if (!TextUtils.isEmpty(baseCallLog.postDialDigits)) {
                // Post-dial digits are appended to the dialed number. For example, "123" with ",4"
                // becomes "123,4". An empty or null value leaves the number unchanged.
                baseCallLog.number += baseCallLog.postDialDigits
            }
            baseCallLog.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"))
            baseCallLog.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
            // The SIM card id is not taken from the cursor. It is always set to -1 here.
            baseCallLog.simCardId = -1
            // Only exactly 1 counts as read. Any other value, including 2, gives false.
            baseCallLog.isRead = cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1
            baseCallLog.cachedName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
            baseCallLog.cachedNumberType = cursor.getInt(cursor.getColumnIndexOrThrow("numbertype"))
            baseCallLog.cachedNumberLabel = cursor.getString(cursor.getColumnIndexOrThrow("numberlabel"))
            baseCallLog.countryIso = cursor.getString(cursor.getColumnIndexOrThrow("countryiso"))
            baseCallLog.voicemailUri = cursor.getString(cursor.getColumnIndexOrThrow("voicemail_uri"))
            baseCallLog.geoCodedLocation = cursor.getString(cursor.getColumnIndexOrThrow("geocoded_location"))
            val uri = cursor.getString(cursor.getColumnIndexOrThrow("lookup_uri"))
            if (!TextUtils.isEmpty(uri))
                // An empty or null lookup_uri leaves cachedLookupUri unset rather than parsing an
                // empty Uri.
                baseCallLog.cachedLookupUri = Uri.parse(uri)
            baseCallLog.cachedMatchedNumber = cursor.getString(cursor.getColumnIndexOrThrow("matched_number"))
            baseCallLog.cachedNormalizedNumber = cursor.getString(cursor.getColumnIndexOrThrow("normalized_number"))
            baseCallLog.cachedFormattedNumber = cursor.getString(cursor.getColumnIndexOrThrow("formatted_number"))
            baseCallLog.cachedPhotoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
            baseCallLog.messageId = cursor.getInt(cursor.getColumnIndexOrThrow("messageid"))
            val secMsgId = cursor.getString(cursor.getColumnIndexOrThrow("sec_msg_id"))
            if (!TextUtils.isEmpty(secMsgId))
                // An empty sec_msg_id keeps whatever secMsgId BaseCallLog already has.
                baseCallLog.secMsgId = secMsgId
            baseCallLog.logType = cursor.getInt(cursor.getColumnIndexOrThrow("logtype"))
            baseCallLog.e164Number = cursor.getString(cursor.getColumnIndexOrThrow("e164_number"))
            baseCallLog.cachedPhotoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"))
            baseCallLog.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contactid"))
            baseCallLog.cachedCityId = cursor.getString(cursor.getColumnIndexOrThrow("cityid"))
            baseCallLog.firstName = cursor.getString(cursor.getColumnIndexOrThrow("fname"))
            baseCallLog.lastName = cursor.getString(cursor.getColumnIndexOrThrow("lname"))
            baseCallLog.businessName = cursor.getString(cursor.getColumnIndexOrThrow("bname"))
            baseCallLog.cnapName = cursor.getString(cursor.getColumnIndexOrThrow("cnap_name"))
            baseCallLog.cdnipNumber = cursor.getString(cursor.getColumnIndexOrThrow("cdnip_number"))
            baseCallLog.serviceType = cursor.getInt(cursor.getColumnIndexOrThrow("service_type"))
            baseCallLog.secCustom1 = cursor.getString(cursor.getColumnIndexOrThrow("sec_custom1"))
            baseCallLog.secCustom2 = cursor.getString(cursor.getColumnIndexOrThrow("sec_custom2"))
            baseCallLog.photoRingUri = cursor.getString(cursor.getColumnIndexOrThrow("photoring_uri"))
            baseCallLog.galsaLio = cursor.getInt(cursor.getColumnIndexOrThrow("spam_report"))
            val secRecord = cursor.getString(cursor.getColumnIndexOrThrow("sec_record"))
            val secRecordEntries: List<String> = if (!TextUtils.isEmpty(secRecord)) {
                // The separator pattern is recompiled from its source string. A null or empty
                // column gives an empty list, so the ItemList below is empty rather than holding
                // one blank entry.
                Arrays.asList(*Pattern.compile(TranscriptPatterns.STT_SEPARATOR_PATTERN.pattern()).split(secRecord))
            } else {
                ArrayList<String>()
            }
            // The settled call log keeps each entry as a record: "x.m4a:STT" is the record "x.m4a"
            // with its STT extra (as app.calllog9.CallLogTypeUtil reads the older generation's list).
            baseCallLog.secRecord = ItemList(secRecordEntries.map { entry ->
                if (entry.endsWith(":STT")) RecordData(entry.removeSuffix(":STT"), listOf("STT")) else RecordData(entry)
            })
            baseCallLog.fenmeVan = cursor.getString(cursor.getColumnIndexOrThrow("fenmevan"))
            baseCallLog.secRtt = cursor.getString(cursor.getColumnIndexOrThrow("sec_rtt"))
            baseCallLog.secMemo = cursor.getString(cursor.getColumnIndexOrThrow("sec_memo"))
            baseCallLog.messageSubject = cursor.getString(cursor.getColumnIndexOrThrow("m_subject"))
            baseCallLog.messageContent = cursor.getString(cursor.getColumnIndexOrThrow("m_content"))
            baseCallLog.numberPresentation = cursor.getInt(cursor.getColumnIndexOrThrow("presentation"))

            // Each optional column is looked up once with getColumnIndex as a presence test, then
            // again by name to read it.
            if (cursor.getColumnIndex("sec_ringing_time") != -1)
                baseCallLog.ringingTime = cursor.getInt(cursor.getColumnIndexOrThrow("sec_ringing_time"))
            if (cursor.getColumnIndex("sec_cmc_device") != -1)
                baseCallLog.secCMCDevice = cursor.getString(cursor.getColumnIndexOrThrow("sec_cmc_device"))
            if (cursor.getColumnIndex("sec_places_info") != -1)
                baseCallLog.placeCallData = PlaceCallInfo(cursor.getString(cursor.getColumnIndexOrThrow("sec_places_info")))
            if (cursor.getColumnIndex("sec_stir_shaken") != -1)
                // Any value other than "1" or "2", including null, becomes NOT_VERIFIED.
                baseCallLog.stirShakenStatus = parseStirShakenStatus(cursor.getString(cursor.getColumnIndexOrThrow("sec_stir_shaken")))
            if (cursor.getColumnIndex("sec_rallator") != -1)
                baseCallLog.rallaTorData = RallaTorData(cursor.getString(cursor.getColumnIndexOrThrow("sec_rallator")))

            val features = cursor.getInt(cursor.getColumnIndexOrThrow("features"))
            baseCallLog.features = features
            // Only the single values 1, 2 and 4 pick a log type. A combined value such as 3 maps
            // to 0, which leaves the cursor's logtype untouched.
            val specialModuleLogType = when (features) {
                1 -> 500
                2 -> 1400
                4 -> 150
                else -> 0
            }
            // When features is 2, for example, the log type becomes 1400 whatever the logtype
            // column held.
            if (specialModuleLogType != 0 && baseCallLog.logType != specialModuleLogType) {
                baseCallLog.logType = specialModuleLogType
            }

            baseCallLog.phoneAccountComponentName = cursor.getString(cursor.getColumnIndexOrThrow("subscription_component_name"))
            baseCallLog.phoneAccountId = cursor.getString(cursor.getColumnIndexOrThrow("subscription_id"))

            if (cursor.getColumnIndex("data1") != -1)
                baseCallLog.data1 = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
            if (cursor.getColumnIndex("data2") != -1)
                // The data2 column is stored as groupCallId, not under a data2 name.
                baseCallLog.groupCallId = cursor.getString(cursor.getColumnIndexOrThrow("data2"))
            if (cursor.getColumnIndex("data3") != -1)
                baseCallLog.data3 = cursor.getString(cursor.getColumnIndexOrThrow("data3"))
            if (cursor.getColumnIndex("data4") != -1)
                baseCallLog.data4 = cursor.getString(cursor.getColumnIndexOrThrow("data4"))
            if (cursor.getColumnIndex("sec_3rd_end_call") != -1)
                baseCallLog.sec3rdEndCall = cursor.getString(cursor.getColumnIndexOrThrow("sec_3rd_end_call"))
            if (cursor.getColumnIndex("call_screening_app_name") != -1)
                baseCallLog.callScreeningAppName = cursor.getString(cursor.getColumnIndexOrThrow("call_screening_app_name"))
            if (cursor.getColumnIndex("block_reason") != -1)
                baseCallLog.blockReason = cursor.getInt(cursor.getColumnIndexOrThrow("block_reason"))
            if (cursor.getColumnIndex("sec_screen_call") != -1)
                baseCallLog.screenCall = cursor.getString(cursor.getColumnIndexOrThrow("sec_screen_call"))
            if (cursor.getColumnIndex("sec_note_id") != -1)
                baseCallLog.secNoteId = cursor.getString(cursor.getColumnIndexOrThrow("sec_note_id"))
            if (cursor.getColumnIndex("sec_call_forwarding") != -1)
                baseCallLog.secCallForwarding = cursor.getString(cursor.getColumnIndexOrThrow("sec_call_forwarding"))
            if (cursor.getColumnIndex("sec_icc_id") != -1)
                baseCallLog.secIccId = cursor.getString(cursor.getColumnIndexOrThrow("sec_icc_id"))
            if (cursor.getColumnIndex("sec_quantum_encryption") != -1)
                baseCallLog.secQuantumEncryption = cursor.getString(cursor.getColumnIndexOrThrow("sec_quantum_encryption"))
            if (cursor.getColumnIndex("sec_call_summary_title") != -1)
                baseCallLog.callSummaryTitle = cursor.getString(cursor.getColumnIndexOrThrow("sec_call_summary_title"))

            return baseCallLog
        }

        @JvmStatic
        fun parseStirShakenStatus(statusCode: String?): VerifyResult {
            if (!TextUtils.isEmpty(statusCode)) {
                when {
                    "1".equals(statusCode, ignoreCase = true) -> {
                        Logger2.info("CallLogUtil", "sec_stir_shaken passed")
                        return VerifyResult.PASSED
                    }
                    "2".equals(statusCode, ignoreCase = true) -> {
                        Logger2.info("CallLogUtil", "sec_stir_shaken failed")
                        return VerifyResult.FAILED
                    }
                }
            }
            return VerifyResult.NOT_VERIFIED
        }

        /**
         * Get database version of CallLog.
         *
         * @return int db version
         */
        @JvmStatic
        val callLogDbVersion: Int
            get() {
                // The provider is only queried while the cache is negative. A failed or null
                // result stores -1, so the next read queries again, while a successful version
                // stays cached for the process.
                if (dbVersion < 0) {
                    // The shadow URI is used until UserStateUtil reports ready.
                    val uri = if (UserStateUtil.isReady()) {
                        CallLogContract.CALL_LOG_URI
                    } else {
                        CallLogContract.CALL_LOG_SHADOW_URI
                    }
                    try {
                        val callResult = Logger2.getAppContext().contentResolver
                                .call(uri, "getVersion", null, null)
                        dbVersion = if (callResult != null) {
                            val version = callResult.getInt("dbVersion")
                            Logger2.info("CallLogUtil", "dbVersion $version")
                            version
                        } else {
                            -1
                        }
                    } catch (e: IllegalArgumentException) {
                        Logger2.error("CallLogUtil", "getDbVersion fail ${e.message}")
                        dbVersion = -1
                    } catch (e: SecurityException) {
                        Logger2.error("CallLogUtil", "getDbVersion fail ${e.message}")
                        dbVersion = -1
                    }
                }
                // Logs the value on every read, cached or not.
                BuilderHelper.appendAndLog(StringBuilder("getCallLogDBVersion: "), dbVersion, "CallLogUtil")
                return dbVersion
            }

        @JvmStatic
        fun checkAppPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            var result = PackageManager.PERMISSION_DENIED
            // Check if the package holds the given permission
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED) {
                val op = AppOpsManagerCompat.permissionToOp(permission)
                if (op != null) {
                    // Resolve package name
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(uid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            // No package name and no packages for the uid means the op cannot be
                            // checked, so the result stays denied.
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    // Check AppOps permission
                    val isTargetSDKGreaterThanM =
                            Process.myUid() == uid && Objects.equals(context.packageName, packageName)
                    val mode = if (isTargetSDKGreaterThanM) {
                        val hypervisorManager = context.getSystemService(AppOpsManager::class.java)!!
                        // Checks the op first for the Binder calling uid and then, only if
                        // allowed, for this uid with the context's op package name. The first
                        // result that is not MODE_ALLOWED is the one returned.
                        var checkResult = hypervisorManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                        if (checkResult == AppOpsManager.MODE_ALLOWED) {
                            val callersPackageName = context.opPackageName
                            checkResult = hypervisorManager.checkOpNoThrow(op, uid, callersPackageName)
                        }
                        checkResult
                    } else {
                        // Check if the package is granted the given appOpp
                        AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
                    }
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        return -2
                    }
                }
                result = PackageManager.PERMISSION_GRANTED
            }
            return result
        }

        @JvmStatic
        fun createActionButton(
            buttonType: String, root: View, expandViewHelper: ExpandViewHelper,
        ): ExpandButtonController = when (buttonType) {
            "CALL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 0)
            "CALL_PLUS_BUTTON" -> ExpandButtonController(root, expandViewHelper, 1)
            "DETAIL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 2)
            "MESSAGE_BUTTON" -> ExpandButtonController(root, expandViewHelper, 4)
            "EMAIL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 3)
            "RTT_BUTTON" -> ExpandButtonController(root, expandViewHelper, 5)
            "SIM1_CALL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 6)
            "SIM2_CALL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 7)
            "SUB_CALL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 8)
            "VIDEO_CALL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 9)
            "VOICE_MAIL_BUTTON" -> ExpandButtonController(root, expandViewHelper, 10)
            else -> throw IllegalArgumentException("Wrong button type")
        }

        @JvmStatic
        fun singletonSet(obj: Any?): Set<Any?> {
            return Collections.singleton(obj)
        }

        @JvmStatic
        fun getBaseClassId(str: String): ClassId {
            return ClassId(StandardClassIds.INSTANCE.getBASE_KOTLIN_PACKAGE(), Name.identifier(str))
        }

        @JvmStatic
        fun getCollectionClassId(str: String): ClassId {
            return ClassId(StandardClassIds.INSTANCE.getBASE_COLLECTIONS_PACKAGE(), Name.identifier(str))
        }

        @JvmStatic
        fun getPackageClassId(str: String): ClassId {
            return ClassId(StandardClassIds.INSTANCE.getBASE_REFLECT_PACKAGE(), Name.identifier(str))
        }

        @JvmStatic
        fun getUnsignedClassId(classId: ClassId): ClassId {
            return ClassId(
                StandardClassIds.INSTANCE.getBASE_KOTLIN_PACKAGE(),
                Name.identifier("U" + classId.getShortClassName().getIdentifier()),
            )
        }

        // Builds the inverted map; the result is not kept
        @JvmStatic
        fun invertMap(map: LinkedHashMap<*, *>) {
            map.entries.associate { it.value to it.key }
        }

        // Snaps the angle to 2.5 degree steps, turns it by 90 degrees and scales the result by four
        @JvmStatic
        fun snapAngle(f1: Float): Float {
            // Truncation toward zero snaps negative angles upward. For example, 100 becomes 100,
            // then 190 after the turn, then 760 after scaling. -3 becomes -2.5, then 87.5, then
            // 350. Kotlin's % keeps the dividend's sign, so an input below -90 gives a negative
            // result.
            return ((f1 / 2.5f).toInt() * 2.5f - 270.0f + 360.0f) % 360.0f * 1440.0f / 360.0f
        }

        @JvmStatic
        fun splitPairOnDelimiter(s1: String?): Pair<String, String> {
            val parts: Array<String> = if (s1 != null) {
                Pattern.compile("(?=[,;])").split(s1, 2)
            } else {
                arrayOf()
            }
            val head = if (parts.size > 0) parts[0] else ""
            val tail = if (parts.size > 1) parts[1] else ""
            return Pair(head, tail)
        }

        @JvmStatic
        fun createContactSync(): ContactSync {
            // The decorated result is cast to ContactSync, so a factory that yields another type
            // throws ClassCastException here.
            return Decorators.decorate(ProviderSupplier(3)) as ContactSync
        }

        /**
         * The Smart Call (RallaTor) data source: the caller-info provider and its settings source
         * with the setting model, built by the service factory's kind 2.
         */
        @JvmStatic
        fun createRallaTorDataSource(): app.braravio.RallaTorDataSource {
            return Decorators.decorate(app.factory2.ServiceFactory(2)) as app.braravio.RallaTorDataSource
        }

        /** The account repository: the Knox policy provider on the application's resolver. */
        @JvmStatic
        fun createAccountRepository(): app.knox.AccountRepository = app.knox.KnoxPolicyProvider()

        /** The contacts model, built by app.di.factory.DependencyFactory kind 15; the caller disposes it. */
        @JvmStatic
        fun createContactModel(): app.model.contacts.ContactsModel =
            Decorators.decorate(app.di.factory.DependencyFactory(15)) as app.model.contacts.ContactsModel

        /** The feature repository, built by the feature dependency factory's kind 28. */
        @JvmStatic
        fun createFeatureRepository(): app.repository.feature.FeatureRepository {
            return Decorators.decorate(app.di.feature.FeatureDependencyFactory(28)) as app.repository.feature.FeatureRepository
        }

        /** The telecom data source (phone accounts), built by the providers supplier's kind 24. */
        @JvmStatic
        fun createTelecomDataSource(): telecom.TelecomDataSource {
            return Decorators.decorate(app.providers.ServiceSupplier(24)) as telecom.TelecomDataSource
        }

        /**
         * The Smart Call repository CallLogsCommonModel takes (its rallaTorRepository): the same
         * RallaTor data source createRallaTorDataSource builds.
         */
        @JvmStatic
        fun createRepository(): app.braravio.RallaTorDataSource = createRallaTorDataSource()

        /**
         * The dialer preference model (dialer and default preferences), built by the service
         * factory's kind 21. The call log group model keeps it as its rallaTorStore; the dialogs
         * write their "do not show again" flags to it.
         */
        @JvmStatic
        fun createZdInstance(): app.dialer.data.DialerPreferenceModel =
            Decorators.decorate(app.service2.ServiceFactory(21)) as app.dialer.data.DialerPreferenceModel

        /**
         * Delegates to createZdInstance, so it returns the same kind-21 preference model path.
         */
        @JvmStatic
        fun createPreferenceModel(): app.dialer.data.DialerPreferenceModel = createZdInstance()

        /**
         * Another name for createZdInstance, with the same result type and factory kind.
         */
        @JvmStatic
        fun getPreferenceModel(): app.dialer.data.DialerPreferenceModel = createZdInstance()

        /** The photo model over the photo cache store, built by the service factory's kind 12. */
        @JvmStatic
        fun getPhotoModel(): app.photo2.PhotoModel =
            Decorators.decorate(app.service2.ServiceFactory(12)) as app.photo2.PhotoModel

        /**
         * What TrashModel takes in its photo model slot (the caller names it a ringtone source, but
         * the constructor's parameter is a PhotoModel): the same photo model as getPhotoModel.
         */
        @JvmStatic
        fun createRingtoneDataSource(): app.photo2.PhotoModel = getPhotoModel()

        @JvmStatic
        fun recordLookupLocation(
            lookupTracker: LookupTracker, location: LookupLocation, scopeOwner: PackageFragmentDescriptor, name: Name,
        ) {
            (scopeOwner as PackageFragmentDescriptorImpl).fqName.asString()
            name.asString()
        }

        @JvmStatic
        fun collectOverridesWith(
            name: Name, membersFromSupertypes: Collection<*>,
            membersFromCurrent: Collection<*>?, classDescriptor: ClassDescriptor,
            errorReporter: ErrorReporter, overridingUtil: OverridingUtil, backwards: Boolean,
        ): LinkedHashSet<Any?> {
            val destination = LinkedHashSet<Any?>()
            overridingUtil.generateOverridesInFunctionGroup(
                name,
                membersFromSupertypes as Collection<CallableMemberDescriptor>,
                membersFromCurrent as Collection<CallableMemberDescriptor>,
                classDescriptor,
                OverrideCollector(errorReporter, destination, backwards),
            )
            return destination
        }

        @JvmStatic
        fun collectOverridesOfMembers(
            name: Name, membersFromSupertypes: AbstractCollection<*>,
            membersFromCurrent: Collection<*>?, classDescriptor: ClassDescriptor,
            errorReporter: ErrorReporter, overridingUtil: OverridingUtil,
        ): LinkedHashSet<Any?> {
            return collectOverridesWith(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor,
                errorReporter, overridingUtil, false,
            )
        }

        @JvmStatic
        fun collectStaticOverrides(
            name: Name, membersFromSupertypes: Collection<*>,
            membersFromCurrent: AbstractCollection<*>?, classDescriptor: JavaClassDescriptor,
            errorReporter: ErrorReporter, overridingUtil: OverridingUtil,
        ): LinkedHashSet<Any?> {
            return collectOverridesWith(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor,
                errorReporter, overridingUtil, true,
            )
        }

        // Stores a millisecond value with the lowest bit set
        @JvmStatic
        fun packDuration(l: Long): Long {
            // Shifting left doubles the value before the tag bit is added. For example, 5 becomes
            // 11, and 11 shr 1 gives back 5 for non-negative inputs that do not overflow.
            return (l shl 1) + 1L
        }

        @JvmStatic
        fun sendStackTraceLog(context: ContentResolver, message: String) {
            // Only frames whose text contains the literal package prefix are kept, first from the
            // main thread and then from the calling thread. The calling thread's name sits between
            // the two groups.
            val mainStackTrace = Logger2.getAppContext().mainLooper.thread.stackTrace
            val sb = StringBuilder()
            for (trace in mainStackTrace) {
                val line = trace.toString()
                if (line.contains("com.samsung.android.dial")) {
                    sb.append(line)
                    sb.append(" ")
                }
            }
            sb.append(Thread.currentThread().name)
            val currentStackTrace = Thread.currentThread().stackTrace
            for (trace in currentStackTrace) {
                val line = trace.toString()
                if (line.contains("com.samsung.android.dial")) {
                    sb.append(line)
                    sb.append(" ")
                }
            }
            // The log text is the message, then " st ", then the joined frames. It is handed to
            // dispatch task kind 8 with the given resolver.
            val message2 = HashUtils.builderOf(message, " st ").append(sb.toString()).toString()
            val cr = ContactsHelperTask(8, context, message2)
            val job: Completable = Completable.fromAction(cr)
            // Fire-and-forget on the io scheduler. With no error callback, RxJava passes any
            // failure to its global error handler.
            job.subscribeOn(Schedulers.io()).subscribe()
        }

        // Overflow-saturating add
        @JvmStatic
        fun saturatedAdd(lhs: Long, rhs: Long): Long {
            // With non-negative inputs, a negative sum can only come from overflow. For example,
            // Long.MAX_VALUE + 1 returns Long.MAX_VALUE. Any negative sum is also mapped to
            // Long.MAX_VALUE.
            val result = lhs + rhs
            return if (result < 0) Long.MAX_VALUE else result
        }

        @JvmStatic
        fun addRequestedCapped(requested: AtomicLong, n: Long): Long {
            // A compare-and-set loop. If another thread changes the value between the get and the
            // set, the set fails and the loop rereads. It returns the value before the addition,
            // so r = 3 and n = 4 store 7 and return 3.
            while (true) {
                val r = requested.get()
                // Long.MAX_VALUE means unbounded. Once reached, it is never added to, so it stays
                // there.
                if (r == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                val z = requested.compareAndSet(r, saturatedAdd(r, n))
                if (z) {
                    return r
                }
            }
        }

    }
}

// app.calllog4.BaseCallLog names the row id and call type callLogId / callType, and keeps the
// "sec_memo" column (the number's tag memo, which calllog4.TagUpdateTask writes) as tag.
private var BaseCallLog.id: Long
    get() = callLogId
    set(value) { callLogId = value }

private var BaseCallLog.type: Int
    get() = callType
    set(value) { callType = value }

/**
 * These extensions are private to this file, so only the assignments in cursorToCallRecord go
 * through these names to the real BaseCallLog properties.
 */
private var BaseCallLog.secMemo: String?
    get() = this.tag
    set(value) { this.tag = value }
