package app.profile

import app.contact.data.EventDataItem
import app.contact.data.OrganizationDataItem
import app.contact.data.WebsiteDataItem
import app.regex.StringUtils

// Readers the profile backup (ProfileBinder.getBackupProfileData) uses on the data rows and the
// string helpers, written here from their use: each reads the ContactsContract column the backup
// writes the same value back to.

/** The department (Organization.DEPARTMENT, data5). */
fun OrganizationDataItem.getDepartment(): String? = values.getAsString("data5")

/** The custom label of an event (Event.LABEL, data3). */
fun EventDataItem.getLabel(): String? = values.getAsString("data3")

/** The address of a website row (Website.URL, data1). */
fun WebsiteDataItem.getUrl(): String? = values.getAsString("data1")

/** "prefix" + value + "suffix", e.g. "previousCRC32 : 12, newCRC32 : ". */
fun StringUtils.concatWithLong(value: Long, prefix: String, suffix: String): String = prefix + value + suffix
