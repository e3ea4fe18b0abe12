/*
 * Base activity that sets up Hilt injection for the recent-calls widget settings screen. The
 * constructor registers an injector that runs once a context becomes available. The component
 * manager is created on first need and shared by generatedComponent and the default view-model
 * factory. The saved-state handle holder it provides is captured in onCreate and cleared in
 * onDestroy.
 */
package recentcalls.widget.settings;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.bindings.ActivityInjector;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class RecentCallsWidgetSettingsBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public SavedStateHandleHolder presenter;
    /**
     * Declared volatile so the unlocked null test in getActivityComponent sees a fully constructed
     * manager written by another thread.
     */
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public RecentCallsWidgetSettingsBase() {
        // The cast means only a RecentCallsWidgetSettingsActivity instance can be constructed
        // without a ClassCastException.
        addOnContextAvailableListener(new ActivityInjector((RecentCallsWidgetSettingsActivity) this, 5));
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager getActivityComponent() {
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return this.component;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.createPresenter(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedStateHandleHolder multiTypeHolder = getActivityComponent().getSavedStateHandleHolder();
        this.presenter = multiTypeHolder;
        // View-model creation extras are handed to the holder only when it reports itself invalid.
        if (multiTypeHolder.isInvalid()) {
            multiTypeHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running when onCreate never assigned the holder.
        SavedStateHandleHolder multiTypeHolder = this.presenter;
        if (multiTypeHolder != null) {
            multiTypeHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }
}
