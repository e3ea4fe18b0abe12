/*
 * Supplies the fixed resource id behind DialpadButtonHelper.getDefaultTextRes.
 */
package app.dialpad.button

class SearchTextResCheck : Function0<Int> {
    override fun invoke(): Int = 2131953300

    companion object {
        @JvmField
        val instance = SearchTextResCheck()
    }
}
