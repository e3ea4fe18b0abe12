package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The app's activity-result contract, chosen by [kind]. Kind 1 (the only kind the callers pass:
 * the storage popup's custom-list editor and the preferred-SIM group picker) starts an activity for
 * its result: the Intent is launched as given and the result comes back as an [ActivityResult], as
 * ActivityResultContracts.StartActivityForResult does. The output is typed Any? so the app's merged
 * result callbacks (ActivityResultCallback<Any?>) can take it; they cast it to ActivityResult.
 */
class RequestPermissionContract(@JvmField val kind: Int) : ActivityResultContract<Intent, Any?>() {

    private val startForResult = ActivityResultContracts.StartActivityForResult()

    init {
        require(kind == 1) { "unknown activity result contract kind: $kind" }
    }

    override fun createIntent(context: Context, input: Intent): Intent =
        startForResult.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? =
        startForResult.parseResult(resultCode, intent)
}
