package activity

import androidx.appcompat.app.AppCompatActivity

// Type 0 refreshes the options menu; any other type runs the activity action and ignores the known lifecycle failures.
class ActivityRunnable(private val activity: AppCompatActivity, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> activity.invalidateOptionsMenu()
            else -> try {
                ActivityActionHelper.run(activity)
            } catch (e: IllegalStateException) {
                // Only this exact message is tolerated. Any other IllegalStateException is
                // rethrown.
                if (e.message != "Can not perform this action after onSaveInstanceState") {
                    throw e
                }
            } catch (e: NullPointerException) {
                // Matched by the full message text, so any other NullPointerException is rethrown.
                if (e.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                    throw e
                }
            }
        }
    }
}
