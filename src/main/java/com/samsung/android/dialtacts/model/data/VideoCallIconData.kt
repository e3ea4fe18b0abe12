package com.samsung.android.dialtacts.model.data

class VideoCallIconData(var icon: TintedIcon, var iconStyle: CallAppChoice) {
    var index: Int = -1
    var label: String? = ""
    var subText: String? = ""
    var isVisible: Boolean = false

    /**
     * Both ids -1 with CallAppChoice.INVALID marks an instance with no icon chosen.
     */
    constructor() : this(TintedIcon(-1, -1), CallAppChoice.INVALID)

    /**
     * Only icon and iconStyle count. Two instances that differ only in index, label,
     * subText or isVisible are equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoCallIconData) {
            return false
        }
        return this.icon == other.icon && this.iconStyle == other.iconStyle
    }

    public override fun hashCode(): Int {
        return this.iconStyle.hashCode() + (this.icon.hashCode() * 31)
    }

    public override fun toString(): String {
        return "VideoCallIconData(icon=" + this.icon + ", iconStyle=" + this.iconStyle + ")"
    }
}
