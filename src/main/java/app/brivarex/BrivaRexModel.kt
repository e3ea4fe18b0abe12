/*
 * Decides whether the call-related apps have store updates and exposes the result through the
 * BadgeChecker interface. fetchBadgeStatus gates on primary user, network, CHN permission and
 * store-app presence. It then either reuses cached store versions within a 48-hour window through
 * BadgeCallable kind 0, or builds a fresh request on the io scheduler that is delivered on the
 * main thread. checkAppUpdate handles the network part for one package: it downloads an XML
 * response, pulls out the versionCode element, hands it to a callback such as VersionCodeConsumer
 * for caching, and compares it with the installed version. Boolean device capabilities are held in
 * lazy properties computed by GatedFeatureCheck and WelnetixJpnFeatureCheck.
 */
package app.brivarex

import calllog3.FunctionAdapter
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import account.AccountSource
import app.calendar.DeferredActionRunnable
import app.Logger2
import app.common.PackageManagerUtil
import app.common.UserStateUtil
import app.connectivity.ConnectivityApi
import app.connectivity.ConnectivityModel
import accounttype.model.AccountTypeModel
import app.contacts.accounts.BaseMarker
import app.device2.DeviceCapabilityApi
import dialer.FenmeVanConfig
import dialer.TelephonyDataSource
import app.dialer.data.DialerPreferenceModel
import app.dialer.data.PreferenceModel
import app.feature.FeatureLifecycle
import app.provider2.ScreenCallProvider as VoiceCallPolicy
import app.recyclerview.RecyclerViewUpdater
import app.text.DebugLog
import app.dispatch.SchedulerSetup
import app.util4.ModelNameUtils
import app.update.UpdateUrlBuilder as AppUpdateDataSource
import app.update.TestPaths as AppUpdateSource
import app.dialer.DispatchingCallback
import com.samsung.android.dialtacts.util.CscFeatureUtil
import androidx.work.multiprocess.i as CountryCodeFetcher
import logging.LogHelper
import app.brivarex.StoreVersionCheck as ModelFunction
import org.xmlpull.v1.XmlPullParserFactory
import io.reactivex.rxjava3.core.Single
import account.AccountSource as ElsaNorApi
import elsanor.ElsaNorSignIn
import rxsource.DeferredSource as CallableSource
import rxsource.DeferredSource
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.function.Consumer
import android.content.Context
import app.badge.BadgeChecker
import app.badge.UpdateStatus
import app.callsettings.CallSettingsFeatureKey
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature

/**
 * Several constructor parameters are cast to concrete classes (ConnectivityModel,
 * TelephonyDataSource, AccountTypeModel, UpdateUrlBuilder) in fetchBadgeStatus, checkAppUpdate and
 * GatedFeatureCheck, so any other implementation throws ClassCastException on those paths.
 */
class BrivaRexModel(
    val packageManager: PackageManager,
    val permissionSource: ConnectivityApi,
    val prefs: PreferenceModel,
    val updatePrefs: DialerPreferenceModel,
    val settingsSource: BaseMarker,
    val appUpdateSource: AppUpdateSource,
    val connectivity: ElsaNorApi,
    val simInfo: FenmeVanConfig,
    val settingModel: FeatureLifecycle,
    val voiceCallPolicy: VoiceCallPolicy,
    val deviceFeatures: DeviceCapabilityApi,
    val accountSource: AccountSource
) : BadgeChecker {
  val isTranscriptSupported = lazy(WelnetixJpnFeatureCheck.WelnetixAvailable)
  val isWelnetixJpnSupported = lazy(WelnetixJpnFeatureCheck.JpnOpStyle)

  init {
      lazy(GatedFeatureCheck(this, 1))
  }

  /**
   * isVoiceCapable (kind 0) reads devicePropertyModel (kind 2) only when first evaluated, so it
   * must not be forced before the constructor finishes; devicePropertyModel is the raw telephony
   * voice-capable flag, and isVoiceCapable adds the softphone and restriction checks.
   */
  val isVoiceCapable = lazy(GatedFeatureCheck(this, 0))
  val devicePropertyModel = lazy(GatedFeatureCheck(this, 2))

    fun fetchBadgeStatus(): Single<*> {

        // Each early exit emits all-false Updates, so subscribers see no update instead of an
        // error.
        if (!UserStateUtil.isPrimaryUser()) {
            Logger2.warn("BrivaRexModel", "Not requested due to locked")
            return Single.just(Updates(false, false, false, false, false))
        }

        // Offline, or on CHN without the permission, no store request is made.
        if (!(permissionSource as ConnectivityModel).delegate.isOnline) {
            Logger2.warn("BrivaRexModel", "No network or permission")
            return Single.just(Updates(false, false, false, false, false))
        } else {
            // On CHN operator style a store request needs either the boolean network permission or
            // the CHN status value 1; with both unset the method stops here.
            if (CscFeatureUtil.isOpStyleCHN() && !prefs.getBoolean("network_permission_status", false)
                && prefs.getInt(0, "network_permission_status_chn") != 1
            ) {
                Logger2.warn("BrivaRexModel", "No network or permission")
                return Single.just(Updates(false, false, false, false, false))
            }
        }

        // The store app must have a launch intent; without one the method falls through to the
        // all-false result at the end.
        if (packageManager.getLaunchIntentForPackage("com.sec.android.app.samsungapps") != null) {
            val time = System.currentTimeMillis()
            // Defaulting to the current time makes a missing record read as equal to now, which is
            // how a first check is detected.
            val lastTime = updatePrefs.getLong(time, "update_check_time_for_dialer")

            LogHelper.logLong(DebugLog.concatLong(time, "Check time: ", ", "), lastTime, "BrivaRexModel")

            // On a first check the time is stored and the code goes on to a fresh store request.
            // Otherwise a previous check within 172,800,000 ms (48 hours) returns the cached
            // versions, e.g. a check 47 hours ago is reused and one 49 hours ago triggers a fresh
            // request.
            if (time == lastTime) {
                updatePrefs.apply {
                    try {
                        preference.putLong2(time, "update_check_time_for_dialer")
                    } catch (e: IllegalStateException) {
                        Logger2.error("PreferenceModel", "can't access SharedPreferences in direct boot mode")
                    } catch (e: Exception) {
                        Logger2.error("PreferenceModel", e.toString())
                    }
                }
            } else if (time - lastTime <= 172800000) {
                // Checked recently: use the cached store versions
                return CallableSource(BadgeCallable(this, 0), 2)
            }

            // Only ISO values longer than three characters set the country, cut to their first
            // three, e.g. "abcd" gives "abc"; shorter or null values leave it empty.
            val simIso = (simInfo as TelephonyDataSource).getSimCountryIso(0)
            var country = ""

            if (simIso != null && simIso.length > 3) {
                country = simIso.substring(0, 3)
            }

            val countrySource = Single.create(CountryCodeFetcher(appUpdateSource as AppUpdateDataSource, country))
            val hasElsaNor = (settingsSource as AccountTypeModel).hasElsaNor()
            // Both sources run on the io scheduler and the combined result arrives on the main
            // thread, where it is mapped by StoreVersionCheck with kind 4.
            val zipped = Single.zip(
                countrySource,
                Single.create(ElsaNorSignIn(hasElsaNor)),
                DispatchingCallback(10)
            ).subscribeOn(app.dispatch.Schedulers.io())
                .observeOn(app.dispatch.Schedulers.mainThread())
            return zipped.map(FunctionAdapter(ModelFunction(4, this), 9))
        }

        Logger2.warn("BrivaRexModel", "Galaxy Store is not installed")
        return Single.just(Updates(false, false, false, false, false))

    }

    // The members below are those of the app.badge copy (this copy is the fuller one and
    // the badge checker the model sets hand out); they run on this copy's own work.

    /** fetchBadgeStatus, as the menu's badge observers read it (UpdateStatus). */
    override fun checkBadge(): Single<UpdateStatus> {
        // fetchBadgeStatus is typed Single<*>, so it is cast to Single<Any> before map; whatever
        // value arrives goes through toUpdateStatus.
        @Suppress("UNCHECKED_CAST")
        return (fetchBadgeStatus() as Single<Any>).map { toUpdateStatus(it) }
    }

    /** Whether the call-settings feature is offered on this device (scam detection settings ask). */
    override fun isCallSettingsSupported(context: Context, feature: CallSettingsFeatureKey): Boolean {
        return CallSettingsFeature.isSupported(context, feature)
    }

    /** checkAppUpdate under the badge checker's name. */
    override fun fetchVersion(clientId: String?, iccId: String?, gadget: String?, languageCode: String?, onVersionFetched: Consumer<Int>): Boolean {
        // Arguments pass by position: clientId becomes the package name checked, iccId the caller
        // package, gadget the request type and languageCode the content type.
        return checkAppUpdate(clientId, iccId, gadget, languageCode, onVersionFetched)
    }

    companion object {
        /** isVersionOutdated under the badge copy's name. */
        @JvmStatic
        fun isOlderVersion(version: String, currentCode: Int, marketCode: Int): Boolean =
            isVersionOutdated(version, currentCode, marketCode)

        /** isVersionOutdated under the name the menu's cached-version check calls. */
        @JvmStatic
        fun isUpdateAvailable(packageName: String, currentVersion: Int, latestVersion: Int): Boolean =
            isVersionOutdated(packageName, currentVersion, latestVersion)

        /** The per-app flags as UpdateStatus; a result that carries none reads as all false. */
        @JvmStatic
        fun toUpdateStatus(result: Any?): UpdateStatus = when (result) {
            is UpdateStatus -> result
            is Updates -> UpdateStatus(result.isDialerUpdated, result.isInCallUiUpdated, result.isTelephonyUiUpdated,
                result.isCallAssistantUpdated, result.isSimTransferUpdated)
            else -> UpdateStatus(false, false, false, false, false)
        }

        @JvmStatic
        fun isVersionOutdated(packageName: String, currentVersion: Int, latestVersion: Int): Boolean {
            DebugLog.logInt(
                ModelNameUtils.buildStringWithInt(currentVersion, "Check version: ", packageName, " - ", ", "),
                latestVersion,
                "BrivaRexModel"
            )
            // The comparison is strictly less-than: installed 100 against store 101 is outdated,
            // but equal codes are not.
            return currentVersion < latestVersion
        }
    }

    fun checkAppUpdate(
        packageName: String?,
        callerPackage: String?,
        requestType: String?,
        contentType: String?,
        versionCountCallback: Consumer<Int>
    ): Boolean {
        // A null package name skips everything and returns false.
        packageName?.run {
            var isUpdatedNeeded = false
            val appUpdateDataSource = appUpdateSource as AppUpdateDataSource
            val currentVersionCode = PackageManagerUtil.getVersionCode(this)
            val downloadUrl = appUpdateDataSource.buildUrl(this, callerPackage, requestType, contentType)
            Logger2.debug("AppUpdateDataSourceInterface", "getResult : $downloadUrl")
            // A URL containing pd=1 also posts DeferredActionRunnable(1) to a main-looper Handler,
            // which is created on the update source the first time it is needed.
            if (downloadUrl.contains("pd=1")) {
                if (appUpdateDataSource.handler == null) {
                    appUpdateDataSource.handler = Handler(Looper.getMainLooper())
                }
                appUpdateDataSource.handler.post(DeferredActionRunnable(1))
            }
            var versionResult = RecyclerViewUpdater(9)
            var inputStream: InputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val newPullParser = XmlPullParserFactory.newInstance().newPullParser()

                // An IOException while opening leaves connection null, so parsing is skipped and
                // the result has no version, giving false.
                connection = try {
                    URL(downloadUrl).openConnection() as HttpURLConnection
                } catch (e: IOException) {
                    Logger2.error("AppUpdateDataSourceInterface", "IOException | XmlPullParserException $e")
                    null
                }

                if (connection != null) {
                    // Connecting and reading each wait up to 30,000 ms (30 seconds).
                    connection.connectTimeout = 30000
                    connection.readTimeout = 30000
                    connection.connect()
                    inputStream = connection.inputStream
                    newPullParser.setInput(inputStream, null)
                    versionResult = RecyclerViewUpdater(9)
                    var name: String?
                    var eventType = newPullParser.eventType
                    // XmlPullParser event 1 is END_DOCUMENT, 2 is START_TAG and 4 is TEXT; a tag's
                    // text is read only when the very next event is text, so an empty element
                    // yields nothing.
                    while (eventType != 1) {
                        if (eventType == 2) {
                            name = newPullParser.name
                            if ("resultCode" == name) {
                                if (newPullParser.next() == 4) {
                                    Logger2.info(
                                        "AppUpdateDataSourceInterface",
                                        "resultCode: " + newPullParser.text
                                    )
                                }
                            } else if ("versionCode" == name) {
                                if (newPullParser.next() == 4) {
                                    Logger2.info(
                                        "AppUpdateDataSourceInterface",
                                        "versionCode: " + newPullParser.text
                                    )
                                    // Only versionCode is kept, in the host field of the
                                    // RecyclerViewUpdater; resultCode and signature are only
                                    // logged, and signature alone is matched case-insensitively.
                                    versionResult.host = newPullParser.text
                                }
                            } else if ("signature".equals(name, ignoreCase = true)) {
                                if (newPullParser.next() == 4) {
                                    Logger2.info(
                                        "AppUpdateDataSourceInterface",
                                        "signature: " + newPullParser.text
                                    )
                                }
                            }
                        }
                        eventType = newPullParser.next()
                    }
                }
            } catch (e3: Throwable) {
                // Any throwable from connecting, reading or parsing is logged and swallowed, and
                // execution falls through to the version check with whatever was parsed so far.
                Logger2.errorDetail("AppUpdateDataSourceInterface", e3.toString())
            } finally {
                // The stream is closed before the connection is disconnected, and a close failure
                // is caught, so disconnect still runs.
                inputStream?.run {
                    try {
                        this.close()
                    } catch (e4: IOException) {
                        Logger2.errorDetail("AppUpdateDataSourceInterface", e4.toString())
                    }
                }
                connection?.disconnect()
            }

            val versionCode = versionResult.host as String?

            if (!versionCode.isNullOrEmpty()) {
                // The store code reaches the callback before the comparison, so it is cached even
                // when no update is needed; with a missing or empty code neither happens and the
                // result is false.
                versionCountCallback.accept(versionCode.toInt())
                isUpdatedNeeded = isVersionOutdated(this, currentVersionCode, versionCode.toInt())
            }

            return isUpdatedNeeded
        }

        return false
    }
}

/** The store URL for a package, as the update source builds it (app.update.UpdateUrlBuilder). */
private fun AppUpdateDataSource.buildUrl(packageName: String, callerPackage: String?, requestType: String?, contentType: String?): String =
    buildUpdateUrl(packageName, callerPackage, requestType, contentType)
