/*
 * Builds the fixed list of entries for the permission explanation screen and publishes it to the
 * view model. collect() calls getPermissionDescriptions, which adds headers and described items in
 * display order, then wraps the list in PermissionSuccess and assigns it to the permissions value.
 * Two entries depend on CSC operator-style checks, so the list length varies by configuration.
 */
package contacts.permission
import com.samsung.android.dialer.R

import app.dialer.main.ListItem
import com.samsung.android.dialer.main.viewmodel.PermissionViewModel
import com.samsung.android.dialtacts.util.CscFeatureUtil

class PermissionDescriptionsCollector(private val viewModel: PermissionViewModel) {

    fun collect() {
        // Each call rebuilds the whole list and replaces the previous value.
        viewModel.permissions.value = PermissionSuccess(getPermissionDescriptions())
    }

    /**
     * The order of adds is the display order; the last header has no items after it.
     */
    private fun getPermissionDescriptions(): List<ListItem> {
        return mutableListOf<ListItem>().apply {
            add(headerItem(R.string.default_phone_app_info))
            add(permissionDescriptionItem(R.string.camera_desc, R.drawable.camera, R.string.camera_title))
            add(permissionDescriptionItem(R.string.sms_desc, R.drawable.sms, R.string.sms_title))
            add(permissionDescriptionItem(R.string.call_desc, R.drawable.phone, R.string.call_title))
            add(permissionDescriptionItem(R.string.modify_sound_settings_desc, R.drawable.modify_sound_settings, R.string.modify_sound_settings_title))
            add(headerItem(R.string.call_log_expose_notice_title))
            add(permissionDescriptionItem(R.string.call_log_expose_notice_noti, R.drawable.clock_reverse_icon, R.string.call_log_expose_notice_suggested))
            add(permissionDescriptionItem(R.string.call_log_expose_notice_data, R.drawable.call_db_access_icon, R.string.call_log_expose_notice_suggested_sub))
            // Extra entry only when the operator style variation equals one of these two values.
            if ("KTT" == CscFeatureUtil.getOpStyleVariation() || "LGT" == CscFeatureUtil.getOpStyleVariation()) {
                add(permissionDescriptionItem(R.string.call_log_expose_notice_sk_setting_desc, R.drawable.call_icon, R.string.call_log_expose_notice_sk_setting_title))
            }
            add(permissionDescriptionItem(R.string.permission_allow_notice_call_log_for_exposure_body, R.drawable.call_log_icon, R.string.permission_allow_notice_call_log_for_exposure_title_short))
            add(permissionDescriptionItem(R.string.permission_allow_notice_app_info_list_for_exposure_body, R.drawable.app_info_icon, R.string.permission_allow_notice_app_info_list_for_exposure_title_short))
            add(permissionDescriptionItem(R.string.usage_info_desc, R.drawable.screen_time_icon, R.string.usage_info_popup_title))
            // Added only when the operator style is CHN.
            if (CscFeatureUtil.isOpStyleCHN()) {
                add(permissionDescriptionItem(R.string.nfc_default_payment_summary, R.drawable.nfc_payment_icon, R.string.nfc_default_payment_title))
            }
            add(headerItem(R.string.switch_default_caller_id_information_new))
        }
    }

    // Text-only entry without description or icon
    private fun headerItem(titleId: Int): ListItem {
        // Both -1 values fill ListItem's description and icon positions.
        return ListItem(titleId, -1, -1)
    }

    private fun permissionDescriptionItem(descId: Int, iconId: Int, titleId: Int): ListItem {
        // Arguments arrive as description, icon, title, but ListItem takes the title first, so
        // swapping them here changes which resource lands in which slot.
        return ListItem(titleId, descId, iconId)
    }
}
