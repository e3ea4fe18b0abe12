package items

import com.samsung.android.dialtacts.model.data.TintedIcon

/** One entry of a bottom bar: its icon, content description and how it is laid out. */
class BarItem(@JvmField val icon: TintedIcon, @JvmField val descriptionRes: Int) {
    @JvmField
    var showBackground: Boolean = false
    @JvmField
    var compactMode: Boolean = false
    @JvmField
    var largeIcon: Boolean = false
}
