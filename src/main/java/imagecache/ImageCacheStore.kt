package imagecache

import android.view.View

/**
 * The soft-keyboard controller of a window's view (androidx.core's SoftwareKeyboardControllerCompat,
 * which core 1.6.0 does not have), under the name the activities build it by. It is handed to
 * app.calllog8.WindowInsetsHelper; no caller uses it beyond holding its view.
 */
class ImageCacheStore(@JvmField val view: View)
