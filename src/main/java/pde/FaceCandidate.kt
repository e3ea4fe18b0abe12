/*
 * Holds a face bitmap with an optional rectangle and an optional source file path.
 */
package pde

import android.graphics.Bitmap
import android.graphics.Rect

data class FaceCandidate(val bitmap: Bitmap, val rect: Rect?, val filePath: String?)
