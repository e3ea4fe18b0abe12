/*
 * Hilt base activity that builds its dependency component on demand and manages a saved-state
 * holder across the activity lifecycle. The constructor registers an injector that runs once a
 * context is available. generatedComponent and onCreate both go through getComponentManager, which
 * creates the manager only once. onCreate takes the holder from the manager and fills in its
 * extras when the holder reports invalid. onDestroy then clears the holder.
 */
package coverscreen;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.bindings.ActivityInjector;
import app.calls.FragmentHostActivity;
import app.util.AppUtils;

import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The constructor casts this to CoverScreenBelveRoActivity, so any other subclass fails
 * at construction.
 */
public abstract class BelveRoBaseActivity extends FragmentHostActivity implements GeneratedComponentManager<Object> {
    /**
     * Set in onCreate and null before that, which is why onDestroy checks it.
     */
    public SavedStateHandleHolder mHelper;
    /**
     * volatile, so the unlocked first read in getComponentManager sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public BelveRoBaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Injection waits for the context-available callback instead of running during
        // construction.
        addOnContextAvailableListener(new ActivityInjector((CoverScreenBelveRoActivity) this, 1));
    }

    // Lazily creates the component manager, guarded by double-checked locking.
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.createPresenter(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // super.onCreate runs first, so the context-available injector has already run before the
        // holder is fetched.
        super.onCreate(bundle);
        this.mHelper = getComponentManager().getSavedStateHandleHolder();
        SavedStateHandleHolder helper = this.mHelper;
        // Extras are filled in only when the holder reports invalid, and they come from the
        // activity's default view model creation extras.
        if (helper.isInvalid()) {
            helper.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder helper = this.mHelper;
        if (helper != null) {
            helper.clear();
        }
    }
}
