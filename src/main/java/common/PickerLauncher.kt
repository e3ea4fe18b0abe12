package common

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** The launcher of an activity started for its result (contract.RequestPermissionContract kind 1). */
typealias PickerLauncher = ActivityResultLauncher<Intent>
