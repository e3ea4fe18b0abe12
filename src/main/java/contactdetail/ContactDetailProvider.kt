package contactdetail

/**
 * Each index selects one action on the fragment; any index outside 0 to 5 returns
 * mediaPermissionStateValue.
 */
class ContactDetailProvider(private val fragment: ContactDetailFragment, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val mRingtoneVibrationController: RingtoneVibrationController = RingtoneVibrationController(
                    fragment.requireContext(), fragment.presenter, fragment.dialogDelegator, fragment.contactDetailView, fragment
                )
                mRingtoneVibrationController
            }

            1 -> {
                fragment.eventLogger.logEvent("5808")
                Unit
            }


            // True only when a load is required, featureState reports enabled, no update is in
            // progress, and the profile is managed.
            2 -> fragment.isLoadRequired && (fragment.presenter.let { c ->
                (c.model.repository.featureState.isEnabled() && !c.isUpdating)
            }) && fragment.isManagedProfile()

            3 -> {
                fragment.isResumed
            }
            4 -> fragment.isAdded
            5 -> {
                fragment.isLoadRequired = false
                Unit
            }
            // The media permission session's state provider: the screen's permission state value
            // (Requesting, Checking, BackFromSettings ...), not the session itself.
            else -> {
                fragment.mediaPermissionStateValue
            }
        }
    }
}
