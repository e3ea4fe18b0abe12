package app.errorcodes

/**
 * One slot of the speed dial list, all as text: its key number and the contact number assigned to
 * it ("" when the slot is cleared). SpeedDialCallback fills it from a SpeedDialInfo row; the
 * presenter adds the voicemail ("1") and preloaded entries. The list adapter and other callers
 * name some fields differently: speedDialKey, speedDialNumber and code are the key number, dataId
 * the raw contact id, phoneNumber the number, lookupKey the name initial (sortKey) the letter tile
 * is drawn from.
 */
class SpeedDialEntry(var keyNumber: String) {
    var rawContactId: String? = null
    var contactId: String? = null
    var photoId: String? = null
    var displayName: String? = null
    var number: String? = null
    var label: String? = null
    var sortKey: String? = null

    var speedDialKey: String
        get() = keyNumber
        set(value) { keyNumber = value }
    var speedDialNumber: String
        get() = keyNumber
        set(value) { keyNumber = value }
    var code: String
        get() = keyNumber
        set(value) { keyNumber = value }
    var dataId: String?
        get() = rawContactId
        set(value) { rawContactId = value }
    var phoneNumber: String?
        get() = number
        set(value) { number = value }
    var lookupKey: String?
        get() = sortKey
        set(value) { sortKey = value }
}
