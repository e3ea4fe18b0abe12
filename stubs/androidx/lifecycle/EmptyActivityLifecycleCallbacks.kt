// Stands in for lifecycle-process's EmptyActivityLifecycleCallbacks (androidx.lifecycle, not on the
// class path): an ActivityLifecycleCallbacks whose every callback does nothing, for subclasses that
// override only the callbacks they need (the app's ProcessLifecycleOwner callbacks).
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
