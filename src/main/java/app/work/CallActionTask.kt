package app.work

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import app.welnetix.WelnetixRunner
import app.Logger2
import app.common.util.HashUtils
import app.compat.ForegroundStarter
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.dialpad2.CallBundle
import app.network.SortOrder
import app.renvilin.WorkSpecInfo

/**
 * A deferred action run by invoke(). kind picks the branch and decides how target, argument and
 * extra are cast. A type that does not match throws ClassCastException only when invoke() runs,
 * not at construction.
 */
class CallActionTask : Function0<Unit> {

    val kind: Int
    val target: Any?
    val phoneNumber: String?
    val argument: Any?
    val extra: Any?

    // Overloaded constructor to initialize fields directly
    private constructor(
        phoneNumber: String?,
        argument: Any?,
        extra: Any?,
        kind: Int,
        target: Any?
    ) {
        this.kind = kind
        this.target = target
        this.phoneNumber = phoneNumber
        this.argument = argument
        this.extra = extra
    }

    // Launches the intent in the way named by the launch type (kind 1)
    constructor(phoneNumber: String?, activity: Activity?, intent: Intent?, bundle: Bundle?) :
            this(phoneNumber, intent, bundle, 1, activity)

    // Main constructor (0 kind)
    constructor(
        workSpecInfo: WorkSpecInfo,
        callback: WorkManagerInstance?,
        phoneNumber: String?,
        sortOrder: SortOrder?
    ) : this(phoneNumber, callback, sortOrder, 0, workSpecInfo)

    // Constructor for the CallModelUiManager
    constructor(callModelUiManager: CallModelUiManager?, phoneNumber: String?, argument: Any?, extra: Any?, kind: Int) :
            this(phoneNumber, argument, extra, kind, callModelUiManager)

    // Override invoke from Function0
    override fun invoke() {

        when (kind) {
            0 -> {
                // Handle the case where kind is 0

                val singletonListOf = listOf(target as WorkSpecInfo)

                // The work spec is passed as a one-element list.
                val adapter = ContactListAdapter(
                    argument as WorkManagerInstance,
                    phoneNumber,
                    2,
                    singletonListOf,
                    null
                )

                WelnetixRunner(adapter, extra as SortOrder).run()
            }

            // Here phoneNumber selects the delivery mode through the ordinal of its normalized
            // value. Ordinals other than 0 to 4 do nothing.
            1 -> {
                // Handle the case where kind is 1

                when (HashUtils.normalize(phoneNumber).ordinal) {
                    // Only this mode reads extra, as an optional Bundle of start options.
                    0 -> (target as Activity).startActivity(
                        argument as Intent,
                        extra as Bundle?
                    )
                    1 -> (target as Activity).sendBroadcast(argument as Intent?)
                    2 -> (target as Activity).startService(argument as Intent?)
                    3 -> {
                        val target = target as Activity
                        val startIntent = argument as Intent?
                        ForegroundStarter.start(target, startIntent)
                    }
                    // Ordinals 1 and 4 both broadcast the intent.
                    4 -> {
                        val target = target as Activity
                        val startIntent = argument as Intent?
                        target.sendBroadcast(startIntent)
                    }
                }
            }
            2 -> {
                // Handle the case where kind is 2
                val placeCall = (target as CallModelUiManager).callRouter
                // In kind 2, argument holds the number list, copied into a new ArrayList. extra
                // holds the Callee.
                val callBundle = CallBundle(
                    getPeerConnectionExtras = -1,
                    getCallerName = (extra as Callee).contactName,
                    photoUri = extra.photoUri,
                    numberList = ArrayList(argument as List<String>),
                    getContactId = extra.contactId,
                )

                placeCall.placeCall2(phoneNumber, callBundle)

                Logger2.info("CallModelUiManager", "placeCallWithNumberList phoneNumber : $phoneNumber numberList : $argument")
            }

            // In kinds 3 and 4, argument is the Callee and extra is swapped in. Kind 3 reads it as
            // a nullable Int and kind 4 as nullable notes text.
            3 -> {
                // Handle the case where kind is 3

                val placeCall = (target as CallModelUiManager).callRouter
                val callBundle = CallBundle(
                    getPeerConnectionExtras = extra as Int?,
                    getCallerName = (argument as Callee).contactName,
                    photoUri = argument.photoUri,
                    getContactId = argument.contactId,
                    setLegacyFallbackContact = argument.reformatNumber
                )
                placeCall.placeVideoCall(phoneNumber,
                    callBundle, )
            }

            4 -> {
                // Handle the case where kind is 4

                val placeCall = (target as CallModelUiManager).callRouter
                val callBundle = CallBundle(
                    shareNotes = extra as String?,
                    getCallerName = (argument as Callee).contactName,
                    photoUri = argument.photoUri,
                    getContactId = argument.contactId,
                    setLegacyFallbackContact = argument.reformatNumber
                )
                placeCall.placeVideoCall(phoneNumber,callBundle)
            }

            else -> {
                // Handle the default case
                val placeCall = (target as CallModelUiManager).callRouter
                val callBundle = CallBundle()
                callBundle.number = phoneNumber
                // argument must be a non-null String here, or the cast throws.
                callBundle.selfManagedConnection = argument as String
                callBundle.numberList = extra as List<String?>?
                callBundle.volteVideo = true

                // Only the first listed number goes into the tel URI. An empty list throws
                // IndexOutOfBoundsException, and a null list gives a null URI.
                val stringList = callBundle.numberList as List<String>?
                val uri: Uri? = stringList?.let { Uri.fromParts("tel", it[0], null) }

                placeCall.startCallActivity(Logger2.getContext(), placeCall.buildCallIntent(uri, callBundle))
            }
        }
    }
}
