/*
 * Holds a set of independent helpers: a photo-loader factory, a SHA-256 digest wrapper, a
 * stream-fetcher binding, card-view padding upkeep, and media data sources read from an
 * AssetFileDescriptor. The companion adds scheduler getters and a package-signature check. The
 * instance methods each turn one input into one output and share no state. The scheduler getters
 * switch on overrideScheduler, and the signature check runs isTrustedPackage, which calls
 * findMatchingSignature against KnownSignatures. runMigrations is the one ordered sequence: the
 * updater runs first and fills the clean-up list, and only then are the clean-ups run.
 */
package app.contacts5

import analytics.tracker.TrackerHelper
import app.dispatch.Schedulers as AppSchedulers
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import androidx.emoji2.text.EmojiSpan
import app.common.StatisticLogger
import app.coroutine.DataUpdater
import app.coroutine.ErrorWrapper
import app.coroutine.MigrationTransform
import app.coroutine.SearchProvider
import app.dialer.ActivityResultSubject
import app.dialpad.dsds.DialpadProviderFactory
import app.listloader.ContactListLoader
import app.loader.ContactLoader
import app.loader.ContactLoaderArgs
import app.loader.ContactLoaderFactory
import app.contacts10.ContactsSource
import app.calls.ui.ContactListAdapter
import app.calllog6.CallLogFragment
import db.column.ValueReader
import app.widget.Binding
import app.widget.InputStreamKey
import app.widget.Loader
import app.widget.LoaderRegistry
import app.widget.StreamFetcher
import cardshape.RoundRectDrawable
import cardshape.RoundRectHelper
import com.samsung.android.dialtacts.model.component.service.importexport.ImportContactsVCardService
import digest.DigestHasher
import executors.ExecutorScheduler
import fileio.ContextInitializer
import mainthread.MainThreadSchedulers
import app.regex.StringUtils as Strings
import io.reactivex.rxjava3.core.Scheduler
import schedulers.Schedulers
import app.dispatch.SchedulerSetup
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.ceil

// ContactsHelper members nothing in this tree calls, whose types (ContactLoaderArgs, ErrorWrapper, LoaderRegistry, RoundRectDrawable,
// DataUpdater, KnownSignatures, the loader/source interfaces ...) exist nowhere here: moved aside unchanged.
internal abstract class ContactsHelperLegacyMembers(@JvmField val kind: Int) : ContactsSource, Loader, ContactLoaderFactory, ContextInitializer, SearchProvider {

    // The import service constructor: nothing in this tree calls it.
    constructor(service: ImportContactsVCardService) : this(3)


    /**
     * Copies the five fields out of args and passes them to ContactListLoader in the order
     * context, name, callback, optionEnabled, recoveryAllowed. The casts for name, callback and
     * context allow null.
     */
    override fun createPhotoLoader(args: ContactLoaderArgs): ContactLoader {
        val name = args.name as String?
        val callback = args.callback as TrackerHelper?
        val context = args.context as Context?
        val optionEnabled = args.optionEnabled
        val recoveryAllowed = args.recoveryAllowed
        return ContactListLoader(context, name, callback, optionEnabled, recoveryAllowed)
    }

    /**
     * Every Java platform must provide SHA-256, so the NoSuchAlgorithmException branch rewraps the
     * checked exception as a RuntimeException instead of declaring it.
     */
    override fun createSha256Digest(): Any {
        try {
            return DigestHasher(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Never returns normally: the ErrorWrapper passed in is itself thrown, so the Any? result type
     * only satisfies the override.
     */
    override fun throwFailure(scopeCanceledException: ErrorWrapper): Any? {
        throw scopeCanceledException
    }

    /**
     * Looks up the loader registered for InputStreamKey to InputStream and wraps it in a
     * StreamFetcher of kind 1.
     */
    override fun createStreamFetcher(registry: LoaderRegistry): Binding {
        return StreamFetcher(registry.get(InputStreamKey::class.java, InputStream::class.java), 1)
    }

    /**
     * Brings the RoundRectDrawable in line with the card's padding value and flags, then sets the
     * binding's padding from the drawable.
     */
    fun setCardElevation(binding: ActivityResultSubject, padding: Float) {
        val roundRectDrawable = binding.background as RoundRectDrawable
        val cardView = binding.cardView as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The drawable's fields are updated, and updateBounds and invalidateSelf are called, only
        // when at least one of the three values differs. A repeat call with equal values skips
        // that work.
        if (padding != roundRectDrawable.padding || roundRectDrawable.useCompatPadding != useCompatPadding || roundRectDrawable.preventCornerOverlap != preventCornerOverlap) {
            roundRectDrawable.padding = padding
            roundRectDrawable.useCompatPadding = useCompatPadding
            roundRectDrawable.preventCornerOverlap = preventCornerOverlap
            roundRectDrawable.updateBounds(null)
            roundRectDrawable.invalidateSelf()
        }
        // Without compat padding the binding gets zero padding on all sides. With it, each side
        // uses the helper's result rounded up; for example, a computed horizontal 3.2 becomes 4 on
        // both left and right.
        if (!cardView.useCompatPadding) {
            binding.setPadding(0, 0, 0, 0)
        } else {
            val currentDrawable = binding.background as RoundRectDrawable
            val currentPadding = currentDrawable.padding
            val radius = currentDrawable.radius
            val horizontal = ceil(RoundRectHelper.calculateHorizontalPadding(currentPadding, radius, cardView.preventCornerOverlap)).toInt()
            val vertical = ceil(RoundRectHelper.calculateVerticalPadding(currentPadding, radius, cardView.preventCornerOverlap)).toInt()
            binding.setPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    /**
     * Reads only the slice the descriptor covers, from startOffset for length bytes, so an asset
     * stored inside a larger file is read in place. obj must be an AssetFileDescriptor, or the
     * cast throws.
     */
    override fun setRetrieverDataSource(retriever: MediaMetadataRetriever, obj: Any?) {
        val assetFileDescriptor = obj as AssetFileDescriptor
        retriever.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
    }

    @Throws(IOException::class)
    override fun setExtractorDataSource(extractor: MediaExtractor, obj: Any?) {
        // Uses the same offset and length slice as setRetrieverDataSource, but this setDataSource
        // can throw IOException, which is passed on to the caller.
        val assetFileDescriptor = obj as AssetFileDescriptor
        extractor.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
    }

    companion object {

        /**
         * Runs the migrations through [updater], then every collected clean-up step;
         * clean-up failures are gathered and the first one is thrown with the rest suppressed.
         */
        @JvmStatic
        suspend fun runMigrations(helper: ContactsHelper, migrations: List<*>, updater: DataUpdater) {
            // The updater fills cleanUps through MigrationTransform. Each clean-up runs only after
            // updateData returns, and they run in list order.
            val cleanUps = ArrayList<suspend () -> Any?>()
            updater.updateData(MigrationTransform(migrations, cleanUps, null))
            var cleanUpFailure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    // A failing clean-up does not stop the loop, so all later clean-ups still run.
                    // For example, failures A, B and C end with A thrown and B and C attached to
                    // it.
                    cleanUp()
                } catch (e: Throwable) {
                    val failure = cleanUpFailure
                    if (failure == null) {
                        cleanUpFailure = e
                    } else {
                        failure.addSuppressed(e)
                    }
                }
            }
            // The kept failure is thrown only after every clean-up has run. If updateData itself
            // throws, no clean-ups run at all.
            val failure = cleanUpFailure
            if (failure != null) {
                throw failure
            }
        }

        /**
         * With no overrideScheduler, Schedulers.io is returned. Once an override is set, the
         * ioScheduler field is returned instead, and that field may be null.
         */
        @JvmStatic
        fun getIoScheduler(): Scheduler? {
            return if (overrideScheduler == null) Schedulers.io else ioScheduler
        }

        @JvmStatic
        fun getMainScheduler(): Scheduler? {
            return if (overrideScheduler == null) Schedulers.main else mainScheduler
        }

        /**
         * Without an override, each call wraps executor in a new ExecutorScheduler. With an
         * override, AppSchedulers.fromExecutor builds the scheduler instead.
         */
        @JvmStatic
        fun getExecutorScheduler(executor: Executor): Scheduler {
            if (overrideScheduler == null) {
                val sharedScheduler = Schedulers.shared
                return ExecutorScheduler(executor)
            }
            return AppSchedulers.fromExecutor(executor)
        }

        /**
         * Checks the package signature against the known signatures; the Play Store and
         * Play services packages must be system apps to be checked against all of them.
         */
        @JvmStatic
        fun isTrustedPackage(packageInfo: PackageInfo?): Boolean {
            // A null packageInfo, or any package other than the two names below, keeps
            // checkAllSignatures true, so every known signature is tried.
            var checkAllSignatures = true
            if (packageInfo != null && ("com.android.vending" == packageInfo.packageName || "com.google.android.gms" == packageInfo.packageName)) {
                val applicationInfo = packageInfo.applicationInfo
                // For those two packages, all signatures are tried only if applicationInfo exists
                // and its flags share a bit with 0x81. Otherwise only
                // KnownSignatures.signatures[0] is tried.
                checkAllSignatures = applicationInfo != null && (applicationInfo.flags and 0x81) != 0
            }
            // A null packageInfo or a null signatures array yields false before any comparison is
            // made.
            return packageInfo != null && packageInfo.signatures != null &&
                (if (checkAllSignatures) findMatchingSignature(packageInfo, *KnownSignatures.signatures) else findMatchingSignature(packageInfo, KnownSignatures.signatures[0])) != null
        }

        @JvmStatic
        fun findMatchingSignature(packageInfo: PackageInfo, vararg validSigs: ContactListAdapter): ContactListAdapter? {
            // Any signature count other than one returns null after a warning. A single signature
            // is wrapped as a CallLogFragment over its bytes, compared with equals to each
            // candidate in order, and the first match is returned.
            val signatures = packageInfo.signatures
            if (signatures != null) {
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                val byteString = CallLogFragment(signatures[0].toByteArray())
                for (i in validSigs.indices) {
                    if (validSigs[i].equals(byteString)) {
                        return validSigs[i]
                    }
                }
            }
            return null
        }

    }
}
