/*
 * Receives Rx success values for a BaseMenuHelper. Kind 0 casts the value to Updates and rebuilds
 * the content description. Any other kind casts it to Boolean and sets or clears the call-setting
 * hint.
 */
package app.menu

import app.brivarex.Updates

class MenuUpdateCallback(
    private val owner: BaseMenuHelper,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val packageUpdates = value as Updates
                owner.updateContentDescription(packageUpdates)
            }
            else -> {
                val booleanValue = value as Boolean
                BaseMenuHelper.applyHint(owner.getCallSettingItem(), booleanValue)
            }
        }
    }
}
