package androidx.appcompat.widget

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * Stands in for the SESL appcompat fork's SearchView voice-input (SVI) members that the contact search
 * view's searchable-info callback (app.search2.ContactSearchCallback) and its posted view refresh
 * (androidx.lifecycle.DispatchTask kind 20) use, on the real AndroidX SearchView:
 * - [SeslSearchViewSvi.B0]: the fork's voice-agent package, resolved as the package of the activity
 *   that handles the speech-recognition intent (RecognizerIntent.ACTION_RECOGNIZE_SPEECH); "" when
 *   none does, so the caller's getPackageInfo fails and voice input stays off;
 * - [o]: whether voice input supports the system locale. No locale list of the fork's agent exists
 *   here; a speech-recognition service being available on the device stands in;
 * - [f0] / [D]: the view's collapsed (iconified) state and the update of its views' visibility
 *   (search, voice and close buttons) for that state.
 */
object SeslSearchViewSvi {
    @JvmStatic
    fun B0(context: Context): String =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).resolveActivity(context.packageManager)?.packageName ?: ""
}

/** Voice input is available for the system locale (see the file comment). */
fun SearchView.o(): Boolean = SpeechRecognizer.isRecognitionAvailable(context)

/** The view's collapsed (iconified) state. */
val SearchView.f0: Boolean
    get() = isIconified

/**
 * Lays the views out for [iconified]: an unchanged state re-runs AndroidX's own visibility update
 * (setSubmitButtonEnabled re-applies it for the current state, leaving the flag as it was); a changed
 * state is applied through setIconified.
 */
fun SearchView.D(iconified: Boolean) {
    if (iconified == isIconified) {
        isSubmitButtonEnabled = isSubmitButtonEnabled
    } else {
        isIconified = iconified
    }
}

/*
 * Two buttons of the SESL fork's SearchView layout that the search screens set up
 * (BelveRoActivity, BelveRoTabHostFragment), on the real AndroidX SearchView:
 * - J, the search (magnifier) button: AndroidX's own search_button (null if the layout has none);
 * - K, the fork's back button beside the field, which both screens hide at once and give a back
 *   click: AndroidX's SearchView has no back button, so this is a detached view that is never laid
 *   out (as SeslToolbarMembers' missing navigation button).
 */
val SearchView.J: android.widget.ImageView?
    get() = findViewById(androidx.appcompat.R.id.search_button)

val SearchView.K: android.widget.ImageView
    get() = android.widget.ImageView(context)
