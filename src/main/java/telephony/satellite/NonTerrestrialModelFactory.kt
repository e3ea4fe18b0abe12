package telephony.satellite

import decorator.Decorator
import contacts.query2.ContactQuery

object NonTerrestrialModelFactory {
    fun create(): NonTerrestrialDataSource {
        // Throws ClassCastException if the decorated object isn't a NonTerrestrialDataSource.
        return Decorator.decorate(ContactQuery(8)) as NonTerrestrialDataSource
    }
}
