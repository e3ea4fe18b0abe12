/*
 * Gathers stateless helpers used across the app: formatting a timestamp as a time of day or a
 * relative date label, closing a resource without hiding an earlier error, opening an InputStream
 * for a URI by its scheme, and building decorated service objects through Decorator. The date
 * helpers share isToday, which compares calendar fields in the default time zone, and
 * formatRelativeDate calls it twice before it falls back to year-based formats. openUriInputStream
 * passes android.resource URIs to CoreUtils.resolveResourceId, which turns the path into a
 * resource id, and it logs failures instead of throwing them.
 */
package app.util3

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.text.format.DateUtils
import android.util.TypedValue
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import decorator.Decorator
import app.dialpad.dsds.DialpadProviderFactory
import app.beldenia.DuoUiVideoCall as ImsHandlerDependency
import java.io.Closeable
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.Callable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.flowable.FlowableScalarXMap
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import app.Logger2 as AppLog
import app.work.ContactLookup
import app.contacts.accounts.BaseMarker

abstract class AppUtils {

    companion object {
        /**
         * A new account type model over the account type loader app.sim.ServiceFactory kind 7
         * builds (as ServiceHolder's shared one); the caller disposes it.
         */
        @JvmStatic
        fun createAccountTypeSource(): accounttype.model.AccountTypeModel =
            accounttype.model.AccountTypeModel(Decorator.decorate(app.sim.ServiceFactory(7)) as accounttype.model.AccountTypeLoader)

        /**
         * Formats only the hour and minute of timestamp, and getBestDateTimePattern adapts the
         * chosen skeleton to the default locale's field order and separators.
         */
        @JvmStatic
        fun formatTimeOfDay(timestamp: Long, is24Hour: Boolean): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp
            val locale: java.util.Locale = java.util.Locale.getDefault()
            val bestDateTimePattern: String = if (is24Hour) {
                android.text.format.DateFormat.getBestDateTimePattern(locale, "HH:mm")
            } else {
                android.text.format.DateFormat.getBestDateTimePattern(locale, "h:mm a")
            }
            val sdf: SimpleDateFormat =
                SimpleDateFormat(bestDateTimePattern, java.util.Locale.getDefault())
            // Binding the formatter to this Calendar makes it use the Calendar's time zone and
            // calendar system for the output.
            sdf.calendar = calendar
            return sdf.format(calendar.time)
        }

        /**
         * Picks a label in four tiers: one string resource for today's date, another for the day
         * before, DateUtils.formatDateTime with fixed flags when the year matches the current
         * year, and a DateFormat date instance otherwise. Each !! throws NullPointerException if
         * its lookup returns null.
         */
        @JvmStatic
        fun formatRelativeDate(timestamp: Long): String {
            val string: String
            if (isToday(timestamp)) {
                string = ContactLookup.getString(2131953330)!!
            } else if (isToday(86400000L + timestamp)) {
                string = ContactLookup.getString(2131953581)!!
            } else {
                val calendar: Calendar = Calendar.getInstance()
                calendar.timeInMillis = timestamp
                val year = calendar[Calendar.YEAR]
                // Only the year is compared here, so any other date in the current year takes the
                // DateUtils branch, whether it is months in the past or in the future.
                calendar.timeInMillis = System.currentTimeMillis()
                string = if (year == calendar[Calendar.YEAR]) {
                    DateUtils.formatDateTime(
                        AppLog.getAppContext(), timestamp, 18
                    )!!
                } else {
                    DateFormat.getDateInstance(0).format(timestamp)!!
                }
            }
            return string
        }

        /**
         * Compares the timestamp's year, month and day of month with the current clock in the
         * default time zone and ignores the time of day, so both 00:00 and 23:59 today return
         * true.
         */
        @JvmStatic
        fun isToday(timestamp: Long): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            calendar.timeInMillis = System.currentTimeMillis()
            if (day == calendar[Calendar.DAY_OF_MONTH] && month == calendar[Calendar.MONTH] && year == calendar[Calendar.YEAR]) {
                return true
            }
            return false
        }

        /**
         * Closes the resource the way Kotlin's use does: with no pending cause, an exception from
         * close propagates to the caller; with a cause, that exception is added to cause as
         * suppressed so the original error stays primary. A null closeable does nothing.
         */
        @JvmStatic
        fun closeSafely(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeError: Throwable) {
                        cause.addSuppressed(closeError)
                    }
                }
            }
        }

        @JvmStatic
        fun decorateBaseMarker(): BaseMarker {
            // The cast throws ClassCastException if the decorator returns another type. The same
            // holds for the two functions below.
            // The account type model (ServiceContainer disposes it as one), built as
            // createAccountTypeSource builds it.
            return createAccountTypeSource()
        }

        @JvmStatic
        fun decorateImsDependency(imsManagerDependency: ImsManagerDependency): ImsHandlerDependency {
            return Decorator.decorate(
                DialpadProviderFactory(9, imsManagerDependency)
            ) as ImsHandlerDependency
        }

        @JvmStatic
        fun <T : Any, R : Any> tryScalarSubscribe(
            source: Publisher<T>,
            sink: Subscriber<in R>,
            mapper: Function<in T, out Publisher<out R>>,
        ): Boolean =
            // RxJava's FlowableScalarXMap.tryScalarXMapSubscribe: false only when the source is not
            // a Callable (the caller then subscribes by the regular path); otherwise the scalar
            // (or its error, or completion for null) is delivered to the sink here.
            FlowableScalarXMap.tryScalarXMapSubscribe(source, sink, mapper)

        /**
         * The caller owns the returned stream and must close it. A null result means the URI could
         * not be opened, and the reason is only logged.
         */
        @JvmStatic
        fun openUriInputStream(context: Context, uri: Uri): InputStream? {
            val scheme = uri.scheme
            if ("android.resource" == scheme) {
                var inputStream: InputStream? = null
                try {
                    // The authority names the package whose resources hold the data. An absent or
                    // unknown package leaves resources null, which leads to the
                    // FileNotFoundException below.
                    val authority: String? = uri.authority
                    val resources: Resources? = if (authority != null) {
                        try {
                            context.packageManager.getResourcesForApplication(authority)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                    } else {
                        null
                    }
                    if (resources != null) {
                        inputStream = resources.openRawResource(
                            CoreUtils.resolveResourceId(
                                uri.authority,
                                uri,
                                resources
                            ), TypedValue()
                        )
                        return inputStream
                    }
                    throw FileNotFoundException("File not found: $uri")
                } catch (e: java.lang.Exception) {
                    AppLog.warn(
                        "BitmapStreamUtils", "Unable to open resource: $uri, ${e.message}"
                    )
                    // inputStream is still null whenever openRawResource has not returned, so
                    // every caught failure in this branch yields null.
                    return inputStream
                }
            }
            if ("content" == scheme || "file" == scheme) {
                try {
                    // ContentResolver opens both content and file URIs, and it can return null
                    // itself.
                    return context.contentResolver.openInputStream(uri)
                } catch (e: java.lang.Exception) {
                    AppLog.warn(
                        "BitmapStreamUtils", "Unable to open content: $uri, ${e.message}"
                    )
                    return null
                }
            }
            try {
                // Any other scheme, or no scheme at all, uses the whole URI string as a file path.
                // A plain path such as /data/x.png opens directly, while a string that starts with
                // an unhandled scheme fails here and is logged.
                return FileInputStream(uri.toString())
            } catch (e: java.lang.Exception) {
                AppLog.warn(
                    "BitmapStreamUtils", "Unable to open file $uri, e: $e"
                )
                return null
            }
        }

    }
}

// The resource id an android.resource URI names, as the framework's ContentResolver resolves it:
// android.resource://package/id, or android.resource://package/type/name looked up in that
// package's resources. An unknown resource or a malformed path is a FileNotFoundException.
private object CoreUtils {
    fun resolveResourceId(authority: String?, uri: Uri, resources: Resources): Int {
        val path = uri.pathSegments
        val id = when (path.size) {
            1 -> path[0].toIntOrNull() ?: throw FileNotFoundException("Single path segment is not a resource ID: $uri")
            2 -> resources.getIdentifier(path[1], path[0], authority)
            else -> throw FileNotFoundException("More than two path segments: $uri")
        }
        // getIdentifier returns 0 when nothing matches, and a numeric segment of 0 is rejected the
        // same way.
        if (id == 0) {
            throw FileNotFoundException("No resource found for: $uri")
        }
        return id
    }
}
