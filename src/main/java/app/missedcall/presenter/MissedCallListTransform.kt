/*
 * Turns a list of call log entries into whatever the missed-call notification needs, picking one
 * of three behaviours from the mode fixed at construction. Mode 0 removes entries whose contact
 * already has a snoozed notification. Mode 1 builds up to 25 MissedCallData items, each with a
 * display name, item type, business-calling data, photo bitmap, small icon, tap intent and action
 * flags. Any other mode passes the list through unchanged, and clears the user's missed-call
 * notifications when the list is empty. The private extensions after the class give readable names
 * to the presenter, service, photo loader, image cache and data fields that the transform reads.
 * Photo work uses the presenter's MissedCallImageCache, so drawables and bitmaps made in one call
 * are reused by later calls and by other items.
 */
package app.missedcall.presenter

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import icon.ShortcutIconUtils as BitmapUtils
import app.calldata.CallLogEntry
import app.calldata.VerifyResult
import app.fenmevan.FenmeVanData
import app.fenmevan.MissedCallData
import app.fenmevan.MissedCallItemType
import app.dialer.util.ColorUtils
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import app.common.ReserveBatteryUtil
import app.common.UserProfileUtil
import app.contacts.photo.LetterTileDrawable
import app.coroutine.CoroutineUtils
import app.nui2.framework.drawable.CustomDrawable
import app.calllog9.DialpadUtils
import app.missedcall.MissedCallServiceImpl
import app.phone.PhoneUtils
import app.reflect.DialerHelper
import sysprops.SystemPropertyReader
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda
import callerinfo.RallaTorContract as RallaTorUris

/**
 * A one-argument function object over Any, so it can be passed wherever a (Any?) -> Any is
 * expected. presenter.view must be a MissedCallServiceImpl, since every mode that touches it casts
 * it. userId is the profile the call log belongs to; mode is never changed after construction.
 */
class MissedCallListTransform(
    val presenter: MissedCallPresenter,
    val userId: Int,
    val mode: Int
) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * The casts of obj to List<CallLogEntry> cannot be checked at runtime because of erasure. A
     * list holding other element types would fail only when an element is read, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any {
        when (mode) {
            0 -> {
                val list = obj as List<CallLogEntry>
                // Snoozed notifications are tagged "userId:contactId"; their entries are dropped
                val snoozedTags = (presenter.view as MissedCallServiceImpl).getActiveNotifications()
                    .filter { MissedCallServiceImpl.isSnoozed(it) }
                    .mapNotNull { it.tag }
                Logger2.debug("CLN-ServiceImpl", "snoozed: $snoozedTags")
                // Tags with a null value were already discarded by mapNotNull, so they can never
                // match. For example, with userId 0 an entry whose contactId is 42 is removed when
                // a snoozed notification is tagged "0:42".
                return list.filter {
                    // Locale.US keeps the digits ASCII, so the formatted key matches the tag
                    // whatever the device locale.
                    !snoozedTags.contains(String.format(Locale.US, "%d:%d", userId, it.contactId))
                }
            }
            1 -> {
                val list = obj as List<CallLogEntry>
                val presenter = this.presenter
                val currentUserId = UserProfileUtil.getCurrentUserId()
                val userId = this.userId
                // True when the entries belong to a profile other than the current user. This one
                // flag later decides primaryUser, secondaryUser, the small icon, the tap intent,
                // the reminder action and the photo loader's user.
                val isTwoPhoneUserId = userId != currentUserId
                // Read once per invocation and shared by every spam check below and by each item's
                // photo loader.
                val fenmeVanEnabled = DialpadUtils.isVbcOrRcdEnabled()
                val result = ArrayList<MissedCallData>()
                if (list.isNotEmpty()) {
                    val size = list.size
                    // Items are built only for the first 25 entries, but totalCount holds the full
                    // size. For example, 30 missed calls give 25 items, each with totalCount 30.
                    for (entry in list.take(if (size <= 25) size else 25)) {
                        val data = MissedCallData()
                        data.title = ""
                        data.name = ""
                        data.subtitle = ""
                        // Later steps may overwrite itemType, in this order: STIRSHAKE or
                        // FENMEVAN, then MULTISIM, then QUANTUMCALL, then DUALNUMBER. The last one
                        // that applies wins.
                        data.itemType = MissedCallItemType.DEFAULT_TYPE
                        data.totalCount = size
                        data.timestamp = entry.timestamp
                        data.callType = entry.callType
                        data.photoUri = entry.photoUri
                        data.displayNum = entry.displayName
                        data.label = entry.label
                        data.ugc = entry.number
                        data.numberType = entry.simNumber
                        data.callId = entry.contactId
                        val service = presenter.view as MissedCallServiceImpl
                        val colorContext = service.context
                        // Without a context the colour falls back to 0 instead of reading the
                        // resource.
                        data.color = if (colorContext != null) ColorUtils.getThemeColor(colorContext, 2131100720) else 0
                        data.userId = userId
                        val number = entry.number
                        // The ECID suffix is built from the number, or from displayName when the
                        // number is null or empty.
                        val numberForEcid = if (number != null && number.length != 0) entry.number else entry.displayName
                        val label = entry.label
                        val statusBarEnabledLazy = presenter.statusBarEnabledLazy
                        // The name is picked by priority: label, then lookupKey, then the special
                        // name, then the spam smart-call name, then the ECID name, then the
                        // formatted number, and last displayName. Every text choice except the
                        // label with subscriptionId 20 and the two number fallbacks gets the
                        // buildEcid suffix appended.
                        val name: String
                        if (label != null && label.length != 0) {
                            Logger2.debug("CLN-MissedCallPresenter", "name")
                            // With subscriptionId 20 the label is only wrapped for left-to-right
                            // display and gets no ECID suffix.
                            if (entry.subscriptionId == 20) {
                                name = PhoneNumberHelper.wrapLtr(entry.label)!!
                            } else {
                                name = entry.label + MissedCallPresenter.buildEcid(numberForEcid)
                            }
                        } else if (!TextUtils.isEmpty(entry.lookupKey)) {
                            Logger2.debug("CLN-MissedCallPresenter", "cnapName")
                            name = entry.lookupKey + MissedCallPresenter.buildEcid(numberForEcid)
                        } else {
                            if (!TextUtils.isEmpty(contacts.storage.ContactLabels.getSpecialName(entry.numberType, entry.displayName))) {
                                Logger2.debug("CLN-MissedCallPresenter", "specialName")
                                name = contacts.storage.ContactLabels.getSpecialName(entry.numberType, entry.displayName) +
                                    MissedCallPresenter.buildEcid(numberForEcid)
                            } else {
                                val rallaTorContact = entry.rallaTorContact
                                // The status-bar setting is read from the presenter's lazy value
                                // as an int and passed to the spam check together with the entry's
                                // lookup key, raw contact id and verification result.
                                if (rallaTorContact != null && DialerHelper.isSpamCallForCp(
                                        rallaTorContact, entry.lookupKey, entry.rawContactId, entry.verifyResult,
                                        fenmeVanEnabled, (statusBarEnabledLazy.value as Number).toInt()
                                    )
                                ) {
                                    Logger2.debug("CLN-MissedCallPresenter", "rallaTor")
                                    val contact = entry.rallaTorContact!!
                                    var smartName = contact.name
                                    // The literal text "null" counts as missing, so the spam
                                    // category (displayName in the alias below) stands in as the
                                    // name.
                                    if (smartName == "null" || smartName.length == 0) {
                                        smartName = contact.displayName
                                    }
                                    name = smartName + MissedCallPresenter.buildEcid(numberForEcid)
                                } else if (MissedCallPresenter.isEcidCall(entry)) {
                                    Logger2.debug("CLN-MissedCallPresenter", "ecidName")
                                    val ecidInfo = entry.ecidInfo!!
                                    val suffix = MissedCallPresenter.buildEcid(numberForEcid)
                                    name = ecidInfo.name + suffix
                                } else if (!TextUtils.isEmpty(entry.number) &&
                                    !CscFeatureUtil.getDisablePhoneNumberFormatting()
                                ) {
                                    Logger2.debug("CLN-MissedCallPresenter", "formattedPhoneNumber")
                                    // Falls back to an empty string so name is never null.
                                    name = PhoneNumberHelper.wrapLtr(entry.number) ?: ""
                                } else {
                                    Logger2.debug("CLN-MissedCallPresenter", "phoneNumber")
                                    name = PhoneNumberHelper.wrapLtr(entry.displayName) ?: ""
                                }
                            }
                        }
                        data.name = name
                        val subtitleContext = service.context
                        // The subtitle is a string resource with the chosen name filled in; it
                        // stays empty when the service has no context.
                        val subtitle = subtitleContext?.getString(2131952765, name)
                        data.subtitle = subtitle ?: ""
                        // False only when the entries belong to another profile and the presenter
                        // reports notifications as enabled.
                        data.primaryUser = !isTwoPhoneUserId || !presenter.isNotificationEnabled()
                        data.rawContactId = entry.rawContactId
                        data.callItemActiveCall = service.getActiveCallIds().contains(entry.contactId)
                        val searchKey = entry.searchKey
                        // Auto-reply is set only when searchKey is exactly
                        // "screencall;autopickupreply"; a null key gives false.
                        data.callItemAutoReply = if (searchKey != null) "screencall;autopickupreply" == searchKey else false
                        val label2 = entry.label
                        val modelSet = presenter.modelSet
                        // Call+ data is parsed from the "|"-separated source key of the entry
                        run fenmeVan@{
                            if (label2 == null || label2.length == 0) {
                                val contact = entry.rallaTorContact
                                if ((contact == null || !DialerHelper.isSpamCallForCp(
                                        contact, entry.lookupKey, entry.rawContactId, entry.verifyResult,
                                        fenmeVanEnabled, (statusBarEnabledLazy.value as Number).toInt()
                                    )) && (!MissedCallPresenter.isEcidCall(entry) && entry.verifyResult == VerifyResult.PASSED)
                                ) {
                                    // At this point the entry has no label, is not a Call+ spam
                                    // call and is not an ECID call, and its verification PASSED.
                                    // Only the sales-code carrier check is left before the
                                    // STIRSHAKE path is taken.
                                    if (PhoneUtils.isNotExcludedCarrier(SystemPropertyReader.getSalesCode())) {
                                        val sourceKey = entry.sourceKey
                                        // The type is set before the key is checked, so a verified
                                        // entry with an empty key still becomes
                                        // STIRSHAKE_CUSTOM_TYPE with null fenmeVanData.
                                        data.itemType = MissedCallItemType.STIRSHAKE_CUSTOM_TYPE
                                        if (sourceKey != null && sourceKey.length != 0) {
                                            Logger2.info("CLN-MissedCallPresenter", "setFenmeVanInfoForStirShaken: " + sourceKey)
                                            // This first tries the quoted delimiter, then falls
                                            // back to a plain "|" split. fenmeVanData stays null
                                            // unless one of the two splits gives exactly 10
                                            // fields.
                                            val parsedData = sourceKey.split(Pattern.quote("|")).toTypedArray()
                                            val fenmeVanData: FenmeVanData?
                                            if (parsedData.size != 10) {
                                                val parsedAgain = sourceKey.split("|").toTypedArray()
                                                if (parsedAgain.size != 10) {
                                                    Logger2.info("CLN-MissedCallPresenter", "parsedData error : fenmeVanString")
                                                    fenmeVanData = null
                                                } else {
                                                    Logger2.info("CLN-MissedCallPresenter", "set fenmeVanString ")
                                                    fenmeVanData = MissedCallPresenter.toNotificationData(parsedAgain)
                                                }
                                            } else {
                                                Logger2.info("CLN-MissedCallPresenter", "set fenmeVanString again")
                                                fenmeVanData = MissedCallPresenter.toNotificationData(parsedData)
                                            }
                                            data.fenmeVanData = fenmeVanData
                                            // Ends the block so the general path below does not
                                            // run for this entry.
                                            return@fenmeVan
                                        }
                                        Logger2.info("CLN-MissedCallPresenter", "fenmeVanString is null")
                                        data.fenmeVanData = null
                                        return@fenmeVan
                                    }
                                }
                            }
                            // This path is reached when the entry has a label, is a Call+ spam
                            // call, is an ECID call, failed verification or belongs to an excluded
                            // carrier. Here itemType becomes FENMEVAN_CUSTOM_TYPE only when the
                            // key splits into exactly 10 fields. For example,
                            // "a|b|c|d|e|f|g|h|i|j" qualifies and "a|b" leaves fenmeVanData null.
                            val sourceKey = entry.sourceKey
                            if (sourceKey != null && sourceKey.length != 0) {
                                Logger2.info("CLN-MissedCallPresenter", "fenmeVanString : " + sourceKey)
                                // Kotlin's split keeps empty fields, trailing ones included. So
                                // "a|b|c|d|e|f|g|h|i|" also gives 10 fields and counts as valid.
                                val parsedData = sourceKey.split("|").toTypedArray()
                                if (parsedData.size != 10) {
                                    Logger2.info("CLN-MissedCallPresenter", "parse error : fenmeVanString")
                                    data.fenmeVanData = null
                                } else {
                                    data.itemType = MissedCallItemType.FENMEVAN_CUSTOM_TYPE
                                    data.fenmeVanData = MissedCallPresenter.toNotificationData(parsedData)
                                }
                            } else {
                                Logger2.info("CLN-MissedCallPresenter", "fenmeVanString is null")
                                data.fenmeVanData = null
                            }
                        }
                        // On a device with several SIMs, or with a dual device active, the SIM
                        // icon for the call type is set and MULTISIM replaces any earlier
                        // business-calling type.
                        if (modelSet.hideShowNumberPluginStore.isMultiSimInserted() ||
                            modelSet.cmcSettingManager.isDualDeviceActive()
                        ) {
                            val callType = data.callType
                            data.simIcon = modelSet.hideShowNumberPluginStore.getSimIconId(callType)
                            data.itemType = MissedCallItemType.MULTISIM_CUSTOM_TYPE
                        }
                        Logger2.info("CLN-MissedCallPresenter", "quantumcall " + entry.sortKey)
                        val sortKey = entry.sortKey
                        // Any non-empty sortKey other than "4" overrides the type. For example,
                        // "1" gives QUANTUMCALL, while "4" keeps MULTISIM or whatever type came
                        // before.
                        if (sortKey != null && sortKey.length != 0 && "4" != entry.sortKey) {
                            data.itemType = MissedCallItemType.QUANTUMCALL_CUSTOM_TYPE
                        }
                        val titleContext = service.context
                        // The auto-reply title takes precedence. After that, a date bucket of 1
                        // for the raw contact id chooses a second string and anything else the
                        // third. No context gives an empty title.
                        val title = if (titleContext != null) {
                            if (data.callItemAutoReply) titleContext.getString(2131952751)
                            else if (1 == DialerHelper.getDateBucket(entry.rawContactId)) titleContext.getString(2131952771)
                            else titleContext.getString(2131952766)
                        } else {
                            null
                        }
                        data.title = title ?: ""
                        val fenmeVanDataForPhoto = data.fenmeVanData
                        val statusValue = (statusBarEnabledLazy.value as Number).toInt()
                        val imageCache = presenter.imageCache
                        // A new loader is built for each entry from the business-calling data
                        // resolved above. Its context, resources, sizes and helpers drive the
                        // photo steps that follow.
                        val photoLoader = MissedCallPhotoLoader(
                            fenmeVanDataForPhoto, entry, presenter.modelSet, presenter.view, imageCache, statusValue
                        )
                        photoLoader.fenmeVanEnabled = fenmeVanEnabled
                        // The loader's user is changed only for another profile's calls when the
                        // two-phone service and notifications are on. Otherwise its own value is
                        // kept, and the content branch below compares that value with -1.
                        if (CscFeatureUtil.getEnableTwoPhoneService() && presenter.isNotificationEnabled() && isTwoPhoneUserId) {
                            photoLoader.userId = userId
                        }
                        val loaderContext = photoLoader.context
                        // Stays null when the loader has no context or no resources, so data.photo
                        // is null in that case.
                        var bitmap: Bitmap? = null
                        if (loaderContext != null) {
                            val resources = photoLoader.resources
                            if (resources != null) {
                                // The photo URI is chosen in this order: the loader's own
                                // photoUri; else a locally cached copy of a spam smart-call image;
                                // else the business-calling image under operator conditions; else
                                // the ECID picture; else none.
                                var photoUri: Uri? = photoLoader.photoUri
                                val rallaTorData = photoLoader.rallaTorData
                                run resolveUri@{
                                    if (photoUri != null) {
                                        Logger2.info("CLN-PhotoLoader", "photoUri : " + photoUri)
                                    } else {
                                        if (DialerHelper.isSpamCallForCp(
                                                rallaTorData, entry.lookupKey, entry.rawContactId, entry.verifyResult,
                                                photoLoader.fenmeVanEnabled, statusValue
                                            )
                                        ) {
                                            val rallaTor = rallaTorData!!
                                            if (rallaTor.imageUrl.length > 0) {
                                                Logger2.info("CLN-PhotoLoader", "callerImageUri : " + rallaTor.imageUrl)
                                                val imageUrl = rallaTor.imageUrl
                                                val dataSource = presenter.modelSet.rallaTorModel.providerDataSource
                                                val packageName = (dataSource.contextLazy.value as Context).packageName
                                                val selectionArgs = if (packageName != null && packageName.length != 0) {
                                                    arrayOf(imageUrl, packageName)
                                                } else {
                                                    arrayOf(imageUrl)
                                                }
                                                // Looks up the cached download of the smart-call
                                                // image by its source URL. use closes the cursor,
                                                // and only the first row's localUri is read.
                                                val cursor = dataSource.contentResolver.query(
                                                    RallaTorUris.IMAGE_CACHE_URI, null, "srcUrl = ? ", selectionArgs, null
                                                )
                                                val localUri: String? = cursor?.use {
                                                    if (it.moveToFirst()) {
                                                        // getColumnIndexOrThrow throws
                                                        // IllegalArgumentException if the provider's result
                                                        // has no localUri column.
                                                        val value = it.getString(it.getColumnIndexOrThrow("localUri"))
                                                        Logger2.info("RallaTorProviderDataSource", "localUri: " + value)
                                                        value
                                                    } else {
                                                        null
                                                    }
                                                }
                                                // With no cached row the URI stays null. The return
                                                // still skips the business-calling and ECID
                                                // fallbacks, so such a caller ends up with a
                                                // placeholder icon.
                                                photoUri = if (localUri != null) Uri.parse(localUri) else null
                                                return@resolveUri
                                            }
                                        }
                                        val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
                                        val fenmeVanImageUri = photoLoader.fenmeVanData?.imageUri
                                        // Either of two operator-style groups qualifies, each
                                        // gated by its own feature check, and the image URI must
                                        // not be empty. The style compare ignores case, so "tmb"
                                        // matches as well.
                                        if ((("TMB".equals(opStyleVariation, true) ||
                                                    "TMK".equals(opStyleVariation, true) ||
                                                    "ASR".equals(opStyleVariation, true)) && FenmeVanFeature.isTmoSupported() ||
                                                    (CscFeatureUtil.isOpStyleBrazil() ||
                                                        "ATT".equals(opStyleVariation, true)) && FenmeVanFeature.isSupported()) &&
                                            fenmeVanImageUri != null && fenmeVanImageUri.length > 0
                                        ) {
                                            photoUri = Uri.parse(fenmeVanImageUri)
                                            Logger2.info("CLN-PhotoLoader", "TMB FenmeVan Image Uri : " + photoUri)
                                        } else {
                                            val ecidInfo = entry.ecidInfo
                                            // The ECID picture is used only for an entry with
                                            // rawContactId 0, with ECID enabled and photo info
                                            // that reports a picture.
                                            if (CscFeatureUtil.getEnableEcid() && ecidInfo != null &&
                                                entry.rawContactId == 0L && ecidInfo.hasPhoto
                                            ) {
                                                photoUri = ecidInfo.photoUri
                                                Logger2.info("CLN-PhotoLoader", "ecid ImageUri : " + photoUri)
                                            } else {
                                                photoUri = null
                                            }
                                        }
                                    }
                                }
                                val resolvedUri = photoUri
                                var drawable: Drawable? = null
                                // Drawables are cached by URI across items and calls. Failed loads
                                // are not cached, so they are tried again on the next invocation.
                                if (resolvedUri != null) {
                                    val drawables = imageCache.drawables
                                    drawable = drawables.get(resolvedUri)
                                    if (drawable == null) {
                                        val scheme = resolvedUri.scheme
                                        Logger2.debug("CLN-PhotoLoader", "scheme : " + scheme)
                                        var roundDrawable: CustomDrawable? = null
                                        // HTTP URIs are downloaded on the calling thread. Any
                                        // exception, including a failed connection, is logged and
                                        // leaves the drawable null.
                                        if (MissedCallPhotoLoader.HTTP_SCHEMES.contains(scheme)) {
                                            try {
                                                val connection = URL(resolvedUri.toString()).openConnection() as HttpURLConnection
                                                BufferedInputStream(connection.inputStream).use { stream ->
                                                    val decoded = BitmapFactory.decodeStream(stream)
                                                    if (decoded == null) {
                                                        Logger2.error("CLN-PhotoLoader", "Bitmap is null")
                                                    } else {
                                                        val photoDrawable = CustomDrawable(resources, decoded)
                                                        photoDrawable.paint.isAntiAlias = true
                                                        photoDrawable.invalidateSelf()
                                                        // Each decoded photo is made anti-aliased and
                                                        // clipped to a circle before it is cached.
                                                        photoDrawable.applyCircle()
                                                        roundDrawable = photoDrawable
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                Logger2.error("CLN-PhotoLoader", "http scheme " + e)
                                            }
                                        } else {
                                            val uri: Uri
                                            if (photoLoader.userId != -1) {
                                                Logger2.debug("CLN-PhotoLoader", "userId of missed call is not current id")
                                                // Route the content uri to the missed call's user
                                                uri = resolvedUri.buildUpon()
                                                    .encodedAuthority("${photoLoader.userId}@${resolvedUri.encodedAuthority}")
                                                    .build()
                                            } else {
                                                uri = resolvedUri
                                            }
                                            try {
                                                // openInputStream may return null, which is logged.
                                                // Only IOException, including FileNotFoundException,
                                                // is caught; other exceptions leave invoke.
                                                val stream = loaderContext.contentResolver.openInputStream(uri)
                                                stream.use {
                                                    if (stream == null) {
                                                        Logger2.error("CLN-PhotoLoader", "InputStream is null")
                                                    } else {
                                                        val decoded = BitmapFactory.decodeStream(stream)
                                                        if (decoded == null) {
                                                            Logger2.error("CLN-PhotoLoader", "Bitmap is null")
                                                        } else {
                                                            val photoDrawable = CustomDrawable(resources, decoded)
                                                            photoDrawable.paint.isAntiAlias = true
                                                            photoDrawable.invalidateSelf()
                                                            photoDrawable.applyCircle()
                                                            roundDrawable = photoDrawable
                                                        }
                                                    }
                                                }
                                            } catch (e: IOException) {
                                                roundDrawable = null
                                                Logger2.error("CLN-PhotoLoader", e.toString())
                                            }
                                        }
                                        val loaded = roundDrawable
                                        if (loaded != null) {
                                            Logger2.info("CLN-PhotoLoader", "drawableIcon : " + loaded)
                                            // Only successful loads go into the cache, keyed by
                                            // the URI before any user prefix was added.
                                            drawables.put(resolvedUri, loaded)
                                            drawable = loaded
                                        } else {
                                            drawable = null
                                        }
                                    }
                                }
                                if (drawable != null) {
                                    // A badge is composited only for smart-call data whose
                                    // provider is not "whowho" and whose category is 1; every
                                    // other photo is converted as it is.
                                    if (rallaTorData != null && rallaTorData.hasInfo() &&
                                        rallaTorData.cpName != "whowho" && rallaTorData.category == 1
                                    ) {
                                        Logger2.debug("CLN-PhotoLoader", "return getRallaTorBitmapFromDrawable")
                                        val badgeOffset = photoLoader.badgeOffset
                                        val photoSize = photoLoader.photoSize
                                        // Photo and badge share one square canvas. For example,
                                        // photoSize 96, badgeOffset 12 and badgeSize 40 give a
                                        // 108x108 bitmap with the photo at 0..96 and the badge at
                                        // 68..108.
                                        val totalSize = badgeOffset + photoSize
                                        val rallaTorBitmap = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888)
                                        val canvas = Canvas(rallaTorBitmap)
                                        drawable.setBounds(0, 0, photoSize, photoSize)
                                        drawable.draw(canvas)
                                        // Badge in the bottom-right corner
                                        val badge = loaderContext.getDrawable(2131232388)
                                        // If the badge drawable cannot be loaded, the bitmap keeps
                                        // the photo with an empty margin on its right and bottom.
                                        if (badge != null) {
                                            val badgeStart = totalSize - photoLoader.badgeSize
                                            badge.setBounds(badgeStart, badgeStart, totalSize, totalSize)
                                            badge.draw(canvas)
                                        }
                                        bitmap = rallaTorBitmap
                                    } else {
                                        Logger2.debug("CLN-PhotoLoader", "return getBitmapFromDrawable")
                                        bitmap = photoLoader.drawableToBitmap(drawable)
                                    }
                                } else {
                                    // With no photo, a placeholder is chosen. Smart-call data from
                                    // "whowho" maps category 1, 2 or 3, 4, and anything else to
                                    // its own icons. Other providers replace the default only for
                                    // categories 1, 2 and 3.
                                    val isRallaTor = rallaTorData != null && rallaTorData.hasInfo()
                                    var iconRes = 2131231146
                                    if (isRallaTor) {
                                        val rallaTor = rallaTorData!!
                                        if (TextUtils.equals(rallaTor.cpName, "whowho")) {
                                            iconRes = when (rallaTor.category) {
                                                1 -> 2131231752
                                                2, 3 -> 2131231754
                                                4 -> 2131231751
                                                else -> 2131231753
                                            }
                                        } else {
                                            when (rallaTor.category) {
                                                1 -> iconRes = 2131232389
                                                2 -> iconRes = 2131232393
                                                3 -> iconRes = 2131232391
                                            }
                                        }
                                    }
                                    val contactId = photoLoader.contactId
                                    // A saved contact (non-zero id and a contact type other than
                                    // 2) gets a circular letter tile, cached per contact id. The
                                    // icon chosen above is not used in this branch.
                                    if (contactId != 0L && photoLoader.contactType != 2L) {
                                        Logger2.debug("CLN-PhotoLoader", "saved contact image")
                                        val contactBitmaps = imageCache.contactBitmaps
                                        bitmap = contactBitmaps.get(contactId)
                                        if (bitmap == null) {
                                            val tile = LetterTileDrawable(loaderContext)
                                            tile.letter = null
                                            tile.setCircle(true)
                                            tile.backgroundColor = -1
                                            tile.contactId = contactId
                                            tile.sizePx = resources.getDimensionPixelSize(2131166801)
                                            tile.showBadge = false
                                            tile.fromContact = true
                                            bitmap = photoLoader.drawableToBitmap(tile)
                                            contactBitmaps.put(contactId, bitmap)
                                        }
                                    } else {
                                        // Placeholders are cached in two steps: the raw bitmap by
                                        // resource id, then its circular version. The circular
                                        // version is kept in separate smart-call and default
                                        // caches because createIconBitmap renders differently for
                                        // each.
                                        val sourceBitmaps = imageCache.sourceBitmaps
                                        var sourceBitmap = sourceBitmaps.get(iconRes)
                                        if (sourceBitmap == null) {
                                            Logger2.debug("CLN-PhotoLoader", "MissedCallImageCache bitmap is null")
                                            sourceBitmap = BitmapUtils.generateBitmap(resources.getDrawable(iconRes, null))
                                            sourceBitmaps.set(iconRes, sourceBitmap)
                                        }
                                        if (isRallaTor) {
                                            val rallaTorBitmaps = imageCache.rallaTorBitmaps
                                            bitmap = rallaTorBitmaps.get(iconRes)
                                            if (bitmap == null) {
                                                bitmap = photoLoader.createIconBitmap(sourceBitmap, iconRes, true)
                                                rallaTorBitmaps.set(iconRes, bitmap)
                                            }
                                        } else {
                                            val defaultBitmaps = imageCache.defaultBitmaps
                                            bitmap = defaultBitmaps.get(iconRes)
                                            if (bitmap == null) {
                                                bitmap = photoLoader.createIconBitmap(sourceBitmap, iconRes, false)
                                                defaultBitmaps.set(iconRes, bitmap)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        data.photo = bitmap
                        // The auto-reply icon takes precedence. Calls of another profile get one
                        // of two icons depending on whether userId is 0; everything else gets the
                        // default icon.
                        data.icon = if (data.callItemAutoReply) {
                            2131231555
                        } else if (CscFeatureUtil.getEnableTwoPhoneService() && presenter.isNotificationEnabled() && isTwoPhoneUserId) {
                            if (userId == 0) 2131232318 else 2131232319
                        } else {
                            2131232315
                        }
                        val ugc = data.ugc
                        val dialNumber = if (ugc != null && ugc.length != 0) data.ugc else data.displayNum
                        // This is the last item-type override, so with op style code 22 a number
                        // starting "*77" becomes DUALNUMBER whatever was set before.
                        if (DialerHelper.getOpStyleCode() == 22 && dialNumber != null && dialNumber.startsWith("*77")) {
                            data.itemType = MissedCallItemType.DUALNUMBER_CUSTOM_TYPE
                        }
                        val intent: Intent
                        // Another profile's item opens the two-phone conversion action. The
                        // current user's item opens DialtactsActivity in the service's package,
                        // with an empty package name if there is no context.
                        if (isTwoPhoneUserId) {
                            intent = Intent()
                            intent.action = "com.samsung.telecom.action.SHOW_TWO_PHONE_MODE_CONVERSION"
                        } else {
                            intent = Intent("com.android.phone.action.RECENT_CALLS", null)
                            val packageName = service.context?.packageName ?: ""
                            intent.setClassName(packageName, "com.samsung.android.dialer.DialtactsActivity")
                            intent.putExtra("FROM_NOTIFICATION", true)
                        }
                        val builder = TaskStackBuilder.create(service.context)
                        builder.addNextIntent(intent)
                        // With request code 0 and an Intent that matches by filterEquals, the
                        // system hands back the same PendingIntent, so all items on the same
                        // branch share one.
                        data.contentIntent = builder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
                        // This is the same condition as primaryUser, written in the other order.
                        data.secondaryUser = !presenter.isNotificationEnabled() || !isTwoPhoneUserId
                        var numberType = entry.numberType
                        if (modelSet.carrierModel.isUsCdmaSmcFacRequired() ||
                            modelSet.carrierModel.isCtcCdmaSmcFacRequired()
                        ) {
                            // On CDMA carriers that need this, the presentation type is resolved
                            // again from displayName before the check below.
                            numberType = DialerHelper.resolvePresentationType(numberType, entry.displayName)
                        }
                        // For number types 2, 3 and 4 the reminder, call-back and message flags
                        // are not set and keep MissedCallData's defaults. For every other type the
                        // message action is always enabled.
                        if (numberType != 2 && numberType != 3 && numberType != 4) {
                            data.reminderAvailable = !ReserveBatteryUtil.isAnyModeOn() &&
                                PackageManagerUtil.isAppInstalled("com.samsung.android.app.reminder") &&
                                (!presenter.isNotificationEnabled() || !isTwoPhoneUserId)
                            data.callBackAvailable = !ReserveBatteryUtil.isMode() &&
                                (modelSet.phoneCallModeHandler.isSimPresent() || modelSet.cmcSettingManager.isCmcActive())
                            data.messageAvailable = true
                        }
                        Logger2.debug(
                            "CLN-MissedCallPresenter",
                            "isTwoPhoneUserId : " + isTwoPhoneUserId + ", userId : " + data.userId + ", callId : " + data.callId
                        )
                        result.add(data)
                    }
                }
                // Only the first item of a non-empty result is marked first; an empty input
                // returns an empty list.
                if (result.size > 0) {
                    result[0].first = true
                }
                return result
            }
            else -> {
                val list = obj as List<CallLogEntry>
                val presenter = this.presenter
                // Nothing is cancelled without a service context. The two-phone flag comes from
                // comparing this transform's userId with the current user.
                if (list.isEmpty()) {
                    Logger2.debug("CLN-MissedCallPresenter", "empty missed call list")
                    val service = presenter.view as MissedCallServiceImpl
                    val context = service.context
                    if (context != null) {
                        val helper = service.missedCallHelper
                        val isTwoPhoneUserId = this.userId != UserProfileUtil.getCurrentUserId()
                        helper.cancelNotification(context, isTwoPhoneUserId)
                    }
                }
                return list
            }
        }
    }
}

/** The service's active missed-call notifications (id 3), under the name the transform reads. */
private fun MissedCallServiceImpl.getActiveNotifications() = getActiveMissedCalls()

/** A snoozed notification (semFlags exactly 128): the service's isFlagged under the transform's name. */
private fun MissedCallServiceImpl.Companion.isSnoozed(notification: android.service.notification.StatusBarNotification) =
    isFlagged(notification)

/** The service's missed-call notification helper. */
private val MissedCallServiceImpl.missedCallHelper get() = notificationHelper

/** The presenter's model set (its AppServices). */
private val MissedCallPresenter.modelSet get() = appServices

/** The SIM model the items' multi-SIM check and SIM icon read (AppServices' SIM model). */
private val app.phone.AppServices.hideShowNumberPluginStore: app.sim2.SimModel
    get() = getSimModel() as app.sim2.SimModel

/** The call and message continuity (CMC) setting. */
private val app.phone.AppServices.cmcSettingManager: app.contacts.sync.CmcSetting
    get() = getCmcSettingManager() as app.contacts.sync.CmcSetting

/** The carrier feature model the CDMA SMC checks read (factory kind 7 builds app.dialer.carrier's). */
private val app.phone.AppServices.carrierModel: app.dialer.carrier.CarrierFeatureModel
    get() = getCarrierFeatureModel() as app.dialer.carrier.CarrierFeatureModel

/** The US CDMA SMC FAC check under the name this transform calls it. */
private fun app.dialer.carrier.CarrierFeatureModel.isUsCdmaSmcFacRequired(): Boolean = isUsaCdmaSmcFacRequired()

/** The telephony model, asked whether a SIM is present. */
private val app.phone.AppServices.phoneCallModeHandler: app.telephony.TelephonyModel
    get() = getTelephonyModel() as app.telephony.TelephonyModel

/** The entry's smart-call (RallaTor) data, stored in its contactInfo field. */
private val CallLogEntry.rallaTorContact: com.samsung.android.dialtacts.model.data.RallaTorData?
    get() = contactInfo

/*
 * Business calling (FenmeVan) support under the names the photo choice reads: the T-Mobile
 * verified business calling switch and the Rich Call Data support (DialpadUtils' own checks).
 */
private object FenmeVanFeature {
    /**
     * Gates the first operator-style group in the photo choice.
     */
    fun isTmoSupported(): Boolean = DialpadUtils.isTmbVbcEnabled()
    /**
     * Gates the second operator-style group in the photo choice.
     */
    fun isSupported(): Boolean = DialpadUtils.isRcdSupported()
}

/** The notification accent colour, read from the app's colour resource. */
private fun ColorUtils.getThemeColor(context: Context, colorRes: Int): Int = context.getColor(colorRes)

/*
 * Smart-call data under the names the transform reads, as the notifier reads it
 * (missedcall.notification.MissedCallEntryNames): the caller name, the spam category shown when the
 * name is empty or "null", the photo URL, the provider, and the spam reputation level.
 */
private val com.samsung.android.dialtacts.model.data.RallaTorData.name: String get() = getCallerName()
/**
 * The naming step uses this as the fallback when the caller name is empty or the text "null".
 */
private val com.samsung.android.dialtacts.model.data.RallaTorData.displayName: String get() = getSpamCategory()
/**
 * A non-empty value sends the photo lookup to the local image cache provider.
 */
private val com.samsung.android.dialtacts.model.data.RallaTorData.imageUrl: String get() = getPhotoUrl()
/**
 * Compared with "whowho" to choose the icon set and whether a badge is drawn.
 */
private val com.samsung.android.dialtacts.model.data.RallaTorData.cpName: String get() = getProviderName()
/**
 * Category 1 is the case that gets a badge; for placeholders, each category selects an icon.
 */
private val com.samsung.android.dialtacts.model.data.RallaTorData.category: Int get() = getSpamReputation()

/** The entry's ECID data (photoInfo, as MissedCallPresenter.isEcidCall reads it): name, picture flag, picture. */
private val CallLogEntry.ecidInfo: com.samsung.android.dialtacts.model.data.AccountInfo? get() = photoInfo
/**
 * Supplies the name for the ECID branch of the naming step, before the suffix is appended.
 */
private val com.samsung.android.dialtacts.model.data.AccountInfo.name: String? get() = title
/**
 * Both the ECID flag and the raw contact id must allow it before photoUri is read.
 */
private val com.samsung.android.dialtacts.model.data.AccountInfo.hasPhoto: Boolean get() = hasIconUri
private val com.samsung.android.dialtacts.model.data.AccountInfo.photoUri: Uri? get() = iconUri

/** The business-calling picture (the logo / background image URI). */
private val FenmeVanData.imageUri: String get() = background

/*
 * The photo loader's fields under the names the transform reads: the spam-filter flag (isPending)
 * and the user the photo belongs to (lastKnownState, -1 the current user) that the transform sets,
 * the smart-call data and business-calling data it was built with, the contact kind of the raw
 * contact id (the bucket DialerHelper.getDateBucket gives; 2 keeps the placeholder), the
 * photo size, the margin the badge overhangs it by, and its circular icon maker.
 */
private var MissedCallPhotoLoader.fenmeVanEnabled: Boolean
    get() = isPending
    set(value) { isPending = value }
/**
 * The content branch leaves the URI as it is when this reads -1 and adds a user prefix to the
 * authority otherwise.
 */
private var MissedCallPhotoLoader.userId: Int
    get() = lastKnownState
    set(value) { lastKnownState = value }
/**
 * Read for the spam check, for badge compositing and for choosing the placeholder icon.
 */
private val MissedCallPhotoLoader.rallaTorData get() = contact
private val MissedCallPhotoLoader.fenmeVanData get() = missedCall
/**
 * A value of 2 blocks the letter-tile branch even when the contact id is non-zero.
 */
private val MissedCallPhotoLoader.contactType: Long get() = timestamp
private val MissedCallPhotoLoader.photoSize: Int get() = iconSize
/**
 * Added to photoSize to get the side length of the badged bitmap.
 */
private val MissedCallPhotoLoader.badgeOffset: Int get() = padding
private fun MissedCallPhotoLoader.createIconBitmap(bitmap: Bitmap?, iconRes: Int, isRallaTor: Boolean): Bitmap =
    createCircularIcon(bitmap, iconRes, isRallaTor)
/**
 * A null scheme is not in the list, so a URI with no scheme goes to the content-resolver branch.
 */
private val MissedCallPhotoLoader.Companion.HTTP_SCHEMES: ArrayList<String> get() = URL_SCHEMES

/*
 * The image caches: the downloaded photo drawables by URI, the saved-contact tiles by contact id,
 * the source bitmaps by resource id, and the circular smart-call / default icons by resource id.
 */
@Suppress("UNCHECKED_CAST")
private val MissedCallImageCache.drawables: MutableMap<Uri, Drawable> get() = drawableIconCache as MutableMap<Uri, Drawable>
/**
 * Unchecked like the cast above: wrong key or value types fail only when an entry is read.
 */
@Suppress("UNCHECKED_CAST")
private val MissedCallImageCache.contactBitmaps: MutableMap<Long, Bitmap?> get() = savedIconCache as MutableMap<Long, Bitmap?>
/**
 * Keyed by drawable resource id; holds the bitmaps that the circular icons are rendered from.
 */
private val MissedCallImageCache.sourceBitmaps get() = rawBitmapCache
/**
 * Circular placeholder icons for calls with smart-call data, keyed by resource id.
 */
private val MissedCallImageCache.rallaTorBitmaps get() = iconifiedRallaTorBitmapCache
/**
 * Circular placeholder icons for calls without smart-call data, keyed by resource id.
 */
private val MissedCallImageCache.defaultBitmaps get() = iconifiedBitmapCache

/*
 * The saved-contact tile under the names the transform sets: the name its letter comes from, the
 * circular shape, the tile colour kind (spamLevel: -1 the contact-id colour), the letter size, no
 * badge icon, and a person contact (contactType 1). The last two by name.
 */
private var LetterTileDrawable.letter: String?
    get() = displayName
    set(value) { displayName = value }
/**
 * Only the setter exists; the transform never reads the shape back.
 */
private fun LetterTileDrawable.setCircle(circle: Boolean) { isCircle = circle }
private var LetterTileDrawable.backgroundColor: Int
    get() = spamLevel
    set(value) { spamLevel = value }
/**
 * The transform sets this from a dimension resource in pixels.
 */
private var LetterTileDrawable.sizePx: Int
    get() = textSize
    set(value) { textSize = value }
private var LetterTileDrawable.showBadge: Boolean
    get() = hasIcon
    set(value) { hasIcon = value }
/**
 * The getter is true only for contactType 1 and the setter writes 1 or 0. For example, a tile with
 * contactType 2 reads as false.
 */
private var LetterTileDrawable.fromContact: Boolean
    get() = contactType == 1
    set(value) { contactType = if (value) 1 else 0 }

/** The smart-call provider source the image cache is read through, and its context (the app's). */
private val app.phone.AppServices.rallaTorModel get() = getRallaTorModel()
/**
 * The provider-backed source whose content resolver is queried for cached smart-call images.
 */
private val app.braravio.RallaTorDataSource.providerDataSource get() = rallaTorProvider
/**
 * Each read wraps Logger2's context in an already-evaluated Lazy, so the receiver's own state is
 * not used. The transform reads the package name from it.
 */
private val app.rallator.RallaTorDataSource.contextLazy: Lazy<Any?> get() = lazyOf(Logger2.getContext())

/** Clearing the user's missed-call notifications (all of them) when the missed list is empty. */
private fun app.missedcall.MissedCallHelper.cancelNotification(context: Context, twoPhone: Boolean) =
    cancelAllNotifications(context, twoPhone)
