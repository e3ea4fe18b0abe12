/*
 * Stores start and target translations; the isAt checks need exact float equality with the
 * targets.
 */
package app.blur2

import android.view.View

class TranslationTargets {
    var startX = 0f
    var startY = 0f
    var targetX = 0f
    var targetY = 0f

    fun isAtTargetX(view: View) = view.translationX == targetX
    fun isAtTargetY(view: View) = view.translationY == targetY
}
