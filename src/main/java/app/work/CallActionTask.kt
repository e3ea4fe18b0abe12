/*
 * Holds a call request as a deferred action. When invoked, it reads kind to decide how argument
 * and extra are typed, builds a CallBundle from them, and passes it to the target manager's
 * callRouter. Kind 2 places a call over a number list. Kinds 3 and 4 place video calls, chosen by
 * SIM slot or by account id. Any other kind builds a call intent and starts its activity directly.
 */
package app.work

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import app.Logger2
import app.common.util.HashUtils
import app.contact.update.CallModelUiManager
import app.contact.update.Callee
import app.dialpad2.CallBundle

class CallActionTask : Function0<Unit> {

    /**
     * Selects the branch in invoke. Values 2, 3 and 4 have their own branches, and every other
     * value takes the intent path.
     */
    val kind: Int
    /**
     * Set from the public constructor's CallModelUiManager and cast back to it in every branch, so
     * a null target throws when invoked.
     */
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

    // Constructor for the CallModelUiManager
    constructor(callModelUiManager: CallModelUiManager?, phoneNumber: String?, argument: Any?, extra: Any?, kind: Int) :
            this(phoneNumber, argument, extra, kind, callModelUiManager)

    // Override invoke from Function0
    override fun invoke() {

        // Each branch casts argument and extra to different types, so callers must pair kind with
        // matching values or invoke throws ClassCastException.
        when (kind) {
            // Here argument is the number list, copied into a new ArrayList, and extra is the
            // Callee that supplies name, photo and contact id.
            2 -> {
                // Handle the case where kind is 2
                val placeCall = (target as CallModelUiManager).callRouter
                // simSlot is fixed at -1 here, while kind 3 takes it from extra.
                val callBundle = CallBundle(
                    simSlot = -1,
                    contactName = (extra as Callee).contactName,
                    photoUri = extra.photoUri,
                    numberList = ArrayList(argument as List<String>),
                    contactId = extra.contactId,
                )

                placeCall.placeCall(phoneNumber, callBundle)

                // This is the only branch that logs, after the router has been handed the call.
                Logger2.info("CallModelUiManager", "placeCallWithNumberList phoneNumber : $phoneNumber numberList : $argument")
            }

            // The roles swap from kind 2: argument is the Callee and extra a nullable Int slot,
            // and reformatNumber is also passed.
            3 -> {
                // Handle the case where kind is 3

                val placeCall = (target as CallModelUiManager).callRouter
                // extra is the chosen SIM slot (CallModelUiManager.placeVideoCallWithAccount).
                val callBundle = CallBundle(
                    simSlot = extra as Int?,
                    contactName = (argument as Callee).contactName,
                    photoUri = argument.photoUri,
                    contactId = argument.contactId,
                    reformatNumber = argument.reformatNumber
                )
                placeCall.placeVideoCall(phoneNumber,
                    callBundle, )
            }

            // Matches kind 3, except that extra is a nullable String stored in
            // selfManagedAccountId instead of simSlot.
            4 -> {
                // Handle the case where kind is 4

                val placeCall = (target as CallModelUiManager).callRouter
                // extra is the phone account id (CallModelUiManager.placeVideoCallByAccountId).
                val callBundle = CallBundle(
                    selfManagedAccountId = extra as String?,
                    contactName = (argument as Callee).contactName,
                    photoUri = argument.photoUri,
                    contactId = argument.contactId,
                    reformatNumber = argument.reformatNumber
                )
                placeCall.placeVideoCall(phoneNumber,callBundle)
            }

            else -> {
                // Handle the default case
                val placeCall = (target as CallModelUiManager).callRouter
                // extra is the number list (numberList is fixed at construction).
                val callBundle = CallBundle(numberList = (extra as List<String?>?)?.let { ArrayList(it) })
                callBundle.number = phoneNumber
                // argument must be a non-null String here, so a null argument throws instead of
                // passing null through.
                callBundle.selfManagedAccountId = argument as String
                // volteVideo is set to true only on this path.
                callBundle.volteVideo = true

                // The tel uri uses the first number, so a non-null list needs at least one entry,
                // while a null list leaves uri null.
                val stringList = callBundle.numberList as List<String>?
                val uri: Uri? = stringList?.let { Uri.fromParts("tel", it[0], null) }

                // Unlike the other branches, this builds the intent itself and starts the activity
                // with Logger2's context.
                placeCall.startCallActivity(Logger2.getContext(), placeCall.buildCallIntent(uri, callBundle))
            }
        }
    }
}
