/*
 * Lifecycle observer that acts only on ON_CREATE and ignores all other events: it gives the
 * BackDispatcher the activity's onBackInvokedDispatcher, then re-applies the BackDispatcher's own
 * registrationState through updateRegistration so that state is applied to the new dispatcher.
 */
package activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.appcompat.app.AppCompatActivity

class OnBackDispatcherAttacher(private val mOnBackPressedDispatcher: BackDispatcher, private val activity: AppCompatActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            mOnBackPressedDispatcher.invokedDispatcher = activity.onBackInvokedDispatcher
            mOnBackPressedDispatcher.updateRegistration(mOnBackPressedDispatcher.registrationState)
        }
    }

}
