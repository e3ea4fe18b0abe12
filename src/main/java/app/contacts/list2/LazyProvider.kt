/*
 * Builds an object on demand for a numeric kind, for callers that hold it as a function returning
 * Any?. Each kind maps to one of: a factory call, a fixed value, a system service, a Room database
 * or a reflective method lookup. The caller must cast the result to that kind's type. Nothing is
 * cached here, so every invoke builds or fetches again, and keeping one shared instance is up to
 * the caller.
 */
package app.contacts.list2

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.media.AudioManager
import android.os.CancellationSignal
import androidx.room.Room
import androidx.sqlite.driver.AndroidSQLiteDriver
import app.AccountNames
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import app.account.AccountType
import app.common.util.DataUsageUtils
import app.dialer.contacts.DialerUtils
import app.settings.HandlerFactory
import app.valdavo.ShipMasker
import app.common.SearchContext
import app.data.ServiceFactory
import app.common.DeviceSpec
import provider.uris.ContactDataFilter
import com.samsung.android.dialtacts.model.manager.callrecord.CallRecordSyncDatabase
import com.samsung.android.sdk.moneta.event.entity.EventCategoryEnum
import com.samsung.android.sdk.moneta.event.entity.EventSubCategoryEnum
import decorator.Decorator
import feature.FeatureChecker
import java.lang.reflect.Method
import app.entity.ContextComponent as ScsEntity
import telephony.satellite.NonTerrestrialModelFactory
import contacts.storage.ContactDataUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * classID picks the branch. Kinds 0, 4 and 6 throw, and any value above 28 or below 0 falls
 * through to the last branch.
 */
class LazyProvider(val classID: Int) : () -> Any? {
    /**
     * The result types differ from kind to kind. For example, kinds 11 and 18 and the final branch
     * return Booleans, and the final branch compares the first CSC feature with kt_optional.
     */
    override fun invoke(): Any? {
        when (classID) {
            // Kinds 0, 4 and 6 are constructed by nothing here: LazyProviderLegacyKinds.kt.
            0, 4, 6 -> throw IllegalArgumentException("LazyProvider kind $classID is not built here")
            1 -> return DialerUtils.createDecoratedInstance()
            2 -> return NonTerrestrialModelFactory.create()
            3 -> return HandlerFactory.createHandler()
            5 -> return ContactDataUtils.getDecoratedDefaults()
            7 -> return CompositeDisposable()
            8 -> return ArrayList<Any?>()
            9 -> return Decorator.decorate(ServiceFactory(11)) as SearchContext
            10 -> return Logger2.context.getContentResolver()
            11 -> return ShipMasker.isProductShip()
            // Gives a selection fragment for each ContactDataFilter, for use in a contacts query's
            // where clause. A new map is built on every call.
            12 -> return mapOf(
                Pair(ContactDataFilter.EMAIL, "has_email>0"),
                Pair(ContactDataFilter.PHONE, "has_phone_number>0"),
                Pair(
                    ContactDataFilter.EMAIL_OR_PHONE,
                    "(has_email>0 OR has_phone_number>0)"
                )
            )

            13 -> return Logger2.context
            14 -> {
                val context = Logger2.context
                // Each invoke builds a new database object over the same file, so two calls give
                // two separate instances.
                return Room.databaseBuilder<CallRecordSyncDatabase>(
                    context,
                    "call_record_sync_database.db"
                ).setDriver(AndroidSQLiteDriver()).build()
            }

            15 -> return CompositeDisposable()
            16 -> {
                val deviceSpec = DeviceSpec.getInstance()
                // The desktop check comes first, so a desktop-mode tablet reports LAPTOP.
                if (DeviceSpec.isDesktopModel()) return AccountType.LAPTOP
                return if (deviceSpec.isTablet) AccountType.TABLE else AccountType.PHONE
            }

            17 -> return ScsEntity(Logger2.context)
            // True only when the check returns 0.
            18 -> return FeatureChecker.checkFeature(
                Logger2.context,
                "FEATURE_TEXT_GET_ENTITY_PHONE_NUMBER"
            ) == 0

            19 -> return EventCategoryEnum.serializer()
            20 -> return EventSubCategoryEnum.serializer()
            21 -> return CscFeatureUtil.getFirstCscFeature()
            // Null unless op style 2 is on, so callers must handle a missing model.
            22 -> return if (CscFeatureUtil.isOpStyle2()) NonTerrestrialModelFactory.create() else null
            23 -> return Logger2.context.getSystemService("audio") as AudioManager

            24 -> return arrayOf<String?>("missedCall", "voicemail")
            25 -> return arrayOf<String?>("missedCallForTwoPhone")
            26 -> return AccountNames.getInstance()
            // Any Throwable, such as a missing method or a denied access change, gives null
            // instead of an exception.
            27 -> return try {
                // Hidden SQLiteDatabase.getThreadSession(), made accessible if present
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    isAccessible = true
                }
            } catch (e: Throwable) {
                null
            }

            // The lookup is made on the return type of the method that case 27 finds. If that is
            // null, the ?. chain returns null without any lookup.
            28 -> return try {
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session type
                val getThreadSession = LazyProvider(27).invoke() as Method?
                getThreadSession?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.javaPrimitiveType,
                    SQLiteTransactionListener::class.java,
                    Int::class.javaPrimitiveType,
                    CancellationSignal::class.java
                )
            } catch (e: Throwable) {
                // A session type with no beginTransaction of exactly that parameter list also ends
                // here as null.
                null
            }

            else -> return "kt_optional" == CscFeatureUtil.getFirstCscFeature()
        }
    }
}
