package contactlistdata

/**
 * Carries the two sources JsonMapper kind 22 reads to build the RCS capability map: the contact
 * source (an app.contacts.data.ContactDataSource, whose resolver is queried) and the RCS source
 * (an app.rcs3.RcsImsDataSource, refreshed first).
 */
class ContactResultMarkerHolder(@JvmField val contactSource: Any?, @JvmField val rcsSource: Any?)
