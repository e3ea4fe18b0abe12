package widget

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
data class CoverWidgetData(
    @oc.b_2("uri") private var uri: String? = null,
    @oc.b_2("phoneNumber") private var phoneNumber: String? = null,
    @oc.b_2("contactID") private var contactId: String? = null,
    @oc.b_2("dataId") private var dataId: String? = null
)
