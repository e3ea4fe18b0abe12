package dialogs

import android.os.Parcelable
import com.samsung.android.dialtacts.model.data.ProfileCardData
import kotlinx.parcelize.Parcelize

/**
 * One row of the restore-previous-profile dialog: a label (the kind of data, null for the name
 * row), the value shown, and for the photo and profile card rows the data they restore. isName
 * marks the display name row. The list travels to the dialog in its arguments, under
 * BACKUP_PROFILE_DATA.
 */
@Parcelize
data class RestoreProfileItem(
    val label: String?,
    val value: String?,
    val photo: ByteArray?,
    val profileCard: ProfileCardData?,
    val isName: Boolean
) : Parcelable
