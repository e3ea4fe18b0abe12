package canonical

import android.content.ContentResolver

/**
 * The content resolver through which canonical content URIs (stable across devices and backups)
 * are turned back into local ones; BackgroundTask kind 25 uses it.
 */
class CanonicalUriDataSource(val contentResolver: ContentResolver)
