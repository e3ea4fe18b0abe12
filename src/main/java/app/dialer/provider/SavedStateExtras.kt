package app.dialer.provider

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.enableSavedStateHandles
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistryOwner

/**
 * The creation extras of a screen's view models, as activity 1.5 and fragment 1.5 give them: the application, the
 * saved-state and view model store owners, and the screen's arguments. Hilt's view model factory (the view models of
 * CallHistoryActionMode) builds each view model's SavedStateHandle from them; the activity 1.2 and fragment 1.3
 * libraries of this build give none. The owner's saved-state handles are enabled on first use while it is being
 * created, as the newer libraries enable them in the owner's constructor.
 */
fun <T> T.savedStateCreationExtras(application: Application?, defaultArgs: Bundle?): CreationExtras
    where T : SavedStateRegistryOwner, T : ViewModelStoreOwner {
    val state = lifecycle.currentState
    if (state == Lifecycle.State.INITIALIZED || state == Lifecycle.State.CREATED) {
        enableSavedStateHandles()
    }
    val extras = MutableCreationExtras()
    if (application != null) {
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
    }
    extras[SAVED_STATE_REGISTRY_OWNER_KEY] = this
    extras[VIEW_MODEL_STORE_OWNER_KEY] = this
    if (defaultArgs != null) {
        extras[DEFAULT_ARGS_KEY] = defaultArgs
    }
    return extras
}
