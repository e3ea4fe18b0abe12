package app.profile4

/**
 * The lists are star-projected, so elements come out typed only as Any?.
 */
data class SAProfileData(
    val messengerList: ArrayList<*>,
    val phoneNumberList: ArrayList<*>,
    val emailAddressList: ArrayList<*>,
    val webAddressList: ArrayList<*>,
    val eventList: ArrayList<*>
)
