package androidx.room

/**
 * The media a photo URI resolves to (BitmapUtils.resolveMediaPath), built as x_2(path, flag):
 * b is the file path (possibly null), a is true when that path probed as a video file, so the
 * frame is read from the path, and false for a video URI of a contacts/social provider, read
 * through the URI (BitmapUtils.extractVideoFrame takes them as path and isVcardFileVideo).
 */
class x_2(@JvmField val b: String?, @JvmField val a: Boolean)
