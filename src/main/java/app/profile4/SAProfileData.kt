package app.profile4

/**
 * Each list holds TextHolder rows (value, type, label). The fields are plain Java fields, so the
 * Java data source adds to them directly.
 */
data class SAProfileData(
    @JvmField val messengerList: ArrayList<TextHolder>,
    @JvmField val phoneNumberList: ArrayList<TextHolder>,
    @JvmField val emailAddressList: ArrayList<TextHolder>,
    @JvmField val webAddressList: ArrayList<TextHolder>,
    @JvmField val eventList: ArrayList<TextHolder>
)
