// Stands in for the vendor mobile-service social SDK's API result: a result code (0 on success),
// the answer of the call and the kind of API that answered.
package results

class ApiResult(@JvmField val code: Int, @JvmField val result: Boolean, @JvmField val apiType: Int) {
    fun isSuccess(): Boolean = code == 0
}
