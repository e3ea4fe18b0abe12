// Stands in for the vendor analytics SDK's agreement callback: on success the sent agreement is
// dropped from the stored ones, on failure it is kept (stored) for the next start.
package callbacks

import agreement.TermsAgreement

class AgreementCallback(@JvmField val agreement: TermsAgreement, @JvmField val key: String, @JvmField val timestamp: Long) {
    fun onResult(success: Boolean) {
        if (success) agreement.remove(key) else agreement.store(key, timestamp)
    }
}
