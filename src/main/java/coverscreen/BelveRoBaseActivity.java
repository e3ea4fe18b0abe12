package coverscreen;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.d1_2;

import app.activity.bindings.ActivityInjector;
import app.calls.FragmentHostActivity;

import com.samsung.android.dialer.widget.belveRo.activity.CoverScreenBelveRoActivity;

/**
 * The constructor casts this to CoverScreenBelveRoActivity, so any other subclass fails
 * at construction.
 */
public abstract class BelveRoBaseActivity extends FragmentHostActivity implements j50.b_2 {
    public f10.a_2 mHelper;
    /**
     * Volatile, so the unlocked first check in getComponentManager sees only a fully built
     * instance.
     */
    public volatile h50.b_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public BelveRoBaseActivity() {
        this.componentLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new ActivityInjector((CoverScreenBelveRoActivity) this, 1));
    }

    // Lazily creates the component manager, guarded by double-checked locking.
    public final h50.b_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new h50.b_2((Activity) this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final d1_2 C() {
        return a.a_2.r(this, super.C());
    }

    @Override
    public final Object q() {
        return getComponentManager().q();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, and mHelper is assigned only here.
        this.mHelper = getComponentManager().b();
        f10.a_2 helper = this.mHelper;
        if (helper.f()) {
            helper.v(D());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        f10.a_2 helper = this.mHelper;
        // Guarded because mHelper stays null if onCreate never assigned it.
        if (helper != null) {
            helper.c = null;
        }
    }
}
