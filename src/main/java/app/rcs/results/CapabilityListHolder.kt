/*
 * Value holder specialised to a list of contact database groups.
 */
package app.rcs.results

import app.value.ValueHolder
import contacts.backup.ContactDb

class CapabilityListHolder : ValueHolder<List<ContactDb.Group>>()
