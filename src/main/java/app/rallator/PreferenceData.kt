/*
 * One change event: the wrapper whose file changed and the key, possibly null.
 */
package app.rallator

data class PreferenceData(val pref: PreferenceWrapper, val key: String?) {
    override fun toString(): String = "PreferenceWrapper.PreferenceData(pref=$pref, key=$key)"
}
