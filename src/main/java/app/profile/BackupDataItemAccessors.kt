package app.profile

import app.regex.StringUtils

// A string helper the profile backup (ProfileBinder.getBackupProfileData) uses, written here from
// its use (the data rows' readers are members of the row classes).

/** "prefix" + value + "suffix", e.g. "previousCRC32 : 12, newCRC32 : ". */
fun StringUtils.concatWithLong(value: Long, prefix: String, suffix: String): String = prefix + value + suffix
