package app.calllog.memo

import android.content.ContentResolver

/**
 * The call memo source: call log rows carry their memo in the sec_memo column, and the usage
 * report counts the rows holding one through this resolver.
 */
class MemoDataSource(@JvmField val contentResolver: ContentResolver)
