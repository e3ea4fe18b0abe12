/*
 * Works out an UpdateStatus for a badge by passing a series of gates and then either reusing a
 * stored result or querying over the network. checkBadge runs the gates in order: user unlocked,
 * network connected, an operator permission flag, and the store app being launchable. Any failed
 * gate returns an all-false status. A check within two days with an unchanged boot count takes the
 * stored path; otherwise two Singles are zipped on the IO scheduler and mapped on the main thread.
 * fetchVersion does the HTTP and XML work for one package, hands the parsed version code to a
 * Consumer and compares it with the installed code through isOlderVersion.
 */
package app.badge

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import accounttype.model.AccountTypeModel
import accounttype.model.SimModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.UserManagerHelper
import app.callsettings.CallSettingsFeatureKey
import app.dialer.support2.ActionDispatcher
import app.dispatch.Schedulers
import app.factory3.CommonUtils
import app.datasource2.DataSource
import dialer.TelephonyDataSource
import app.menu.DataLoadCallable
import app.network.ConnectivityChecker
import app.network.ConnectivityModel
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.ui2.ToastRunnable
import app.update.TestPaths
import app.update.UpdateUrlBuilder
import app.widget.flow.MultiFunctionAdapter
import calllog4.CallbackDispatcher
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import logging.LogFormatter
import app.dialer.data.PreferenceModel as AirplaneSettingsStore
import app.dialer.data.DialerPreferenceModel as CompositeTaskRunner
import app.dialer.data.PreferenceModel
import text.StringBuilders
import updatedata.ChannelSymbol
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.function.Consumer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import elsanor.ElsaNorCountryCode
import elsanor.VersionRepository
import io.reactivex.rxjava3.core.Single

/**
 * Collaborators arrive as interface types and are cast to concrete classes where they are used, so
 * passing a different implementation throws ClassCastException at that call.
 */
class BrivaRexModel(val packageManager: PackageManager, val featureGate: ConnectivityModel, val prefs: PreferenceModel, val dialerPrefs: CompositeTaskRunner, val settingsSource: SimModel, val updateDataSource: TestPaths, val versionRepository: VersionRepository, val storeRepository: DataSource, val telephonyStub: SuspendMarker) : BadgeChecker {
    private val TAG = "BrivaRexModel"

    companion object {
        @JvmStatic
        fun isOlderVersion(version: String, currentCode: Int, marketCode: Int): Boolean {
            LogFormatter.logWithInt(CommonUtils.appendWithInt(currentCode, "Check version: ", version, " - ", ", "), marketCode, "BrivaRexModel")
            return currentCode < marketCode
        }
    }

    override fun checkBadge(): Single<UpdateStatus> {
        // Whenever isUserUnlocked() reports false, this returns an all-false status before any
        // network or store check.
        if (!UserManagerHelper.isUserUnlocked()) {
            Logger2.info(TAG, "Not requested due to locked")
            return Single.just(UpdateStatus(false, false, false, false, false))
        }

        if (!(featureGate as ConnectivityChecker).isNetworkConnected()) {
            Logger2.info(TAG, "No network or permission")
            return Single.just(UpdateStatus(false, false, false, false, false))
        } else {
            val prefsStore = prefs as AirplaneSettingsStore
            // Under isOpStyle2 the check is refused only when network_permission_status is false
            // and network_permission_status_chn is not 1, so either flag being granted lets it
            // through.
            if (CscFeatureUtil.isOpStyle2() && !prefsStore.getBoolean("network_permission_status", false) && prefsStore.getInt(0, "network_permission_status_chn") != 1) {
                Logger2.info(TAG, "No network or permission")
                return Single.just(UpdateStatus(false, false, false, false, false))
            }
        }

        if (packageManager.getLaunchIntentForPackage("com.sec.android.app.samsungapps") != null) {
            val currentTime = System.currentTimeMillis()
            val prefsStore = dialerPrefs as AirplaneSettingsStore
            // The current time is passed along with the key, so when the read gives back that same
            // value the first branch below runs, records the time and falls through to a fresh
            // check.
            val storedCheckTime = prefsStore.getLong(currentTime, "update_check_time_for_dialer")
            // A boot count that differs from checked_boot_count forces a fresh check even inside
            // the two-day window.
            val globalBootCount = Settings.Global.getInt((telephonyStub as SettingModel).store.contentResolver, "boot_count", 0)
            val storedBootCount = prefsStore.getInt(0, "checked_boot_count")

            Logger2.debug(TAG, StringBuilders.buildLongString("Check time: ", ", ", currentTime).append(storedCheckTime).toString())

            // Example: a time stored 86,400,000 ms (one day) earlier with equal boot counts takes
            // the stored path. One stored 200,000,000 ms earlier goes on to the network path
            // without the stored time being rewritten here.
            if (currentTime == storedCheckTime) {
                prefsStore.putLong(currentTime, "update_check_time_for_dialer")
            } else if ((currentTime - storedCheckTime) <= 172800000L && globalBootCount == storedBootCount) {
                // Within two days and no reboot since the last check: use the stored result
                return Single.fromCallable(DataLoadCallable(2, this))
            }

            val mobileCountryCode = (storeRepository as TelephonyDataSource).getSimOperatorMccMnc3(0)
            var mcc = ""
            // Only the first three characters are kept, and only when the value is longer than
            // three: "310260" gives "310", while null or a three-character value leaves mcc empty.
            if (mobileCountryCode != null && mobileCountryCode.length > 3) {
                mcc = mobileCountryCode.substring(0, 3)
            }

            // Single.create defers each source's work until subscription, which subscribeOn below
            // moves onto the IO scheduler.
            val dispatcher = androidx.work.multiprocess.i(updateDataSource as UpdateUrlBuilder, mcc)
            val countrySingle = Single.create(dispatcher)
            val accountCode = ElsaNorCountryCode((settingsSource as AccountTypeModel).hasElsaNor(), versionRepository)
            val countryCodeSingle = Single.create(accountCode)

            // zip emits only after both sources have emitted, and it errors if either source
            // errors.
            return Single.zip(countrySingle, countryCodeSingle, CallbackDispatcher(16, MultiFunctionAdapter(21)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .map(CallbackDispatcher(17, ActionDispatcher(6, this)))
        }

        // Reached when the store package has no launch intent.
        Logger2.info(TAG, "Galaxy Store is not installed")
        return Single.just(UpdateStatus(false, false, false, false, false))
    }

    override fun isCallSettingsSupported(context: Context, feature: CallSettingsFeatureKey): Boolean {
        return CallSettingsFeature.isSupported(context, feature)
    }

    /**
     * Returns true only when a version code was parsed and is higher than the installed code of
     * clientId, and a null clientId returns false with no network call. onVersionFetched runs
     * whenever a non-empty code is read, before the comparison, even when nothing newer exists.
     */
    override fun fetchVersion(clientId: String?, iccId: String?, gadget: String?, languageCode: String?, onVersionFetched: Consumer<Int>): Boolean {
        val version = if (clientId != null) {
            val urlBuilder = updateDataSource as UpdateUrlBuilder
            val installedVersionCode = Logger2.getPackageVersionCode(clientId)
            val url = urlBuilder.buildUpdateUrl(clientId, iccId, gadget, languageCode)
            Logger2.verbose("AppUpdateDataSourceInterface", "getResult : $url")
            // A URL with pd=1 posts a ToastRunnable on the main looper. The Handler is created
            // once and kept on the builder for later calls.
            if (url.contains("pd=1")) {
                if (urlBuilder.handler == null) {
                    urlBuilder.handler = Handler(Looper.getMainLooper())
                }
                urlBuilder.handler!!.post(ToastRunnable(1))
            }
            var consumer = ChannelSymbol(2)
            var isNewUpdateAvailable = false

            var inputStream: InputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val parser = XmlPullParserFactory.newInstance().newPullParser()
                // An IOException from openConnection leaves connection null, so parsing is skipped
                // and the result stays false.
                connection = try {
                    URL(url).openConnection() as HttpURLConnection
                } catch (e: IOException) {
                    Logger2.error("AppUpdateDataSourceInterface", "IOException | XmlPullParserException $e")
                    null
                }
                if (connection != null) {
                    // Connect and read each wait up to 30,000 ms. A timeout throws, and the outer
                    // catch only logs it.
                    connection.setConnectTimeout(30000)
                    connection.setReadTimeout(30000)
                    connection.connect()

                    inputStream = connection.getInputStream()
                    parser.setInput(inputStream, null)
                    consumer = ChannelSymbol(2)

                    var eventType = parser.eventType
                    // Text is read only directly after a start tag. The parser.next() at the
                    // bottom then advances past that text event.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            val tagName = parser.getName()
                            if ("resultCode" == tagName) {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    Logger2.debug("AppUpdateDataSourceInterface", "resultCode: ${parser.text}")
                                }
                            } else if ("versionCode" == tagName) {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    Logger2.debug("AppUpdateDataSourceInterface", "versionCode: ${parser.text}")
                                    // If versionCode appears more than once, the last value read
                                    // wins.
                                    consumer.versionCode = parser.text
                                }
                            } else if ("signature".equals(tagName, ignoreCase = true)) {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    Logger2.debug("AppUpdateDataSourceInterface", "signature: ${parser.text}")
                                    val signature = parser.text
                                }
                            }
                        }
                        eventType = parser.next()
                    }
                }
            } catch (e: Throwable) {
                Logger2.error("AppUpdateDataSourceInterface", "getResult$e")
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        Logger2.warn("AppUpdateDataSourceInterface", e.toString())
                    }
                }
                connection?.disconnect()
            }

            // A missing or empty versionCode skips both the callback and the comparison, leaving
            // the result false.
            val versionCode = consumer.versionCode
            if (versionCode != null && versionCode.length != 0) {
                onVersionFetched.accept(versionCode.toInt())
                // clientId is passed as the version string, which isOlderVersion only logs.
                isNewUpdateAvailable = isOlderVersion(clientId, installedVersionCode, versionCode.toInt())
            }
            isNewUpdateAvailable
        } else {
            false
        }
        return version
    }
}
