package collection

import app.filter.RawContact2

/** The iterator over a loaded contact's raw contacts (ContactData2.getRawContacts()), as RelationshipInfo walks them. */
typealias RawContactListIterator = ListIterator<RawContact2>
