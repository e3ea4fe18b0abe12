package subjects

/**
 * The subject of data ids the user rejected on the contact info card (relation suggestions the
 * user dismissed). app.contactinfo.ContactInfoCardDataGenerator holds it and hands it to the item
 * models it builds; no caller reads a member of it yet, so it has none.
 */
class RejectedDataIdSubject
