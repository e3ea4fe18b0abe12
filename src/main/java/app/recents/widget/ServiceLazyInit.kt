package app.recents.widget

import app.factory3.CommonUtils
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View

import com.samsung.android.stella.sdk.StellaEventLogger
import com.samsung.android.stella.sdk.StellaSdkClient

import app.blocklist.BlockListDataSource
import app.common.util.DataUsageUtils
import app.settings.restore.RecentCallsBackupHelper
import decorator.Decorator
import app.dispatch.SchedulerSetup
import mivilor.MiviLorDataSource
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.rallator.PreferenceWrapper
import app.projection.ContactProjections
import tv.ProviderFactory
import recentsearch2.RecentSearchDataSource
import app.phone.AppServices
import app.settings.SuspendMarker
import app.crypto.CryptoStreams
import app.support.SupportUtils
import app.voicemail.VoicemailNotifier

import java.util.Locale

/**
 * kind picks which value is produced. Any kind outside 0..28 falls through to the last branch.
 */
class ServiceLazyInit(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> CommonUtils.createDecoratedFs()
        // The default locale is read when this runs, so a locale change after that is not
        // reflected.
        2 -> TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        4 -> "whowho".equals(CscFeatureUtil.getFirstCscFeature())
        5 -> SupportUtils.createBsClient()
        // Keys 1 and 2 line up with the projections in kind 7: 1 goes with sort_key and 2 with the
        // alt variants.
        6 -> mapOf(Pair(2, "sort_key_alt"), Pair(1, "sort_key"))
        7 -> mapOf(Pair(1, ContactProjections.favoritesProjection), Pair(2, ContactProjections.favoritesAltProjection))
        8 -> VoicemailNotifier.create()
        9 -> Logger2.isPackageInstalled("com.sec.android.app.firewall")
        10 -> {
            val provider = ProviderFactory(6)
            Decorator.decorate(provider) as BlockListDataSource
        }
        11 -> arrayOf("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
            "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS", "android.permission.READ_PHONE_STATE",
            "android.permission.GET_ACCOUNTS")
        14 -> PreferenceWrapper("clidigits.preferences_name")
        15 -> StellaSdkClient(Logger2.getAppContext())
        16 -> StellaEventLogger.getInstance(Logger2.getAppContext())
        17 -> MiviLorDataSource()
        // This kind always throws, so reading a value built from it fails every time.
        18 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
        20 -> DateFormat.is24HourFormat(Logger2.getAppContext())
        21 -> CommonUtils.createDecoratedFs().getCountryIso()
        22 -> SchedulerSetup.schedulers
        // Kinds 23 and 27 each build a new CompositeDisposable, so they never share one.
        23 -> CompositeDisposable()
        24 -> TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        // BackupDialerSetting's backup/restore helper, built from the app's models: the dialer preferences
        // (keypad-first, show blocked calls; the two search switches live in the same default preference file), the
        // setting model AppServices hands out (app.settings.SettingModel, which RestoreSettingTask casts to) and the
        // recent-search provider. Widget data is left out (false): the widgets' settings (SettingsFactory slot 28) are
        // built by nothing live.
        25 -> RecentCallsBackupHelper(
            AppServices.shared.getDialerPreferenceModel(),
            AppServices.shared.getPreferenceModel(),
            AppServices.shared.getSettingModel() as SuspendMarker,
            RecentSearchDataSource(Logger2.getContext().contentResolver),
            false,
        )
        26 -> Decorator.decorate(ProviderFactory(4)) as CryptoStreams
        27 -> CompositeDisposable()
        // Kinds 0, 3, 12, 13, 19, 28 and above are built by nothing: ServiceLazyInitLegacyKinds.kt.
        else -> throw UnsupportedOperationException("ServiceLazyInit kind $kind is constructed by nothing here")
    }
}
