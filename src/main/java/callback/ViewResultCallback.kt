package callback

import app.di.ContactDetailContract

/**
 * Takes a result on the detail screen's main thread. Kind 29 is the profile restore: a true result
 * (something was restored) runs the presenter's follow-up; a false one leaves the screen as it is.
 */
class ViewResultCallback(val view: ContactDetailContract.View, val kind: Int, val onResult: Runnable) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            29 -> if (value == true) onResult.run()
            else -> throw IllegalArgumentException("ViewResultCallback kind $kind")
        }
    }
}
