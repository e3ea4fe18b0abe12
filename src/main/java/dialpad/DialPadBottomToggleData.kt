/*
 * Holds one dialpad bottom toggle; every field has a default, so each is optional.
 */
package dialpad

import com.samsung.android.dialtacts.model.data.TintedIcon as IconResource

data class DialPadBottomToggleData (val type: Int = 0, val icon: IconResource? = null, val title: String? = null, val id: String? = null)
