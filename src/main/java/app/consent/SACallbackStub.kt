/*
 * Receives binder calls on the interface named by TOKEN and turns two of them into SAResult values
 * for the owning connection's callback. Transaction 1 reads a success flag and an optional Bundle,
 * stores the "cc" outcome under "sa_cc" in preferences, then invokes the callback. Transaction 9
 * reads "consent_list" and logs the error fields on failure. Transactions 2 to 8 and 10 only
 * consume their arguments and reply, and other codes fall through to Binder.
 */
package app.consent

import android.content.SharedPreferences
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.Logger2
import app.contacts.prefs.PreferenceWrapper

/**
 * The connection is handed back with every result, so the receiver can tell which binding fired.
 */
internal class SACallbackStub(
    private val connection: SAServiceConnection,
    private val request: SARequest,
    private val callback: (SAResult, SAServiceConnection) -> Unit
) : Binder(), IInterface {

    /**
     * The stub is both the Binder and the IInterface, so it returns itself.
     */
    override fun asBinder(): IBinder {
        return this
    }

    /**
     * Every handled code ends by writing an empty reply and returning true, which requires a
     * non-null reply parcel.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        return when (code) {
            // Answers the descriptor query so a caller can check which interface this binder
            // implements.
            IBinder.INTERFACE_TRANSACTION -> {
                reply!!.writeString(TOKEN)
                true
            }
            1 -> {
                // enforceInterface throws a SecurityException unless the caller wrote the same
                // token first.
                data.enforceInterface(TOKEN)
                // The leading int is discarded, but it must still be read so the later reads line
                // up with the sender's write order.
                data.readInt()
                val successFlagInt = data.readInt() // Is success flag.
                var resultBundle: Bundle? = null

                // A nonzero int means a Bundle follows; zero means it was sent as null.
                if ((data.readInt() != 0)) {
                    resultBundle = Bundle.CREATOR.createFromParcel(data)
                }
                val success = (successFlagInt != 0)
                // A success whose Bundle holds "cc" = "DE" yields "DE", a success without that key
                // yields "NONE", and any failure yields "FAIL".
                val countryCode = if (success) {
                    resultBundle?.getString("cc") ?: "NONE"
                } else {
                    "FAIL"
                }
                // Save the country code to preferences.
                val preferenceEditor = PreferenceWrapper("StubUtil").edit()
                preferenceEditor.editor.putString(
                    "sa_cc",
                    countryCode
                )
                preferenceEditor.apply()
                // Only countryCode is set here; every other SAResult field stays null.
                callback(SAResult(
                    countryCode = countryCode
                ), connection)
                // An empty reply lets the caller's readException return normally.
                reply!!.writeNoException()
                true
            }
            2 -> {
                // The arguments of this callback are read and ignored.
                data.enforceInterface(TOKEN)
                // These codes share one layout, and parsing the Bundle still moves the parcel past
                // it.
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            3 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            4 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            5 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            6 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            7 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            8 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            9 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                val success = (data.readInt() != 0)
                val result = if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                } else {
                    null
                }
                // A missing Bundle or key gives "" on success; a failure logs error_code and
                // error_message and also gives "".
                val consentList = if (success) {
                    result?.getString("consent_list", "") ?: ""
                } else {
                    Logger2.error("SAService", "Request consent error: ${result?.getString("error_code")}, ${result?.getString("error_message")}")
                    ""
                }
                // CONSENT CALLBACK.
                callback(SAResult(
                    consentList = consentList
                ), connection)
                reply!!.writeNoException()
                true
            }
            10 -> {
                data.enforceInterface(TOKEN)
                data.readInt()
                data.readInt()
                if ((data.readInt() != 0)) {
                    Bundle.CREATOR.createFromParcel(data)
                }
                reply!!.writeNoException()
                true
            }
            else -> {
                // Binder's default handles its own system codes and returns false for unknown
                // ones.
                super.onTransact(code, data, reply, flags)
            }
        }
    }

    init {
        // Registering this as the local interface makes queryLocalInterface(TOKEN) return this
        // object within the same process.
        this.attachInterface(this, TOKEN)
    }

    companion object {
        /**
         * Must match the descriptor the remote side writes with writeInterfaceToken.
         */
        private const val TOKEN: String = "com.msc.sa.aidl.ISACallback"
    }
}
