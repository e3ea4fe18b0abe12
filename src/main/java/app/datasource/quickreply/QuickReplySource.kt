package app.datasource.quickreply

import android.content.ContentResolver

/**
 * The quick reply (reject message) source, on the application's resolver.
 */
class QuickReplySource(@JvmField val resolver: ContentResolver)
